/*
 * RecyclerView adapter for the photo review list. It keeps two lists that must stay index-aligned:
 * uploadObjects, the ItemDetails to upload, and items, the PhotoItem rows adding caption, tags and
 * validity flags. A PhotoAdapterObserver registered at construction rebuilds items from
 * uploadObjects on each notifyDataSetChanged, while setImagePaths rebuilds both from new paths.
 * getUploadObjects writes captions back into the ItemDetails before they are handed on, and row
 * taps reach the PhotoActionListener given to the constructor.
 */
package com.application.zomato.upload.photos;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.ItemDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PhotoReviewAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<PhotoItem> items;
    ArrayList<ItemDetails> uploadObjects;
    PhotoActionListener listener;

    PhotoReviewAdapter(Context c, ArrayList<ItemDetails> uploadObjectsList, PhotoActionListener photoActionListener) {
        context = c;
        uploadObjects = uploadObjectsList;
        listener = photoActionListener;

        items = new ArrayList<>();
        // Registered here so the fragment's first notifyDataSetChanged after setAdapter fills
        // items; until then items is empty and getItemCount returns 0.
        registerDataObserver();
    }

    private void registerDataObserver() {
        registerAdapterDataObserver(new PhotoAdapterObserver(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 0 is handled, matching the type every PhotoItem constructor assigns.
        switch (viewType) {
            case 0:
                return new AddPhotoViewHolder(this, LayoutInflater.from(this.context).inflate(R.layout.photo_tag_share_object, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof PhotoViewHolder) {
            PhotoItem item = items.get(position);
            View view = holder.itemView;
            switch(item.viewType) {
                case 0:
                    view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                    ((PhotoViewHolder) holder).bind(item, position);
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Fill the objects list with the objects from uploadObjects array
    // and keep the caption, tags and validity flags of previous items. Called when adapter is notified.
    final void refreshItems() {
        // Copy of the previous rows so their caption, tags and flags can be matched by path after
        // items is cleared.
        ArrayList<PhotoItem> oldItems = new ArrayList<PhotoItem>(items);
        items.clear();
        for(ItemDetails i: uploadObjects) {
            PhotoItem newItem = new PhotoItem(this, i);
            for(PhotoItem j : oldItems) {
                // Paths match ignoring case and the first matching old row wins; for example an
                // old row for /a/IMG.jpg with caption x gives the new /a/img.jpg row caption x.
                // Unmatched rows start with null caption and tags and both flags false.
                if(j.photo.getTitle().equalsIgnoreCase(newItem.photo.getTitle())) {
                    newItem.tags = j.tags;
                    newItem.caption = j.caption;
                    newItem.tooSmall = j.isTooSmall();
                    newItem.badAspectRatio = j.isBadAspectRatio();
                    break;
                }
            }
            items.add(newItem);
        }
    }

    // Create uploadObjects list with the image paths passed in arguments
    private ArrayList<ItemDetails> createUploadObjects(ArrayList<String> paths) {
        // One ItemDetails per path with the path as its title; order and duplicates are kept.
        ArrayList<ItemDetails> uploadObjects = new ArrayList<>();
        for (String path : paths) {
            ItemDetails itemDetails = new ItemDetails();
            itemDetails.setTitle(path);
            uploadObjects.add(itemDetails);
        }
        return uploadObjects;
    }

    boolean isTooSmall(BitmapFactory.Options options) {
        // Either side below AppUtils.minPhotoSize marks the photo too small. If the bounds decode
        // failed, both sides are -1 and the check counts the photo as too small for any
        // non-negative minimum.
        return ((options.outHeight < AppUtils.minPhotoSize) || (options.outWidth < AppUtils.minPhotoSize));
    }

    ArrayList<ItemDetails> getUploadObjects() {
        // Indexes items with the uploadObjects count, so items needs at least as many rows in the
        // same order. Only rows with both caption and tags get a description from
        // AppUtils.extractTags; others keep what they had. The adapter's own list is changed and
        // returned.
        for (int i = 0; i < uploadObjects.size(); ++i) {
            if(items.get(i).caption != null && items.get(i).tags != null) {
                uploadObjects.get(i).description = AppUtils.extractTags(items.get(i).caption, items.get(i).tags);
            }
        }
        return uploadObjects;
    }

    void setCaption(int position, SpannableStringBuilder caption, HashMap<StyleSpan, Integer> tags) {
        // position indexes items only; the caption reaches uploadObjects later through
        // getUploadObjects.
        items.get(position).caption = caption;
        items.get(position).tags = tags;
    }

    // Replace the photos with the given image paths, reusing existing items for paths already present
    void setImagePaths(ArrayList<String> paths) {
        // A new list replaces the old one, so any list the fragment held is no longer the
        // adapter's.
        uploadObjects = createUploadObjects(paths);

        boolean found = false;
        Iterator<String> photoPathIterator = paths.iterator();
        // Each path reuses the first old row whose path equals it exactly (case-sensitive, unlike
        // refreshItems), keeping its caption and flags; for example rows [a, b] with paths [b, c]
        // give [b reused, c new]. A path listed twice gets the same PhotoItem object at both
        // positions.
        ArrayList<PhotoItem> temp = new ArrayList<PhotoItem>(items);
        items.clear();
        while(photoPathIterator.hasNext()) {
            String item = photoPathIterator.next();
            Iterator<PhotoItem> photoIterator = temp.iterator();
            while(photoIterator.hasNext()) {
                PhotoItem zPhotoItem = photoIterator.next();
                if(zPhotoItem.photo.title.equals(item)) {
                    items.add(zPhotoItem);
                    found = true;
                    break;
                }
            }
            if(!found) {
                ItemDetails itemDetails = new ItemDetails();
                itemDetails.setTitle(item);
                PhotoItem photoItem = new PhotoItem(this, itemDetails);
                items.add(photoItem);
            }
            // Reset per path; otherwise every path after the first match would skip creating its
            // row.
            found = false;
        }
    }

    boolean hasInvalidPhotos() {
        // Returns true at the first row with either flag; rows never bound still have both flags
        // false.
        for(PhotoItem i : items) {
            if (i.isBadAspectRatio() || i.isTooSmall()) return true;
        }
        return false;
    }

    boolean hasBadAspectRatio(BitmapFactory.Options options) {
        // Returns true when proportions are acceptable: shorter side over longer side, times
        // displayWidth minus 500, must exceed minPhotoSize. For 1000x500 on a 1080-wide display
        // that is 0.5 * 580 = 290. updateState flags the photo when this is false.
        return (((float) (Math.min(options.outWidth, options.outHeight)) / (float) (Math.max(options.outWidth, options.outHeight))) * (AppUtils.displayWidth - 500.0F)) > AppUtils.minPhotoSize;
    }

}
