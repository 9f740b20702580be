/*
 * Shows the device's image albums in a grid and reports the user's choice back to the calling
 * activity through setResult. onCreate reads the intent extras, stores the selection limit in the
 * static SelectionLimit.photoLimit so other screens can read it, and builds an optional header
 * with camera, Instagram and Zomato tiles. onStart creates a MediaHandler and a MediaObserver on
 * the images content URI, then checks the storage permission and sends message 4003 (allowed) or
 * 4004 (refused) to that handler. Album loading runs on a separate thread through AlbumLoader,
 * started by startLoading. onStop interrupts and joins that thread, unregisters the observer and
 * discards the handler; onStart creates them again.
 */
package com.zomato.zmultipleimagelibrary.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zomato.permissions.PermissionHelper;
import com.zomato.ui.android.CollectionViews.GridViewWithHeaderAndFooter;
import com.zomato.ui.android.baseClasses.BaseAppCompactActivity;
import com.zomato.zmultipleimagelibrary.ColorResources;
import com.zomato.zmultipleimagelibrary.LayoutRes;
import com.zomato.zmultipleimagelibrary.ResourceIds;
import com.zomato.zmultipleimagelibrary.SelectionLimit;
import com.zomato.zmultipleimagelibrary.StringRes;
import com.zomato.zmultipleimagelibrary.adapters.AlbumAdapter;
import com.zomato.zmultipleimagelibrary.models.Album;
import com.zomato.zmultipleimagelibrary.models.Photo;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class ZMultipleImagePhotoAlbumSelectActivity extends BaseAppCompactActivity {

  /**
   * Intent extra keys; the caller must use the same strings, and ENABLE_CAMERA is also the key put
   * on the result intent when the camera is chosen.
   */
  private static final String SELECTED_PHOTOS = "selected_photos";
  private static final String SELECTED_ZOMATO_PHOTOS = "selected_zomato_photos";
  private static final String ENABLE_INSTAGRAM = "instagram";
  private static final String ENABLE_ZOMATO = "zomato";
  private static final String ENABLE_CAMERA = "camera";
  private static final String PHOTO_LIMIT = "photo_limit";
  /**
   * Parcelable list taken from the SELECTED_PHOTOS extra; null if the caller did not send it.
   */
  ArrayList<Photo> selectedPhotos;
  ArrayList<Object> zomatoPhotos;
  ProgressBar progressBar;
  GridViewWithHeaderAndFooter gridView;
  AlbumAdapter adapter;
  ArrayList<Album> albums;
  TextView permissionDeniedView;
  Handler handler;
  MultipleImageApplication app;
  View headerView;
  /**
   * The three source flags stay false unless the intent carries the matching extra set to true,
   * and addHeader reads them.
   */
  boolean instagramEnabled = false;
  boolean zomatoEnabled = false;
  boolean cameraEnabled = false;
  private final String className = ZMultipleImagePhotoAlbumSelectActivity.class.getName();
  /**
   * At most one loader thread is meant to run; startLoading stops any previous thread before
   * creating a new one.
   */
  private Thread loaderThread;
  private ActionBar actionBar;
  private ContentObserver mediaObserver;
  final String[] projection = new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
      MediaStore.Images.Media.DATA};

  /**
   * Must run after the flags and gridView are set, which is why onCreate calls it last. An enabled
   * tile gets its click listener, while a disabled tile only turns grey and stays unclickable. The
   * header is attached only when at least one source is enabled, so with all three false the grid
   * has no header.
   */
  private void addHeader() {
    headerView =
        LayoutInflater.from(this).inflate(LayoutRes.album_select_gridview_header, null);
    if (cameraEnabled) {
      headerView.findViewById(ResourceIds.album_select_gridview_header_camera)
          .setOnClickListener(new CameraClickListener(this));
    } else {
      headerView.findViewById(ResourceIds.album_select_gridview_header_camera)
          .setBackgroundColor(getResources().getColor(ColorResources.color_text_grey));
    }
    if (instagramEnabled) {
      headerView.findViewById(ResourceIds.album_select_gridview_header_instagram)
          .setOnClickListener(new InstagramClickListener(this));
    } else {
      headerView.findViewById(ResourceIds.album_select_gridview_header_instagram)
          .setBackgroundColor(getResources().getColor(ColorResources.color_text_grey));
    }
    if (zomatoEnabled) {
      headerView.findViewById(ResourceIds.album_select_gridview_header_zomato)
          .setOnClickListener(new GalleryClickListener(this));
    } else {
      headerView.findViewById(ResourceIds.album_select_gridview_header_zomato)
          .setBackgroundColor(getResources().getColor(ColorResources.color_text_grey));
    }
    if (cameraEnabled || instagramEnabled || zomatoEnabled) {
      gridView.addHeaderView(headerView);
    }
  }

  /**
   * Order matters here: the views and flags must exist before addHeader, and the handler is not
   * created yet, so no loading starts until onStart.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.activity_album_select);
    final Toolbar toolbar = (Toolbar) findViewById(ResourceIds.toolbar);
    app = (MultipleImageApplication) getApplicationContext();
    actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(false);
      actionBar.setDisplayShowTitleEnabled(false);
    }
    ((TextView) toolbar.findViewById(ResourceIds.toolbar_title))
        .setText(StringRes.album_view);
    toolbar.findViewById(ResourceIds.back_iconfont).setOnClickListener(new BackClickListener(this));
    Intent calledIntent = getIntent();
    // finish() does not return from onCreate, so the lines below still read calledIntent.
    if (calledIntent == null) {
      finish();
    }
    zomatoPhotos = (ArrayList<Object>) calledIntent.getSerializableExtra(SELECTED_ZOMATO_PHOTOS);
    // Defaults to 10 when the caller sends no limit; the value is static, so it holds until
    // another launch overwrites it.
    SelectionLimit.photoLimit = calledIntent.getIntExtra(PHOTO_LIMIT, 10);
    instagramEnabled =
        getIntent().hasExtra(ENABLE_INSTAGRAM) && getIntent().getBooleanExtra(ENABLE_INSTAGRAM,
            false);
    zomatoEnabled =
        getIntent().hasExtra(ENABLE_ZOMATO) && getIntent().getBooleanExtra(ENABLE_ZOMATO, false);
    cameraEnabled =
        getIntent().hasExtra(ENABLE_CAMERA) && getIntent().getBooleanExtra(ENABLE_CAMERA, false);
    permissionDeniedView = (TextView) findViewById(ResourceIds.text_view_permission_denied);
    // Hidden but still laid out, so the grid keeps its place.
    permissionDeniedView.setVisibility(View.INVISIBLE);
    selectedPhotos = getIntent().getParcelableArrayListExtra(SELECTED_PHOTOS);
    progressBar = (ProgressBar) findViewById(ResourceIds.progress_bar_album_select);
    gridView = (GridViewWithHeaderAndFooter) findViewById(ResourceIds.grid_view_album_select);
    gridView.setOnItemClickListener(new ItemClickListener(this));
    addHeader();
  }

  /**
   * The handler must exist before checkPermissionAndLoad, because that method and
   * onRequestPermissionsResult both send their messages through it.
   */
  @Override
  protected void onStart() {
    super.onStart();
    handler = new MediaHandler(this);
    mediaObserver = new MediaObserver(this, handler);
    getContentResolver()
        .registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mediaObserver);
    checkPermissionAndLoad();
  }

  /**
   * Request code 34 is the value onRequestPermissionsResult matches for the storage permission;
   * when the permission is already held, the grant message 4003 is sent at once.
   */
  private void checkPermissionAndLoad() {
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this,
          new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 34);
    } else {
      Message msg = handler.obtainMessage();
      msg.what = 4003;
      msg.sendToTarget();
    }
  }

  /**
   * For code 34, an empty grantResults (a cancelled dialog) counts as refused and sends 4004. For
   * code 4, a grant returns the camera choice only when PermissionHelper.requestCameraPermission
   * returns true; a refusal shows the rationale dialog for the first permission.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    if ((requestCode == 34)) {
      Message msg = handler.obtainMessage();
      msg.what = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ?
          4003 :
          4004;
      msg.sendToTarget();
    } else if (requestCode == 4) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        if (PermissionHelper.requestCameraPermission(this)) {
          Intent cameraIntent = new Intent();
          cameraIntent.putExtra(ENABLE_CAMERA, true);
          setResult(RESULT_OK, cameraIntent);
          finish();
        }
      } else {
        if (permissions.length > 0) {
          PermissionHelper
              .showLegacyRationaleDialog(this, permissions[0], 4,
                  true, null);
        }
      }
    }
  }

  /**
   * stopLoading joins the loader before the handler is cleared; removeCallbacksAndMessages then
   * drops any 4003 or 4004 still queued, so nothing reaches a null handler after stop.
   */
  @Override
  protected void onStop() {
    super.onStop();
    stopLoading();
    getContentResolver().unregisterContentObserver(mediaObserver);
    mediaObserver = null;
    handler.removeCallbacksAndMessages(null);
    handler = null;
  }

  /**
   * albums and the adapter's items and context are set to null; the grid's item listener is
   * removed as well.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (actionBar != null) actionBar.setHomeAsUpIndicator(null);
    albums = null;
    if (adapter != null) {
      adapter.release();
    }
    gridView.setOnItemClickListener(null);
  }

  @Override
  public void onConfigurationChanged(final Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    updateColumns(newConfig.orientation);
  }

  /**
   * Two columns in portrait, four otherwise, each an equal share of the screen width; for example
   * 1080 px in portrait gives 540 px per column, and 1920 px in landscape gives 480. The width
   * reaches the adapter only if one exists, but the column count is always applied.
   */
  final void updateColumns(final int orientation) {
    WindowManager wm = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
    DisplayMetrics metrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(metrics);
    if (adapter != null) {
      int multiplier = (orientation == Configuration.ORIENTATION_PORTRAIT) ? 2 : 4;
      int columnWidth = (metrics.widthPixels / multiplier);
      adapter.setColumnWidth(columnWidth);
    }
    gridView.setNumColumns((orientation == Configuration.ORIENTATION_PORTRAIT) ? 2 : 4);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    setResult(RESULT_CANCELED);
    finish();
  }

  /**
   * Only request 4000 is handled: an OK result with data is passed on unchanged as this screen's
   * result, while a cancelled result or null data keeps the picker open.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 4000) {
      if (resultCode == RESULT_OK && data != null) {
        setResult(RESULT_OK, data);
        finish();
      }
    }
  }

  /**
   * Returns true without inflating anything, so the action bar shows no menu items from this
   * activity.
   */
  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    return true;
  }

  /**
   * The camera item ends the picker with RESULT_OK and the camera flag instead of a photo list;
   * every item is reported as handled.
   */
  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    } else if (item.getItemId() == ResourceIds.menu_item_camera) {
      Intent intent = new Intent();
      intent.putExtra(ENABLE_CAMERA, true);
      setResult(RESULT_OK, intent);
      finish();
    }
    return true;
  }

  /**
   * Calling stopLoading first keeps a second call from leaving two loaders writing at once.
   */
  final void startLoading() {
    stopLoading();
    final Runnable loader = new AlbumLoader(this);
    loaderThread = new Thread(loader);
    loaderThread.start();
  }

  /**
   * join blocks the calling thread until the loader exits, so AlbumLoader must react to interrupt
   * promptly; an interrupted wait is only printed.
   */
  private void stopLoading() {
    if (loaderThread != null && loaderThread.isAlive()) {
      loaderThread.interrupt();
      try {
        loaderThread.join();
      } catch (final InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
}
