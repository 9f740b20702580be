/*
 * Holds the views of the photo review screen for PhotoReviewFragment, found once by id in the
 * constructor so the fragment and its listeners can share them through plain fields. Nothing here
 * is looked up again later, so the fields always refer to the root passed in.
 */
package com.application.zomato.upload.photos;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ViewSwitcher;

import com.application.zomato.R;
import com.zomato.ui.android.EmptyStates.NoContentView;
import com.zomato.ui.android.TextViews.ZTextView;

class PhotoListViews {
    final PhotoReviewFragment owner;

    View backButton;
    NoContentView noPhotosView;
    ViewSwitcher switcher;
    View root;
    Toolbar toolbar;
    RecyclerView photosList;
    ZTextView titleView;
    FloatingActionButton addPhotoFab;
    View proceedButton;

    /**
     * findViewById returns null for any id missing from root, so such a field stays null instead
     * of failing here. A view of the wrong class fails its cast at once.
     */
    PhotoListViews(PhotoReviewFragment owner, View root) {
        this.owner = owner;

        this.root = root;
        this.toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        this.photosList = (RecyclerView) root.findViewById(R.id.photos_list);
        this.backButton = root.findViewById(R.id.back_iconfont);
        this.titleView = (ZTextView) root.findViewById(R.id.actionbar_title);
        this.proceedButton = root.findViewById(R.id.proceed_button);
        this.switcher = (ViewSwitcher) root.findViewById(R.id.switcher);
        this.noPhotosView = (NoContentView) root.findViewById(R.id.no_photos);
        this.addPhotoFab = (FloatingActionButton) root.findViewById(R.id.fab_addphoto);
    }

}
