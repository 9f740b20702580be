/*
 * Supplies the ViewPager's pages for the gallery, building each page view in instantiateItem from
 * state held on the ZGallery activity: photos, photoIds, singlePhotoId, pageLoaded, isMultiPhoto
 * and totalPhotoCount. A page whose photo already has a usable id is bound at once through
 * bindPhotoLayout, or shown as unavailable. Otherwise a PhotoDetailsLoadTask or MorePhotosLoadTask
 * is started on the thread pool and given the page view to fill in later. The page count is
 * totalPhotoCount, which can exceed photos.size(), and positions past the list start a fetch of
 * more photos.
 */
package com.application.zomato.gallery;

import android.os.AsyncTask;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;

import java.util.concurrent.RejectedExecutionException;

class GalleryPagerAdapter extends PagerAdapter
{
	final ZGallery gallery;

	GalleryPagerAdapter(final ZGallery gallery)
	{
		this.gallery = gallery;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		ZPhotoImageView iv = (ZPhotoImageView) (((View) object).findViewById(R.id.zphoto_photo));
		if (iv != null)
		{
			iv.setImageBitmap(null);
		}
		container.removeView((LinearLayout) object);
	}


	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		LinearLayout inflatedView;

		// Pages are tagged with their boxed position, so a child already carrying that tag is
		// reused instead of inflating a second copy.
		if (container.findViewWithTag(position) == null)
		{
			inflatedView = (LinearLayout) gallery.getLayoutInflater().inflate(R.layout.zphoto, null);
			inflatedView.setTag(position);
		}
		else
		{
			inflatedView = (LinearLayout) container.findViewWithTag(position);
		}

		// The progress container is made visible on every call; in this method only the
		// unavailable branch hides it again.
		inflatedView.findViewById(R.id.zphoto_progress_container).setVisibility(View.VISIBLE);

		if (gallery.isMultiPhoto)
		{
			if (position < gallery.photos.size())
			{
				// A photo counts as present only when it is non-null and its id has at least two
				// characters; anything shorter goes to the fetch branch.
				if (gallery.photos.get(position) != null && gallery.photos.get(position).getId() != null && gallery.photos.get(position).getId().length() > 1)
				{	
					if (gallery.photos.get(position).isActiveFlag())
					{
						gallery.bindPhotoLayout(inflatedView, position);
					}
					else
					{
						inflatedView.findViewById(R.id.zphoto_unavailable_container).setVisibility(View.VISIBLE);
						// Inactive photos show the unavailable message, padded by screenWidth / 20
						// on each side (54 px on a 1080 px screen).
						inflatedView.findViewById(R.id.zphoto_unavailable_container).setPadding(ZGallery.screenWidth / 20, 0, ZGallery.screenWidth / 20, 0);
						inflatedView.findViewById(R.id.empty_text_unavailable).setPadding(0, 0, 0, ZGallery.screenWidth / 20);

						inflatedView.findViewById(R.id.zphoto_progress_container).setVisibility(View.GONE);
					}
				}
				else
				{
					String photoId;
					// The id comes from photoIds by position when that list covers it, else from
					// singlePhotoId; with an empty photoIds every such page asks for
					// singlePhotoId.
					if (!gallery.photoIds.isEmpty() && position < gallery.photoIds.size())
						photoId = gallery.photoIds.get(position);
					else
						photoId = gallery.singlePhotoId;

					Object loadtaskParams[] = { position, photoId, inflatedView };

					try
					{
						// If the pool refuses the task, the error is only logged and the page
						// keeps showing progress.
						new PhotoDetailsLoadTask(gallery).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loadtaskParams);
					}
					catch (RejectedExecutionException e)
					{
						e.printStackTrace();
					}
				}
			}
			else if (position >= gallery.photos.size())
			{
				AppUtils.log("zgallerymultiplephotos right; position: ", "" + position);

				// Positions past the loaded list start MorePhotosLoadTask with trailing arguments
				// 1 and 2, where the fetch in the single-photo branch below passes 0 and a
				// computed count.
				Object loadtaskParams[] = { position, inflatedView, 1, 2 };

				try
				{
					new MorePhotosLoadTask(gallery).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loadtaskParams);
				}
				catch (RejectedExecutionException e)
				{
					e.printStackTrace();
				}
			}

		}
		else
		{
			if (position < gallery.photos.size())
			{
				if (gallery.photos.get(position) != null && gallery.photos.get(position).getId() != null && gallery.photos.get(position).getId().length() > 1)
				{
					// pageLoaded holds Boolean objects, so a null entry counts as not loaded; the
					// array must have at least position + 1 entries.
					if (gallery.pageLoaded[position] != null && gallery.pageLoaded[position])
					{
						gallery.bindPhotoLayout(inflatedView, position);
					}
					else
					{
						Object loadtaskParams[] = { position, gallery.photos.get(position).getId(), inflatedView };

						try
						{
							new PhotoDetailsLoadTask(gallery).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loadtaskParams);
						}
						catch (RejectedExecutionException e)
						{
							e.printStackTrace();
						}
					}
				}
				else
				{
					int startPosition, count = 2;
					// The fetch window starts one slot before the page: position 0 gives start 0
					// and count min(2, 1) = 1, position 1 gives start 0 and count 2, position 5
					// gives start 4 and count 2.
					if (position <= 1)
					{
						startPosition = 0;
					}
					else
					{
						startPosition = position - 1;
					}

					if (startPosition == 0)
						count = Math.min(2, position + 1);
					AppUtils.log("zgallerymultiplephotos left; position: ", "" + startPosition);

					Object loadtaskParams[] = { startPosition, inflatedView, 0, count };

					try
					{
						new MorePhotosLoadTask(gallery).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loadtaskParams);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			else if (position >= gallery.photos.size())
			{
				AppUtils.log("zgallerymultiplephotos right; position: ", "" + position);

				Object loadtaskParams[] = { position, inflatedView, 1, 2 };

				try
				{
					new MorePhotosLoadTask(gallery).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loadtaskParams);
				}
				catch (RejectedExecutionException e)
				{
					e.printStackTrace();
				}
			}
		}

		// Only a newly inflated view is added, because a reused view found by its tag is already a
		// child of the container.
		if (container.findViewWithTag(position) == null)
		{
			container.addView(inflatedView);
		}

		return inflatedView;
	}


	@Override
	public void finishUpdate(ViewGroup container)
	{
	}

	@Override
	public int getCount()
	{
		return gallery.totalPhotoCount;
	}

	@Override
	public int getItemPosition(Object object)
	{
		// Returning POSITION_NONE makes the pager destroy and rebuild every page whenever
		// notifyDataSetChanged is called.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// instantiateItem returns the page view itself, so an identity check is enough.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader)
	{

	}

	@Override
	public Parcelable saveState()
	{
		return null;
	}

	@Override
	public void startUpdate(ViewGroup container)
	{

	}
}
