/*
 * Binds Album items to grid cells that show a square thumbnail, the album name, its photo count
 * and a badge. Cells are recycled through AlbumViewHolder, which is stored as the view's tag, and
 * their size comes from the columnWidth set by the activity.
 */
package com.zomato.zmultipleimagelibrary.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zomato.ui.android.image.ImageLoaderUtils;
import com.zomato.zmultipleimagelibrary.LayoutRes;
import com.zomato.zmultipleimagelibrary.ResourceIds;
import com.zomato.zmultipleimagelibrary.StringRes;
import com.zomato.zmultipleimagelibrary.models.Album;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class AlbumAdapter extends BaseGridAdapter<Album> {

  public AlbumAdapter(final Context context, final ArrayList<Album> albums) {
    super(context, albums);
  }

  /**
   * An inflated cell keeps its holder in the tag, so a recycled convertView skips the findViewById
   * calls. The thumbnail is a columnWidth square, which is 0 until setColumnWidth is called. The
   * badge shows only when the album's position field is above 0. A path that starts with http in
   * any case loads remotely with a new ProgressBar for each bind; any other path loads as a local
   * file.
   */
  @Override
  public View getView(final int pos, View convertView, final ViewGroup container) {
    final AlbumViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(LayoutRes.grid_view_item_album_select, container, false);
      holder = new AlbumViewHolder();
      holder.thumbnail = (ImageView) convertView.findViewById(ResourceIds.image_view_album_image);
      holder.nameView = (TextView) convertView.findViewById(ResourceIds.text_view_album_name);
      holder.photoCountView = (TextView) convertView
          .findViewById(ResourceIds.text_view_album_photo_count);
      holder.selectedCountView = (TextView) convertView
          .findViewById(ResourceIds.text_view_album_selected_image_count);
      convertView.setTag(holder);
    } else {
      holder = (AlbumViewHolder) convertView.getTag();
    }
    holder.thumbnail.getLayoutParams().width = columnWidth;
    holder.thumbnail.getLayoutParams().height = columnWidth;
    holder.nameView.setText(items.get(pos).name);
    holder.photoCountView.setText(String.valueOf(items.get(pos).count));
    if (items.get(pos).position > 0) {
      holder.selectedCountView.setText(context.getString(StringRes.selected, items.get(pos).position));
      holder.selectedCountView.setVisibility(View.VISIBLE);
    } else {
      holder.selectedCountView.setVisibility(View.GONE);
    }
    //load thumbnail image
    if (items.get(pos).path.toLowerCase().startsWith("http")) {
      ImageLoaderUtils.displayImage(holder.thumbnail, new ProgressBar(context), items.get(pos).path);
    } else {
      ImageLoaderUtils.displayLocalImage(items.get(pos).path, holder.thumbnail,
          ImageLoaderUtils.DEFAULT_OPTIONS);
    }
    return convertView;
  }
}
