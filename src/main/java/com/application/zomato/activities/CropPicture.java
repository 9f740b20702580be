/*
 * Lets the user choose a square profile picture, crop it, save it as a JPEG and upload it. The
 * picture comes from the "imagePath" extra. When that extra is absent or blank,
 * CropPictureDownloader runs on a new thread instead. The bitmap placed in the crop view is held
 * in sourceBitmap. Either cropAction (the user's crop) or cancelCrop (a centred square) fills
 * croppedBitmap, which proceed then writes and passes to UploadManager2.updateProfilePicture. The
 * upload callbacks switch the result dialog between its loading, success and failure layouts, and
 * on final success schedule a delayed finish. The activity registers as an upload listener in
 * onCreate and removes itself in onDestroy.
 */
package com.application.zomato.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.crop.CropHelper;
import com.application.zomato.crop.CropMath;
import com.application.zomato.crop.CropView;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.crashlytics.android.Crashlytics;
import com.zomato.ui.android.TextViews.ZTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CropPicture extends ZBaseAppCompactActivity implements	UploadCallback2 {

	private CropView cropView = null;
	private ImageView imageView;
	private CropHelper cropHelper = null;
	/**
	 * Read from the "imageUri" extra, and used only when imagePath is null.
	 */
	Uri imageUri = null;
	String imagePath = null;
	private String tempImagePath = null;
	/**
	 * Stored by setupCropView along with rotation, even when the bitmap turns out to be unusable.
	 */
	private RectF photoRect = null;
	private int rotation = 0;

	private File tempFile;
	
	private LinearLayout loadingLayout;
	private LinearLayout failureLayout;
	private LinearLayout successLayout;
	Dialog resultDialog;
	private int cropWidth = 0;
	private int cropHeight = 0;
	private String successMessage;
	private TextView successSubtitle;

	/**
	 * Target decode size in pixels, set by setupViews to 90% of the display width, capped at 1000.
	 * Widths of 720, 1080 and 1200 give 648, 972 and 1000.
	 */
	private int cropSize;
	/**
	 * Request code that onActivityResult checks before handling a crop result.
	 */
	private final int REQUEST_CROP = 501;
	/**
	 * Result code that closeScreen returns to the caller.
	 */
	private final int RESULT_CLOSED = 801;
	private CropBitmapTask loadTask = null;
	/**
	 * The bitmap shown in the crop view. finishCropping cuts the user's selection out of it.
	 */
	private Bitmap sourceBitmap = null;
	/**
	 * The final square image that proceed writes to disk. It is replaced by cropBitmap or
	 * makeSquareRotated, and set to null at the start of every decodeScaledBitmap call.
	 */
	private Bitmap croppedBitmap;
	private ZomatoApp app;
	private int padding;
	/**
	 * Single background thread. scheduleFinish uses it to delay the finish step.
	 */
	private final ScheduledExecutorService scheduler = Executors
			.newSingleThreadScheduledExecutor();
	Runnable finishRunnable = new CropPictureApplyRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_picture);

		// Must run first, because it sets cropSize and the view fields that the rest of onCreate
		// and the loaders use.
		setupViews();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		app = (ZomatoApp) getApplication();

		if (bundle != null) {
			if (bundle.get("imageUri") != null) {
				imageUri = (Uri) bundle.get("imageUri");
			}
			// A missing or whitespace-only path falls through to the downloader thread.
			if (bundle.get("imagePath") != null
					&& bundle.getString("imagePath").trim().length() > 0) {
				imagePath = (String) bundle.get("imagePath");
				
			} else {
				new Thread(new CropPictureDownloader(this)).start();
				
			}
		}

		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		findViewById(R.id.progress_container_crop).setVisibility(View.VISIBLE);
		// loadImage ignores its first argument and works only from imagePath, so nothing is loaded
		// here when no path was given.
		if(imagePath!=null)
			loadImage(imagePath, true);
		
		successMessage = getResources().getString(R.string.profile_picture_successful);
				
		// Translucent, untitled dialog holding the loading, success and failure layouts that
		// proceed and onUploadFinished toggle.
		resultDialog=new Dialog(this,android.R.style.Theme_Translucent);
		resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		resultDialog.setContentView(R.layout.resultdialog);

		successLayout = (LinearLayout) resultDialog
				.findViewById(R.id.Success);
		loadingLayout = (LinearLayout) resultDialog
				.findViewById(R.id.Loading);
		failureLayout = (LinearLayout) resultDialog
				.findViewById(R.id.Failure);
		successSubtitle = (TextView) resultDialog
				.findViewById(R.id.Success_Subtitle);
			
		failureLayout.setVisibility(View.GONE);
		
		
		successLayout.setOnClickListener(new CropDialogDismissListener(this));
		
		failureLayout.setOnClickListener(new CropDialogCancelListener(this));
		
		// Paired with removeListener in onDestroy, so upload callbacks stop reaching a destroyed
		// activity.
		UploadManager2.addListener(this);

	}

	// Decodes the image behind the uri scaled to the crop size, caches it and returns the cached file path.
	String copyUriToCache(Uri source_uri) {
		String toRet = null;
		if (source_uri != null) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// First pass reads only the image dimensions, so cropSize can pick a sample size
				// without decoding the full bitmap.
				options.inJustDecodeBounds = true;
				InputStream in = getContentResolver().openInputStream(
						source_uri);
				// Falls back to opening the uri as a URL stream when the content resolver returns
				// no stream.
				if (in == null)
					in = new URL(source_uri.toString()).openStream();
				BitmapFactory.decodeStream(in, null, options);

				in = getContentResolver().openInputStream(source_uri);
				// The stream is reopened because the bounds pass consumed the first one.
				if (in == null)
					in = new URL(source_uri.toString()).openStream();
				options.inSampleSize = AppUtils.calculateInSampleSize(options, cropSize,
						cropSize);
				options.inJustDecodeBounds = false;
				Bitmap decodeStream = BitmapFactory.decodeStream(in, null,
						options);
				if (decodeStream != null) {
					// The cache key and the returned file name are both built from the uri plus
					// the same suffix, so the returned path follows the key passed to cacheBitmap.
					AppUtils.cacheBitmap(source_uri.toString()
							+ "PHOTO_TYPE_DOWNLOADED",
							decodeStream, getApplicationContext(),
							Bitmap.CompressFormat.JPEG);
					toRet = CropPicture.this.getCacheDir() + File.separator
							+ AppUtils
									.toFileName(source_uri.toString()
											+ "PHOTO_TYPE_DOWNLOADED");
				}
			} catch (OutOfMemoryError e) {
				// On out of memory, clears the shared image cache and returns null.
				app.imageCache.clear();
				Crashlytics.logException(e);
			} catch (Exception e) {
				Crashlytics.logException(e);
			}
		}

		return toRet;
	}

	/**
	 * Decodes a file in two passes, using RGB_565 (2 bytes per pixel instead of 4). On out of
	 * memory it clears the image cache and retries with half the minimum sizes, which gives a
	 * larger sample size. It keeps halving until a decode fits. inPurgable has no effect on the
	 * result. Other exceptions show a toast and return null.
	 */
	public Bitmap decodeScaledBitmap(String path, int minWidth, int minHeight,
			boolean inPurgable) {
		Bitmap toRet = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			croppedBitmap = null;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inSampleSize = calculateInSampleSize(options, minWidth,
					minHeight);
			options.inJustDecodeBounds = false;
			toRet = BitmapFactory.decodeFile(path, options);

		} catch (OutOfMemoryError e) {
			app.imageCache.clear();
			toRet = decodeScaledBitmap(path, minWidth / 2, minHeight / 2,
					inPurgable);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}

		return toRet;

	}

	/**
	 * Picks the smaller of the two rounded size ratios, or 1 when neither dimension exceeds the
	 * request. For 4000x3000 with 1000x1000 requested, the ratios are 4 and 3, so 3 is returned
	 * and the decode is about 1333x1000.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// Choose the smallest ratio as inSampleSize value, this will guarantee a final image with both dimensions larger than or equal to the requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * Decodes imagePath at the sizes set in AppUtils, then cuts out the centred square and rotates
	 * it by the angle from AppUtils.getImageRotation. For a 1200x800 decode the square side is
	 * 800, with an offset of x 200 and y 0. On failure it clears the cache, shows a toast and goes
	 * back.
	 */
	private void makeSquareRotated() {
		int requiredWidth = AppUtils.requiredImageWidth;
		int requiredHeight = AppUtils.requiredImageHeight;
		int rotationAngle = AppUtils.getImageRotation(imagePath);
		croppedBitmap = decodeScaledBitmap(imagePath, requiredWidth,
				requiredHeight, true);
		if (croppedBitmap != null) {
			float ratio = 0;
			if (croppedBitmap.getHeight() > croppedBitmap.getWidth()) {
				ratio = ((float) croppedBitmap.getHeight())
						/ croppedBitmap.getWidth();
			} else {
				ratio = ((float) croppedBitmap.getWidth())
						/ croppedBitmap.getHeight();
			}
			Matrix mtx = new Matrix();
			mtx.preRotate(rotationAngle);
			int finalSquareSide = Math.min(croppedBitmap.getWidth(),
					croppedBitmap.getHeight());
			int xCoordinate = (croppedBitmap.getWidth() - (finalSquareSide)) / 2;
			int yCoordinate = (croppedBitmap.getHeight() - (finalSquareSide)) / 2;

			try {
				croppedBitmap = Bitmap.createBitmap(croppedBitmap, xCoordinate,
						yCoordinate, finalSquareSide, finalSquareSide, mtx,
						true);
			} catch (Exception e) {
				if (app != null && app.imageCache != null)
					app.imageCache.clear();
				Toast.makeText(getApplicationContext(),
						getString(R.string.err_occurred), Toast.LENGTH_SHORT)
						.show();
				onBackPressed();
			} catch (Error e) {
				if (app != null && app.imageCache != null)
					app.imageCache.clear();
				Toast.makeText(getApplicationContext(),
						getString(R.string.err_occurred), Toast.LENGTH_SHORT)
						.show();
				onBackPressed();
			}

		}
	}

	/**
	 * Builds a path in the public Pictures directory under a "Tastebook" subfolder, named with a
	 * timestamp to the second. It returns null when that folder neither exists nor can be created.
	 * Two calls within the same second give the same path.
	 */
	public static String createOutputFilePath() {

		File storageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Tastebook");
		String fname = null;
		if (storageDir.exists() || storageDir.mkdirs()) {
			Long tsLong = System.currentTimeMillis();
			Date tsLongDate = new Date(tsLong);
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(tsLongDate);
			fname = "tastebook_profile_crop_" + timeStamp + ".jpg";
			fname = storageDir.getPath() + "/" + fname;
		}
		return fname;
	}

	final void loadImage(String uri, boolean retryOnOOM) {

		try {
			// imagePath is already non-blank inside this check, so the file uri built from it is
			// always what gets passed, never imageUri.
			if(imagePath!=null && imagePath.trim().length()>0){
				startLoadTask(imagePath == null ? imageUri : Uri.fromFile(new File(imagePath.toString()) ));
			}

		} catch (OutOfMemoryError e) {

			// Retries once after clearing the image cache, and only when the caller allows it.
			if (retryOnOOM) {
				app.imageCache.clear();
				try {
					if(imagePath!=null && imagePath.trim().length()>0){
						startLoadTask(imagePath == null ? imageUri : Uri.fromFile(new File(imagePath)) );
					}

				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void startLoadTask(Uri photoUri) {
		
		if (photoUri == null && imagePath == null) {
			showLoadError();
		} else {
			// Uses the thread pool executor, so this task is not queued behind other AsyncTasks on
			// the default serial executor.
			new CropBitmapTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new Uri[] { photoUri });
		}
	}

	private void showLoadError() {
		Toast.makeText(this, getString(R.string.cannot_load_image),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CROP ){
			if (resultCode == RESULT_OK) {
				try {
					// Shows tempImagePath decoded at cropSize. A cancelled result leaves the
					// screen through onBackPressed instead.
					imageView.setImageBitmap(decodeFileScaled(tempImagePath, cropSize, cropSize));

				} catch (OutOfMemoryError e) {
					AppUtils.log("Crop Picture",
							"Out of Memory error");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (resultCode == RESULT_CANCELED) 
				onBackPressed();
			
		}

	}

	/**
	 * Returns the larger of the display's height and width in pixels.
	 */
	final int getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int minScreenSize = Math.max(dm.heightPixels, dm.widthPixels);
		return minScreenSize;
	}

	void setupCropView(Bitmap bitmap, RectF photoRect, int rotation) {
		sourceBitmap = bitmap;
		this.photoRect = photoRect;
		this.rotation = rotation;
		// Exits after recording the state. It sets RESULT_CANCELED but does not finish the
		// activity.
		if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
			AppUtils.log("logtag", "could not load image for cropping");
			showLoadError();
			setResult(RESULT_CANCELED, new Intent());
			return;
		}

		// The maximum crop is a square with side min(width, height), and the first crop covers the
		// whole bitmap. For 1600x1200, these are 1200x1200 and 1600x1200.
		RectF maxCrop = new RectF(0, 0, Math.min(bitmap.getWidth(),
				bitmap.getHeight()), Math.min(bitmap.getWidth(),
				bitmap.getHeight()));
		RectF initialCrop = new RectF(0, 0, bitmap.getWidth(),
				bitmap.getHeight());
		cropView.initialize(bitmap, maxCrop, initialCrop, rotation);

		cropView.refresh();

		if (cropHelper != null) {
			
			int minWidth = cropHelper.getMinWidth();
			int minHeight = cropHelper.getMinHeight();

			cropWidth = cropHelper.getCropWidth();
			cropHeight = cropHelper.getCropHeight();

			// A square aspect is forced when the helper reports a positive crop size or a positive
			// minimum size. A maximum scale is applied only when both scale values are positive.
			if (cropWidth > 0 && cropHeight > 0) {

				cropView.applyAspect(1.0f, 1.0f);

			}
			float maxScaleX = cropHelper.getMaxScaleX();
			float maxScaleY = cropHelper.getMaxScaleY();
			if (maxScaleX > 0 && maxScaleY > 0) {
				cropView.setMaxScale(maxScaleX, maxScaleY);
			}

			if (minWidth > 0 && minHeight > 0) {
				cropView.applyAspect(1.0f, 1.0f);
			}

		}

	}

	/**
	 * Same two-pass decode as decodeScaledBitmap, but with AppUtils' sample size and no
	 * out-of-memory handling. It can return null.
	 */
	public Bitmap decodeFileScaled(String imagePath, int reqWidth,
			int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		// Calculate inSampleSize
		options.inSampleSize = AppUtils.calculateInSampleSize(options, reqWidth,
				reqHeight);
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imagePath, options);
	}

	private void setupViews() {
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		// Worked case: a 1080 px width gives a cropSize of 972, a header height of 162 (3/20 of
		// the width) and back-button side padding of 54.
		if (width >= 1000) {
			cropSize =  Math.min(1000,width * 9 / 10);
		}
		else {
			cropSize  = width * 9 / 10;
		}
		findViewById(R.id.crop_header).setLayoutParams(
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						width * 3 / 20));

		TextView backButton = (TextView) findViewById(R.id.header_button_left);
		backButton.setPadding(width / 20, 0, width / 20, 0);

		backButton.setOnClickListener(new CropBackClickListener(this));

		TextView header = (TextView) findViewById(R.id.header_text);
		header.setText(getResources().getString(R.string.confirm));

		findViewById(R.id.header_button_right).setVisibility(View.VISIBLE);
		ZTextView doneButton = (ZTextView) findViewById(R.id.header_button_right_next);
		doneButton.setText(getResources().getString(R.string.done));
		
		// 10dp converted to pixels, which is 30 at a density of 3.
		padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		
		FrameLayout container = (FrameLayout) findViewById(R.id.crop_image_container);
		imageView = (ImageView) findViewById(R.id.crop_picture_image);
		cropView = (CropView) findViewById(R.id.cropViewDP);

		// For a 1080 width with 30 padding, the container is 1080x1050 and the square crop view is
		// 1020x1020.
		container.getLayoutParams().height = (width- padding) ;
		
		container.getLayoutParams().width = width ;
		
		container.setPadding(padding, padding, padding, 0);
		cropView.getLayoutParams().height = width- padding * 2;
		cropView.getLayoutParams().width = width - padding *2;
		cropView.setVisibility(View.VISIBLE);
		
		// Hidden until a crop is produced. finishCropping and cancelCrop make it visible.
		imageView.setVisibility(View.GONE);
		

		((LinearLayout) findViewById(R.id.image_filter_button_dp))
				.setVisibility(View.VISIBLE);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UploadManager2.removeListener(this);
	}

	public void proceed(View view) {
		AppUtils.log("CropPicture","proceed");
		loadingLayout.setVisibility(View.VISIBLE);
		
		// croppedBitmap must already be set by cropAction or cancelCrop. When it is null, written
		// stays false and the error path runs.
		String fname = createOutputFilePath();
		boolean written = false;
		
		try {
			if (croppedBitmap != null) {
				// If fname is null or the write fails, the exception is printed and the upload
				// below is not started.
				OutputStream outStream = new FileOutputStream(fname);
				// JPEG at quality 75.
				croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 75,
						outStream);

				outStream.close();
				written = true;
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Hides the loading layout and returns before any upload starts, so a failed write never
		// reaches the server.
		if (!written) {
			loadingLayout.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(),
					getString(R.string.err_occurred), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		
		AppUtils.log("fileName", fname+".");
		// Starts the upload. Its outcome arrives later through onUploadFinished, which updates the
		// dialog shown next.
		UploadManager2.updateProfilePicture(fname);
		resultDialog.show();
	}

	public void closeScreen(View view) {
		deleteTempFile();
		setResult(RESULT_CLOSED);
		finish();
	}

	public void goBack(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Deletes the temp file before the normal back handling, so every exit through back
		// removes it.
		deleteTempFile();
		super.onBackPressed();
	}

	public void deleteTempFile() {
		// Does nothing when no temp file was recorded.
		if (tempFile != null) {
			tempFile.delete();
		}
	}

	void scheduleFinish() {
		Runnable finishTask = new CropDismissAndFinishRunnable(this);
		// Runs CropDismissAndFinishRunnable once, one second later, on the scheduler thread rather
		// than the UI thread.
		scheduler.schedule(finishTask, 1, TimeUnit.SECONDS);
	}

	private RectF computeCropRect(RectF imageRect) {
		RectF scaledCrop = cropView.getCrop();
		RectF scaleRect = cropView.getPhoto();
		RectF toRet = null;
		if (scaledCrop == null || scaleRect == null) {
			AppUtils.log("log", "could not get crop");
		} else {
			// Maps the crop from the crop view's displayed photo rect into imageRect coordinates.
			// The result is null when the view has no crop or no photo.
			toRet = CropMath.scaleCropBounds(scaledCrop, scaleRect, imageRect);

		}
		return toRet;
	}

	protected void finishCropping() {
		AppUtils.log("crop","startfinishoutput()");
		if (sourceBitmap != null) {
			// Covers the full bounds of sourceBitmap, so the second scaling in cropBitmap maps a
			// rect onto itself.
			RectF imageRect = new RectF(0, 0, sourceBitmap.getWidth(),
					sourceBitmap.getHeight());

			RectF toCrop = computeCropRect(imageRect);
			AppUtils.log("crop","b"+toCrop.bottom+"l"+toCrop.top);
			croppedBitmap = cropBitmap(sourceBitmap, toCrop, imageRect);
			// Swaps the crop view for the result preview, even when cropping returned null.
			imageView.setVisibility(View.VISIBLE);
			if (croppedBitmap != null) {
				imageView.setImageBitmap(croppedBitmap);
			}
			cropView.setVisibility(View.INVISIBLE);
		}
	}

	public Bitmap cropBitmap(Bitmap finalPhoto, RectF crop, RectF imageRect) {
		Bitmap cropped = null;
		// Maps the crop from imageRect space into the pixel bounds of finalPhoto.
		RectF toCrop = CropMath.scaleCropBounds(crop, imageRect, new RectF(0, 0,
				finalPhoto.getWidth(), finalPhoto.getHeight()));

		if (toCrop != null) {
			Rect newRect = new Rect();
			// Each edge is floored. A crop of (10.7, 20.2, 510.9, 520.5) becomes Rect(10, 20, 510,
			// 520), a 500x500 cut.
			newRect.set((int) Math.floor(toCrop.left),
					(int) Math.floor(toCrop.top), (int) Math.floor(toCrop.right),
					(int) Math.floor(toCrop.bottom));

			try {
				cropped = Bitmap.createBitmap(finalPhoto, newRect.left, newRect.top,
						newRect.width(), newRect.height());
			} catch (OutOfMemoryError e) {
				e.printStackTrace();

				AppUtils.log("CropPicture", e.getMessage());
			}
		}
		return cropped;
	}

	/**
	 * Skips the user's selection and uses the centred, rotated square from makeSquareRotated
	 * instead. The layout changes are the same as in cropAction.
	 */
	public void cancelCrop(View v) {
		findViewById(R.id.RelativeLayoutCrop).setVisibility(View.GONE);
		findViewById(R.id.crop_image_container).setLayoutParams(
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
		findViewById(R.id.header_overlay_crop).setVisibility(View.GONE);
		((FrameLayout) findViewById(R.id.crop_image_container))
				.setBackgroundColor(getResources().getColor(
						R.color.color_white));
		findViewById(R.id.RelativeLayoutCrop).setBackgroundColor(
				getResources().getColor(R.color.color_white));
		((LinearLayout) findViewById(R.id.image_filter_button_dp))
				.setVisibility(View.GONE);

		((ImageView) findViewById(R.id.crop_picture_image))
				.setVisibility(View.VISIBLE);
		cropView.setVisibility(View.INVISIBLE);

		makeSquareRotated();
		imageView.setImageBitmap(croppedBitmap);
	}

	public void cropAction(View v) {

		findViewById(R.id.RelativeLayoutCrop).setVisibility(View.GONE);
		findViewById(R.id.crop_image_container).setLayoutParams(
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
		findViewById(R.id.header_overlay_crop).setVisibility(View.GONE);
		((FrameLayout) findViewById(R.id.crop_image_container))
				.setBackgroundColor(getResources().getColor(
						R.color.color_white));
		findViewById(R.id.RelativeLayoutCrop).setBackgroundColor(
				getResources().getColor(R.color.color_white));
		((LinearLayout) findViewById(R.id.image_filter_button_dp))
				.setVisibility(View.GONE);
		// Crops the user's selection from sourceBitmap after the crop controls are hidden.
		finishCropping();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onUploadStatus(int poid, int status, String statusMessage,
			Object sender) {

	}

	@Override
	public void onUploadFinished(int status, int poid, int externalId,
			final Object data1, int nextTry, boolean final_call,
			String final_status) {
		try {

			// Only status 1002 is handled. Every other status is ignored.
			if (status == 1002) {
				if (final_call) {

					// Result code 701 is returned with data1 cast to an Intent.
					setResult(701, (Intent) data1);

					loadingLayout.setVisibility(View.GONE);
					
					successLayout.setVisibility(View.VISIBLE);
				
					successSubtitle.setText(successMessage);
					
					deleteTempFile();

					// The success layout stays visible until the delayed finish task runs.
					scheduleFinish();

				} else {
					// A non-final callback switches the dialog to its failure layout. Clicking
					// that layout triggers CropDialogCancelListener.
					loadingLayout.setVisibility(View.GONE);
					successLayout.setVisibility(View.GONE);
					failureLayout.setVisibility(View.VISIBLE);
				}

			}
		} catch (Exception e) {
		}
	}

}
