/*
 * Loads one image for an ImageView in the background: disk cache first, then a two-pass network
 * decode that downsamples to the requested size, optional corner rounding by type, and storage in
 * the shared OrderSDK cache keyed by URL. The ImageView is held weakly and receives the bitmap
 * only if the task was not cancelled. A sibling ProgressBar is shown before loading and hidden
 * once a bitmap is set.
 */
package com.library.zomato.ordering.order;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.utils.ZUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

class GetImage extends AsyncTask<Object, Void, Bitmap> {
    /**
     * Compared by cancelPotentialWork to decide whether this task still matches a view's requested
     * URL.
     */
    String url = "";
    private WeakReference<ImageView> imageViewReference;
    private int width;
    private int height;
    boolean useDiskCache;
    final FavoriteOrdersFragment fragment;
    String type;

    public GetImage(FavoriteOrdersFragment fragment, String url, ImageView iv, int p_width, int p_height, boolean using_disk_cache, String Type) {
        super();
        this.fragment = fragment;
        this.url = url;
        imageViewReference = new WeakReference<>(iv);
        this.width = p_width;
        this.height = p_height;
        // Set to true whatever using_disk_cache says, so every run reads the disk cache first and
        // writes new downloads to it.
        this.useDiskCache = true;
        this.type = Type;
    }

    @Override
    protected void onPreExecute() {
        if (imageViewReference != null) {
            ImageView imgv = imageViewReference.get();
            if (imgv != null) {
                // Shows the spinner at child index 1 of the image's parent while loading.
                if(imgv.getParent() != null && imgv.getParent() instanceof ViewGroup && ((ViewGroup)imgv.getParent()).getChildAt(1)!= null && ((ViewGroup)imgv.getParent()).getChildAt(1) instanceof ProgressBar) {
                    ((ViewGroup)imgv.getParent()).getChildAt(1).setVisibility(View.VISIBLE);
                }
            }
        }

        super.onPreExecute();
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        // In order for other background threads to bail out
        if(fragment.cancelled) return null;
        Bitmap bitmap;
        // A failure reading from disk ends the task with no bitmap instead of falling back to the
        // network.
        try { bitmap = useDiskCache ? ZUtil.getBitmapFromDisk(url,fragment.getActivity()) : null;
        } catch(Exception ignored) { return null; }
        if (bitmap == null) {
            try {
                try {
                    // Decode image size, this avoids loading the entire bitmap into memory
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // First pass fills only the image dimensions into options, without allocating
                    // pixels.
                    options.inJustDecodeBounds = true;
                    InputStream boundsStream = (InputStream) new URL(url).getContent();
                    try {
                        BitmapFactory.decodeStream(boundsStream, null, options);
                    } finally {
                        boundsStream.close();
                    }
                    // ZUtil turns those dimensions and the target width and height into a sample
                    // size; a size of 4, for instance, decodes a 2000x1000 image as 500x250.
                    options.inSampleSize = ZUtil
                            .calculateInSampleSize(options, width, height);
                    options.inJustDecodeBounds = false;
                    // The first stream has been consumed and closed, so the URL is opened again
                    // for the real decode.
                    InputStream imageStream = (InputStream) new URL(url).getContent();
                    try {
                        bitmap = BitmapFactory.decodeStream(imageStream, null, options);
                    } finally {
                        imageStream.close();
                    }
                    // Stores the bitmap as JPEG before any rounding is applied.
                    if (useDiskCache)
                        ZUtil.writeBitmapToDisk(url, bitmap, fragment.getActivity(),
                                Bitmap.CompressFormat.JPEG);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception ignored) {
                // Any other exception, e.g. from the disk write, returns whatever was decoded so
                // far, without rounding or caching it.
                return bitmap;
            }
        }
        if (bitmap != null) {
            try {
                // "user" images get the target width as the rounding argument and "restaurant"
                // images a small dimension resource; other types stay as decoded.
                if (type.equals("user"))
                    bitmap = ZUtil.getRoundedCornerBitmap(bitmap, width);
                else if (type.equals("restaurant")){
                    bitmap = ZUtil.getRoundedCornerBitmap(bitmap, fragment.getResources().getDimension(R.dimen.corner_radius_small));
                }

                // Locked because several image tasks run at once on the pool and share this cache.
                synchronized (fragment.zapp.cache) {

                    fragment.zapp.cache.put(url, bitmap);
                }
            } catch(Exception ignored){}
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bm) {
        // Drop the result if the task was cancelled
        if(isCancelled()) {
            bm = null;
        }
        try {
            if (imageViewReference != null) {
                if (bm != null) {
                    ImageView imgv = imageViewReference.get();
                    if (imgv != null) {
                        // Sets the bitmap only on a view still alive and hides its sibling
                        // spinner; any error here is ignored.
                        imgv.setImageBitmap(bm);
                        if(imgv.getParent() != null && imgv.getParent() instanceof ViewGroup && ((ViewGroup)imgv.getParent()).getChildAt(1)!= null && ((ViewGroup)imgv.getParent()).getChildAt(1) instanceof ProgressBar) {
                            ((ViewGroup)imgv.getParent()).getChildAt(1).setVisibility(View.GONE);
                        }
                    }
                }
            }
        }catch (Exception e){}
    }

}
