/*
 * Shows a list of user collections, packed into rows, for the car screen. onViewCreated reads the
 * screen size from f_2, works out card widths and a downsampled blur bitmap, then starts
 * CollectionsLoadTask. displayCollections turns a fetched list into CollectionHolder rows and sets
 * a CollectionItemAdapter. loadImage shows a cached or default bitmap at once and binds a
 * CollectionImageLoadTask to the ImageView through a FragmentBitmapDrawable, starting the task
 * only on a cache miss. Scroll arrows above and below the list hide at the list's ends and step it
 * when clicked.
 */
package com.application.zomato.bosch.fragment;

import android.app.Fragment;
import android.app.ListFragment;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.bosch.CollectionHolder;
import com.application.zomato.app.LruWeakCache;
import com.application.zomato.prefs.AppPreferences;
import com.bosch.myspin.serversdk.f_2;
import com.zomato.model.UserCollection;

import java.util.ArrayList;

public class CarCollectionsFragment extends ListFragment {
	boolean isLoading, isPaused;
	SharedPreferences preferences;
	LayoutInflater inflater;
	/**
	 * Computed in onViewCreated from the f_2 size; they keep their previous values, 0 on first
	 * use, if reading that size throws.
	 */
	int screenWidth, halfScreenWidth, collectionWidth,
			smallCollectionWidth;
	ZomatoApp app;
	Location location;
	ListView listView;
	Bitmap blurBitmap;
	View rootView;
	private int screenHeight;

	LinearLayout scrollUpView, scrollDownView;

	/**
	 * Without these arguments, onViewCreated's first try block throws at the LOCATION lookup,
	 * before any width is set.
	 */
	public static Fragment newInstance(Location loc) {
		CarCollectionsFragment fragment = new CarCollectionsFragment();
		Bundle args = new Bundle();
		args.putParcelable("LOCATION", loc);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppUtils.log("boschdebug","in CarCollectionsFragment.");
		// Retains the fragment instance across configuration changes, so its fields outlive a
		// recreated activity.
		setRetainInstance(true);
		rootView = inflater.inflate(R.layout.bosch_collection_list, container,
				false);
		rootView.findViewById(R.id.back).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						getActivity().onBackPressed();
					}
				});

		scrollUpView = (LinearLayout) rootView.findViewById(R.id.scroll_up);
		scrollDownView = (LinearLayout) rootView.findViewById(R.id.scroll_down);
		// The down arrow starts visible; the first onScroll call then sets both arrows from the
		// list position.
		scrollDownView.setVisibility(View.VISIBLE);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Any exception or error in this block is swallowed, leaving every field it assigns at its
		// previous value.
		try {
			isLoading = false;
			location = getArguments().getParcelable("LOCATION");

			screenWidth = f_2.a().d().x;
			screenHeight = f_2.a().d().y;

			listView = getListView();
			getListView().setBackgroundResource(R.drawable.afternoon);
			halfScreenWidth = screenWidth / 2;
			// Card width is 95% of the screen: for 800 px, 720 + 40 = 760. Small cards span the
			// full width.
			collectionWidth = (screenWidth * 9 / 10) + screenWidth / 20;
			smallCollectionWidth = screenWidth;

		} catch (Exception e) {

		} catch (Error y) {

		}
		AppUtils.log("DIM", "height: " + screenHeight + " Width: " + screenWidth
				+ " mCollectionWidth: " + collectionWidth
				+ " mSmallCollectionWidth: " + smallCollectionWidth);

		try {
			Options op = new Options();
			// The first pass reads only the resource's dimensions, so inSampleSize can be chosen
			// before any pixels are decoded.
			op.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(getResources() , R.drawable.blur_col,
					op);
			int width = screenWidth * 9 / 10 + screenWidth / 20;
			// Height is half the width minus a twentieth: for 800 px, 400 - 40 = 360, so the
			// decode targets 760 x 360.
			int height = screenWidth / 2 - screenWidth / 20;
			op.inSampleSize = AppUtils.calculateInSampleSize(op, width, height);
			op.inJustDecodeBounds = false;
			// RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha. If decoding still
			// runs out of memory, the error is printed and blurBitmap stays null.
			op.inPreferredConfig = Config.RGB_565;
			blurBitmap = BitmapFactory.decodeResource(getResources() ,
					R.drawable.blur_col, op);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		inflater = LayoutInflater.from(getActivity()
				.getApplicationContext());
		preferences = AppPreferences.getPrefs();

		app = (ZomatoApp) getActivity().getApplication();

		// Loading starts after app and inflater are set; setListeners then relies on listView from
		// the first try block.
		CollectionsLoadTask task = new CollectionsLoadTask(
				CarCollectionsFragment.this);
		task.execute();
		setListeners();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Returns false if a task for this url is already bound to the view;
	 * a task bound for another url is cancelled.
	 */
	public boolean shouldLoadImage(String url, ImageView imageView) {
		// Only a CachedBitmapDrawable on the view yields a task; any other drawable, or none,
		// means true.
		BitmapLoadTask bitmapLoadTask = getBitmapTask(imageView);
		if (bitmapLoadTask != null) {
			// Not yet set as image source or a different image is being loaded
			// - cancel old task
			if (!bitmapLoadTask.url.equals(url)) {
				bitmapLoadTask.cancel(true);
			} else {
				// Don't load, a task to fetch this image already exists
				return false;
			}
		}
		return true;
	}

	/**
	 * Attempts to retrieve a bitmap load task from an image view.
	 * 
	 * @param imageView
	 *            ImageView to attempt to retrieve the task from.
	 * @return The associated bitmap load task if found, or null otherwise.
	 */
	private BitmapLoadTask getBitmapTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof CachedBitmapDrawable) {
				final CachedBitmapDrawable cachedBitmapDrawable = (CachedBitmapDrawable) drawable;
				return cachedBitmapDrawable.getTarget();
			}
		}
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		isPaused = false;
	}

	void displayCollections(ArrayList<UserCollection> apiCollections) {
		// Null or empty input leaves the current adapter and cache untouched.
		if (apiCollections != null && apiCollections.size() > 0) {
			AppUtils.log("SamPeterson","in displayCollections");
			app.bitmapCache = null;
			// A fresh cache sized to the number of collections replaces the app-wide one, so
			// bitmaps cached for an earlier list are no longer found there.
			app.bitmapCache = new LruWeakCache<>(apiCollections.size());
			ArrayList<CollectionHolder> holdersList = null;

			/*
			 * mark every non-event collection as view type 1
			 */
			for (UserCollection collection : apiCollections) {
				if (null != collection.getCollectionType()
						&& !collection.getCollectionType().equalsIgnoreCase(
								UserCollection.TYPE_EVENT)) {
					collection.setViewType(1);
				}
			}
			holdersList = new ArrayList<CollectionHolder>();
			CollectionHolder tempHolder = new CollectionHolder();
			boolean fullHolder = true;
			// By Java precedence the test is type 1 OR (type 2 AND not fullHolder). fullHolder
			// starts true and is only ever set to false. So until the first type-1 item, every
			// other item gets a holder of its own, and from then on all items are packed two per
			// holder. Example with types 2,1,1,2,1 for A to E: [A], [B,C], [D,E].
			for (UserCollection collection : apiCollections) {
				if (collection.getViewType() == 1
						|| collection.getViewType() == 2
						&& !fullHolder) {
					// add this item to the current two-item holder
					if (tempHolder.getItems().size() < 2) {
						tempHolder.addItem(collection);
					} else {
						holdersList.add(tempHolder);
						tempHolder = new CollectionHolder();
						tempHolder.addItem(collection);
					}
					fullHolder = false;
					continue;
				} else {
					if (fullHolder) {
						// add a new big holder since current one is full
						holdersList.add(new CollectionHolder(collection));
					} else {
						if (tempHolder.getItems().size() < 2) {
							tempHolder.addItem(collection);
						} else {
							// add the previous one to array list and create a
							// new holder
							holdersList.add(tempHolder);
							tempHolder = new CollectionHolder();
							tempHolder.addItem(collection);
						}
					}
				}
			}
			// An odd leftover is padded with an empty UserCollection so every paired row holds two
			// items; a full holder is added as it is.
			if (tempHolder.getItems().size() == 1) {
				tempHolder.addItem(new UserCollection());
			}
			if (!tempHolder.getItems().isEmpty()) {
				holdersList.add(tempHolder);
			}
			// Skipped when the fragment is detached, since the adapter needs the activity's
			// context.
			if (getActivity() != null) {
				setListAdapter(new CollectionItemAdapter(
						CarCollectionsFragment.this, getActivity()
								.getApplicationContext(),
						R.layout.bosch_collection_single_grid_item, holdersList));
			}
		}
	}

	/**
	 * Shows a cached or default bitmap and starts loading the image if it
	 * isn't cached yet.
	 */
	final void loadImage(String url, Bitmap defaultBitmap, ImageView imageView,
			String loadingType, int position, int width, int height) {
		// cachedBitmap falls back to defaultBitmap. The cache is consulted only when
		// shouldLoadImage allows it, and that call may also cancel a task bound for a different
		// url.
		Bitmap cachedBitmap = defaultBitmap;
		String loadingUrl = url;

		if ((shouldLoadImage(url, imageView)) && app.bitmapCache != null) {
			if (app.bitmapCache.get(url) != null) {
				cachedBitmap = app.bitmapCache.get(url);
			}
		}
		CollectionImageLoadTask task = new CollectionImageLoadTask(
				CarCollectionsFragment.this, loadingUrl, imageView, width,
				height, true, loadingType);
		// The drawable carries the task, so getImageTask can later find it from the ImageView.
		FragmentBitmapDrawable drawable = new FragmentBitmapDrawable(
				CarCollectionsFragment.this, getResources(), cachedBitmap, task);
		imageView.setImageDrawable(drawable);

		// Start asynctask in parallel threads (if possible) for image loading
		if (app.bitmapCache != null && app.bitmapCache.get(url) == null) {
			if (loadingType.equals("collection_card")) {
				imageView.setTag(url);
				imageView.setImageBitmap(blurBitmap);
				imageView.setImageResource(0);
			}
			try {
				// If executeOnExecutor throws, AppUtils.imageCache is cleared and the task does
				// not run.
				task.executeOnExecutor(AppUtils.imageExecutor);
			} catch (Exception e) {
				AppUtils.imageCache.clear();
			}
		}
	}

	/**
	 * Returns the image load task bound to the view, or null.
	 */
	final CollectionImageLoadTask getImageTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof FragmentBitmapDrawable) {
				final FragmentBitmapDrawable fragmentBitmapDrawable = (FragmentBitmapDrawable) drawable;
				return fragmentBitmapDrawable.getInfo();
			}
		}
		return null;
	}
	
	public void setListeners() {
		listView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The down arrow hides once the last item is in view, for example when the first
				// visible is 8, 4 are visible and the total is 12; the up arrow hides only while
				// row 0 is first.
				if(totalItemCount <= firstVisibleItem + visibleItemCount) {
					scrollDownView.setVisibility(View.GONE);
				} else {
					scrollDownView.setVisibility(View.VISIBLE);
				}
				
				if(firstVisibleItem == 0) {
					scrollUpView.setVisibility(View.GONE);
				} else {
					scrollUpView.setVisibility(View.VISIBLE);
				}
			}
		});
		
		scrollUpView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getListView().smoothScrollToPositionFromTop(0, 0, 700);
			}
		});
		
		scrollDownView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int currentFirstVisible = getListView().getFirstVisiblePosition();
				int currentLastVisible = getListView().getLastVisiblePosition();
				// Steps down by the visible span, capped at two rows: first 3 and last 7 give 4,
				// capped to 2, so row 5 scrolls to the top over 700 ms.
				int currentScroll = currentLastVisible - currentFirstVisible;
				if(currentScroll > 2) {
					currentScroll = 2;
				}
				getListView().smoothScrollToPositionFromTop(currentFirstVisible + currentScroll, 0, 700);
			}
		});
	}

}
