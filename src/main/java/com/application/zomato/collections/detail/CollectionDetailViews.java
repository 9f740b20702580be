/*
 * Holds every view that the detail screen's listeners and loaders touch, each found by id once
 * when the object is built. The activity must already have its layout set at that point.
 * findViewById gives null for an id that is not in the layout, and each cast assumes the view has
 * the declared type.
 */
package com.application.zomato.collections.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.zomato.ui.android.EmptyStates.NoContentView;

/**
 * The views of the collection details screen, looked up once from its layout.
 */
class CollectionDetailViews {

    final TextView backButton;
    final TextView settingsButton;
    final View shareButton;
    final TextView titleView;
    final View headerView;
    final View statusBarSpace;
    final View headerStatusBarSpace;
    /**
     * The restaurant grid; it is hidden while restaurants load for the editor, or when the first
     * page fails.
     */
    final RecyclerView recyclerView;
    /**
     * Shown when nothing has loaded; CollectionLoader puts a RetryLoadClickListener on its refresh
     * action.
     */
    final NoContentView noContentView;
    /**
     * Progress view, made visible at a retry or at a restaurant edit and hidden again when a
     * loader finishes.
     */
    final View loadingView;
    /**
     * Hosts the owner's sheet; each sheet listener dismisses it before acting.
     */
    final BottomSheetLayout bottomSheet;

    CollectionDetailViews(CollectionDetailsActivity activity) {
        backButton = (TextView) activity.findViewById(R.id.collection_custom_back_icon);
        settingsButton = (TextView) activity.findViewById(R.id.collection_settings_icon);
        shareButton = activity.findViewById(R.id.collection_share_icon);
        titleView = (TextView) activity.findViewById(R.id.collection_actionbar_title);
        headerView = activity.findViewById(R.id.collection_actionbar_background);
        statusBarSpace = activity.findViewById(R.id.collection_status_bar_space);
        headerStatusBarSpace = activity.findViewById(R.id.collection_header_status_bar_space);
        recyclerView = (RecyclerView) activity.findViewById(R.id.collection_recyclerview);
        noContentView = (NoContentView) activity.findViewById(R.id.collection_no_content_view);
        loadingView = activity.findViewById(R.id.collection_progress);
        bottomSheet = (BottomSheetLayout) activity.findViewById(R.id.collection_bottom_sheet);
    }
}
