/*
 * Binds Photo items to square grid cells, with the overlay view shown only for photos whose
 * selected flag is set. Cells are recycled through PhotoViewHolder, and their size comes from
 * columnWidth.
 */
package com.zomato.zmultipleimagelibrary.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zomato.ui.android.image.ImageLoaderUtils;
import com.zomato.zmultipleimagelibrary.LayoutRes;
import com.zomato.zmultipleimagelibrary.ResourceIds;
import com.zomato.zmultipleimagelibrary.models.Photo;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class PhotoAdapter extends BaseGridAdapter<Photo> {

  public PhotoAdapter(final Context context, final ArrayList<Photo> photos) {
    super(context, photos);
  }

  @Override
  public View getView(final int pos, View convertView, final ViewGroup container) {
    PhotoViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(LayoutRes.grid_view_item_image_select, container, false);
      holder = new PhotoViewHolder();
      holder.thumbnail = (ImageView) convertView.findViewById(ResourceIds.image_view_image_select);
      holder.overlay = convertView.findViewById(ResourceIds.view_alpha);
      convertView.setTag(holder);
    } else {
      holder = (PhotoViewHolder) convertView.getTag();
    }
    // Each cell is columnWidth square, while the overlay is 7 px narrower; for a 540 px column the
    // overlay is 533 by 540.
    holder.thumbnail.getLayoutParams().width = columnWidth;
    holder.thumbnail.getLayoutParams().height = columnWidth;

    holder.overlay.getLayoutParams().width = columnWidth - 7;
    holder.overlay.getLayoutParams().height = columnWidth;

    // The visibility is set in both branches, so a recycled cell never keeps the overlay from its
    // previous photo.
    if (items.size() > pos && items.get(pos).selected) {
      holder.overlay.setVisibility(View.VISIBLE);
    } else {
      holder.overlay.setVisibility(View.GONE);
    }
    if (items.get(pos).path.toLowerCase().startsWith("http")) {
      ImageLoaderUtils.displayImage(holder.thumbnail, new ProgressBar(context), items.get(pos).path);
    } else {
      ImageLoaderUtils.displayLocalImage(items.get(pos).path, holder.thumbnail,
          ImageLoaderUtils.DEFAULT_OPTIONS);
    }
    return convertView;
  }
}
