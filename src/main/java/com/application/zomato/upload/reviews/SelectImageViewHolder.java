/*
 * Looks up, once per inflated container, the views that the photo selection screen toggles.
 * Loaders and fetch callbacks reach them through the fragment's viewHolder to switch between
 * progress, grid, empty and Instagram connect states.
 */
package com.application.zomato.upload.reviews;

import android.view.View;
import android.widget.ProgressBar;

import com.application.zomato.R;
import com.zomato.ui.android.EmptyStates.NoContentView;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.internal.GridViewWithHeaderAndFooter;

class SelectImageViewHolder {
    ProgressBar progressBar;
    ZTextView actionBarTitle;
    ZTextView hintText;
    View backButton;
    View proceedButton;
    /**
     * A grid with header and footer support. The paging code removes the loading footer from it
     * when paging ends.
     */
    GridViewWithHeaderAndFooter gridView;
    /**
     * The empty or error state. Callers set its type, message or refresh listener before showing
     * it.
     */
    NoContentView noContentView;
    View instagramConnectButton;
    /**
     * Made visible when Instagram access is revoked, and hidden when an Instagram fetch starts.
     */
    View instagramConnectContainer;

    final SocialPhotosFragment fragment;

    SelectImageViewHolder(final SocialPhotosFragment fragment,
                          final View container) {
        this.fragment = fragment;

        progressBar = (ProgressBar) container
                .findViewById(R.id.progress_bar_image_select);
        actionBarTitle = (ZTextView) container
                .findViewById(R.id.actionbar_title);
        hintText = (ZTextView) container.findViewById(R.id.hint_text);
        backButton = container.findViewById(R.id.back_iconfont);
        proceedButton = container.findViewById(R.id.proceed_button);
        gridView = (GridViewWithHeaderAndFooter) container
                .findViewById(R.id.grid_view_image_select);
        noContentView = (NoContentView) container
                .findViewById(R.id.no_content_view);
        instagramConnectButton = container
                .findViewById(R.id.instagram_connect_button);
        instagramConnectContainer = container
                .findViewById(R.id.instagram_connect_container);
    }
}
