/*
 * Shows the photos of one album in a grid, lets the user pick some within a limit and returns them
 * to the caller. onCreate reads the album name, earlier picks, the social-photo count and the
 * limit from the intent. onStart creates the handler, registers the change observer and checks
 * storage permission. Once the permission is held, message 4003 runs startLoading, which starts
 * PhotoLoader on its own thread, and its 4002 message fills the grid. Taps change selectedPhotos
 * and two counters. Proceed returns the picks under "photos", and onStop interrupts the loader and
 * drops the handler and observer.
 */
package com.zomato.zmultipleimagelibrary.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.zomato.ui.android.baseClasses.BaseAppCompactActivity;
import com.zomato.zmultipleimagelibrary.LayoutRes;
import com.zomato.zmultipleimagelibrary.ResourceIds;
import com.zomato.zmultipleimagelibrary.SelectionLimit;
import com.zomato.zmultipleimagelibrary.StringRes;
import com.zomato.zmultipleimagelibrary.adapters.PhotoAdapter;
import com.zomato.zmultipleimagelibrary.models.Photo;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class ZMultipleImageSelectActivity extends BaseAppCompactActivity {

	/**
	 * Picks across all albums, social ones excluded. refreshView sets it from
	 * selectedPhotos.size() and each toggle moves it by one. It is checked against the selection
	 * limit.
	 */
	private int selectionCount = 0;
	/**
	 * Picks counted for this album screen. It starts from arg1 of the 4002 message and decides
	 * whether the proceed button shows and which title is used.
	 */
	int selectedCount;

	String albumName;
	ArrayList<Photo> allPhotos;
	ArrayList<Photo> selectedPhotos;
	GridView gridView;
	PhotoAdapter photoAdapter;
	private Toolbar toolbar;
	private TextView toolbarTitle;
	private TextView hintText;
	private View proceedButton;
	TextView permissionDeniedView;

	private ContentObserver mediaObserver;
	Handler uiHandler;
	private Thread loaderThread;
	ProgressBar progressBar;
	private int photoLimit;

	final String[] projectionColumns=new String[]{
			MediaStore.Images.Media._ID,
			MediaStore.Images.Media.DISPLAY_NAME,
			MediaStore.Images.Media.DATA};

	/**
	 * Photos already chosen from social sources. This many fewer local picks are allowed, and the
	 * number is added to the total shown in the title.
	 */
	private int socialPhotosCount=0;

	private void setupViews() {
		toolbar = (Toolbar) findViewById(ResourceIds.toolbar);
		findViewById(ResourceIds.back_iconfont).setOnClickListener(new SelectBackClickListener(this));
		toolbarTitle = (TextView) findViewById(ResourceIds.toolbar_title);
		hintText = (TextView) findViewById(ResourceIds.hint_text);
		// With a limit of 1 the screen works as a single-photo chooser, with a fixed title and no
		// hint. Otherwise it shows the album name and the tap hint.
		if(photoLimit == 1){
			toolbarTitle.setText(getResources().getString(StringRes.choose_a_photo));
		} else {
			toolbarTitle.setText(albumName);
			hintText.setVisibility(View.VISIBLE);
		}
		proceedButton = findViewById(ResourceIds.proceed_button);
		proceedButton.setOnClickListener(new ProceedClickListener(this));

		// selectedCount is 0 at this point, so the proceed button starts hidden.
		updateProceedButton();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_image_select);
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		}

		albumName = intent.getStringExtra("photo_album");
		// These extra keys match those that ItemClickListener puts when it opens this screen.
		// Without earlier picks the list starts empty, so later code can add to it without a null
		// check.
		if (intent.getParcelableArrayListExtra("selected_photos") != null)
			selectedPhotos = intent.getParcelableArrayListExtra("selected_photos");
		else
			selectedPhotos = new ArrayList<>();

		socialPhotosCount = intent.getIntExtra("INTENT_EXTRA_SELECTED_SOCIAL_PHOTOS_COUNT",0);
		// Without the extra, the limit defaults to 5.
		photoLimit = intent.getIntExtra("photo_limit", 5);

		setupViews();

		permissionDeniedView = (TextView) findViewById(ResourceIds.text_view_permission_denied);
		permissionDeniedView.setVisibility(View.INVISIBLE);
		progressBar = (ProgressBar) findViewById(ResourceIds.progress_bar_image_select);
		gridView = (GridView) findViewById(ResourceIds.grid_view_image_select);
		gridView.setOnItemClickListener(new PhotoItemClickListener(this));

	}

	@Override
	protected void onStart() {
		super.onStart();

		// A new handler is made on each start and cleared in onStop, so messages are only handled
		// between onStart and onStop.
		uiHandler=new ImageSelectHandler(this);

		mediaObserver= new ImageChangeObserver(this,uiHandler);
		// With notifyForDescendants false, only changes reported for this exact URI trigger a
		// reload.
		getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,false,mediaObserver);

		checkPermissionAndLoad();

	}

	private void checkPermissionAndLoad() {
		int permissionCheck = ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		if(permissionCheck != PackageManager.PERMISSION_GRANTED){
			// Request code 34 is the one onRequestPermissionsResult matches on.
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
					34);
		} else {
			// The permission is already held, so 4003 is posted at once to hide the denied view
			// and start loading.
			Message message = uiHandler.obtainMessage();
			message.what = 4003;
			message.sendToTarget();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(requestCode == 34){
			Message message = uiHandler.obtainMessage();
			// An empty grantResults array, as when the request is cancelled, counts as denied and
			// leads to 4004.
			message.what = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
						   ? 4003
						   : 4004;
			message.sendToTarget();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// stopLoading interrupts and joins the loader first, so it has ended before the observer
		// and handler are dropped. removeCallbacksAndMessages then discards any queued messages so
		// none runs after the stop.
		stopLoading();

		getContentResolver().unregisterContentObserver(mediaObserver);
		mediaObserver=null;
		uiHandler.removeCallbacksAndMessages(null);
		uiHandler=null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		allPhotos = null;
		if(photoAdapter!=null){
			photoAdapter.release();
		}
		gridView.setOnItemClickListener(null);
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateColumns(newConfig.orientation);
	}

	@SuppressWarnings("deprecation")
	final void updateColumns(int orientation) {
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(getApplicationContext().WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();

		display.getMetrics(metrics);

		// Each cell is the screen width divided by the column count: 1080 px in portrait gives 360
		// px, and 1920 px in landscape gives 384 px. Before the first 4002 there is no adapter, so
		// only the column count is set, and 4002 calls this again once the adapter exists.
		if(photoAdapter!=null){
			int itemWidth;
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				itemWidth = metrics.widthPixels / 3;
			} else {
				itemWidth = metrics.widthPixels / 5;
			}

			photoAdapter.setColumnWidth(itemWidth);
		}
		gridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the options menu is empty.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean result = true;
		// Only the home/up item is handled, as back. Any other item returns false and is left to
		// the default handling.
		if(menuItem.getItemId() == android.R.id.home){
			onBackPressed();
		} else {
			result = false;
		}
		return result;
	}

	final void toggleSelection(int position){
		// A new pick is refused when the photo is not already selected, the limit is above 1 and
		// local picks have reached the limit minus social picks. With a limit of 5, 2 social picks
		// and selectionCount 3, the check 3 >= 3 holds, so a toast quoting 5 is shown. Deselecting
		// is never refused.
		if (!allPhotos.get(position).selected && selectionCount >= (SelectionLimit.photoLimit-socialPhotosCount) && SelectionLimit.photoLimit>1) {
			Toast.makeText(getApplicationContext(), String.format(getString(StringRes.limit_exceeded),SelectionLimit.photoLimit), Toast.LENGTH_SHORT).show();
		} else {
			try {
				// The flag is flipped first, and the branch below reads the new state.
				allPhotos.get(position).selected = !allPhotos.get(position).selected;

				if (allPhotos.get(position).selected) {
					// With a limit of 1, the old pick is cleared before the new one is counted.
					// For example, counts of 1/1 drop to 0/0 and then rise to 1/1. The flag is set
					// to true again after clearSelection.
					if(SelectionLimit.photoLimit == 1) {
						clearSelection();
						allPhotos.get(position).selected = true;
					}
					selectedCount++;
					selectionCount++;
					selectedPhotos.add(allPhotos.get(position));
				} else {
					// Both counters stop at 0 instead of going negative.
					selectionCount = Math.max(0, selectionCount - 1);
					selectedCount = Math.max(0, selectedCount - 1);
					// List.remove(Object) finds the photo by Photo's equals.
					selectedPhotos.remove(allPhotos.get(position));
				}
			} catch (Exception e) {
				e.printStackTrace();
				Crashlytics.logException(e);
			}
			// The adapter is notified even when the toggle threw, so the grid shows whatever state
			// remains.
			photoAdapter.notifyDataSetChanged();
		}
	}


	private void clearSelection() {
		// Every earlier pick has its flag cleared, including picks from other albums held in
		// selectedPhotos.
		for(int k = 0; k < selectedPhotos.size(); k++)
			selectedPhotos.get(k).selected = false;
		selectedPhotos.clear();
		// Only this screen's picks are taken off the overall total, and the screen count is then
		// reset to 0.
		selectionCount -= selectedCount;
		selectedCount = 0;
		photoAdapter.notifyDataSetChanged();
	}


	/**
	 * Returns the photos selected in this album, each tagged with albumName as its bucket. It then
	 * adds earlier picks whose photoId is not in this album.
	 */
	private ArrayList<Photo> collectResultPhotos() {
		ArrayList<Photo> res = new ArrayList<>();

		// Each pick is tagged with albumName as its bucket. AlbumLoader later matches that bucket,
		// ignoring case, to count picks per album.
		for (int i = 0, j = allPhotos.size(); i < j; i++)
			if (allPhotos.get(i).selected) {
				allPhotos.get(i).setBucket(albumName);
				res.add(allPhotos.get(i));
			}

		// keep photos picked earlier that are not part of this album
		if (!albumName.equalsIgnoreCase(getString(StringRes.all_photos)) && selectedPhotos != null)
			for (Photo photo : selectedPhotos) {
				boolean inAlbum = false;
				for (Photo p : allPhotos)
					if (photo.photoId == p.photoId) {
						inAlbum = true;
						break;
					}
				if (!inAlbum)
					res.add(photo);
			}

		return res;
	}

	private void updateProceedButton() {
		proceedButton.setVisibility(selectedCount > 0 ? View.VISIBLE : View.GONE);
	}

	final void finishWithResult() {
		Intent res=new Intent();
		// The picks are returned under the "photos" extra along with RESULT_OK.
		res.putParcelableArrayListExtra("photos", collectResultPhotos());
		setResult(Activity.RESULT_OK,res);
		finish();
	}

	final void startLoading(){
		// Any running loader is stopped first, so a new load never overlaps an old one that is
		// still writing.
		stopLoading();

		Runnable runnable=new PhotoLoader(this);
		loaderThread=new Thread(runnable);
		loaderThread.start();
	}

	private void stopLoading(){
		if(loaderThread!=null && loaderThread.isAlive()){
			// join blocks the calling thread until the loader thread sees the interrupt and
			// returns.
			loaderThread.interrupt();
			try {
				loaderThread.join();

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}


	final void updateTitle()
	{
		if(photoLimit == 1)
			toolbarTitle.setText(getResources().getString(StringRes.choose_a_photo));
		else {
			// The title shows selectedCount and the overall total selectionCount +
			// socialPhotosCount. For example, 2 here, 3 overall and 1 social show 2 and 4. With no
			// picks on this screen, the album name and the tap hint come back instead.
			toolbarTitle.setText(getString(StringRes.selected,selectedCount)+" ("+getString(StringRes.selectedphoto_total,selectionCount+socialPhotosCount)+")");
			if(selectedCount==0){
				toolbarTitle.setText(albumName);
				hintText.setText(StringRes.tap_to_select_images);
			}
		}
		updateProceedButton();
	}

	final void refreshView() {
		// The views are set up again if the toolbar was never found, so the title and hint are not
		// null below.
		if(toolbar==null)
			setupViews();
		toolbarTitle.setText(albumName);
		hintText.setText(StringRes.tap_to_select_images);

		if(selectedPhotos!=null) {
			// selectionCount is reset to the true number of picks after each load. The adapter
			// already exists here because refreshView runs after 4002 has created it.
			selectionCount=selectedPhotos.size();
			photoAdapter.notifyDataSetChanged();
			updateTitle();
		}
	}

}
