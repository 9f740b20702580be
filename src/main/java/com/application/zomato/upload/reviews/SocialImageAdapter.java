/*
 * Grid adapter for picking images, where each DeviceInfo's enabled flag marks it as selected. The
 * constructor counts the items already enabled. toggleSelection flips one item, keeps that count
 * in step and refuses new picks once the count reaches maxSelection. getSelectedItems collects the
 * enabled items. getView sizes each cell to the column width, shows the overlay on selected cells
 * and loads the image from the item's device ID.
 */
package com.application.zomato.upload.reviews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.data.DeviceInfo;
import com.zomato.ui.android.image.ImageLoaderUtils;
import com.zomato.zmultipleimagelibrary.SelectionLimit;
import com.zomato.zmultipleimagelibrary.adapters.BaseGridAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class SocialImageAdapter extends BaseGridAdapter<DeviceInfo> implements Serializable {
    private Context context2;
    private ArrayList<DeviceInfo> items2;
    private int maxSelection;
    /**
     * Number of enabled items; only the constructor and toggleSelection change it, so items added
     * through addItems are not counted even when already enabled.
     */
    private int selectedCount = 0;

    public SocialImageAdapter(Context context, ArrayList<DeviceInfo> items) {
        super(context, items);
        this.items2 = items;
        this.context2 = context;
        Iterator it = items.iterator();
        while (it.hasNext()) {
            if (((DeviceInfo) it.next()).isEnabled()) {
                this.selectedCount++;
            }
        }
    }

    @Override
    public View getView(int position, View convertview, ViewGroup viewgroup) {
        View view;
        ImageViewHolder holder;
        // A null convertview means a new cell is inflated and its holder is stored as the view's
        // tag; otherwise the holder is read back from the tag of the root view inside convertview.
        if (convertview == null) {
            view = this.inflater.inflate(R.layout.grid_view_item_image_select, viewgroup, false);
            holder = new ImageViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.image_view_image_select);
            holder.alphaView = view.findViewById(R.id.view_alpha);
            view.setTag(holder);
        } else {
            view = convertview.findViewById(R.id.root);
            holder = (ImageViewHolder) view.getTag();
        }
        holder.imageView.getLayoutParams().width = this.columnWidth;
        holder.imageView.getLayoutParams().height = this.columnWidth;
        ViewGroup.LayoutParams params = holder.alphaView.getLayoutParams();
        // The overlay is 7 pixels narrower than the column and as tall as it; for example, a
        // 120-pixel column gives a 113 by 120 overlay.
        params.width = this.columnWidth - 7;
        params.height = this.columnWidth;
        if (this.items.get(position).isEnabled()) {
            holder.alphaView.setVisibility(View.VISIBLE);
        } else {
            holder.alphaView.setVisibility(View.GONE);
            ((FrameLayout) view).setForeground(null);
        }
        ImageLoaderUtils.displayImage(holder.imageView, new ProgressBar(this.context2), this.items2.get(position).getDeviceId());
        return view;
    }

    public void toggleSelection(int position) {
        // Until setMaxSelection is called the limit is 0, so selecting any unselected item shows
        // the limit toast, while deselecting always works.
        if (!this.items2.get(position).isEnabled() && this.selectedCount >= this.maxSelection) {
            Toast.makeText(this.context2, String.format(this.context2.getString(R.string.limit_exceeded), new Object[]{Integer.valueOf(SelectionLimit.photoLimit)}), Toast.LENGTH_SHORT).show();
        } else if (this.items2.get(position).isEnabled()) {
            this.items2.get(position).setEnabled(false);
            this.selectedCount--;
        } else {
            this.items2.get(position).setEnabled(true);
            this.selectedCount++;
        }
    }

    public void addItems(ArrayList<DeviceInfo> newItems) {
        this.items2.addAll(newItems);
    }

    public ArrayList<DeviceInfo> getSelectedItems() {
        ArrayList<DeviceInfo> selected = new ArrayList();
        Iterator it = this.items2.iterator();
        while (it.hasNext()) {
            DeviceInfo image = (DeviceInfo) it.next();
            if (image.isEnabled()) {
                selected.add(image);
            }
        }
        return selected;
    }

    public void setMaxSelection(int maxSelection) {
        this.maxSelection = maxSelection;
    }
}
