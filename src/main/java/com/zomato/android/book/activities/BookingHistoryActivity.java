/*
 * Shows a user's table-booking history in a tab strip over a view pager, with a progress view
 * while the first page loads and a no-content view with retry when loading cannot start. onCreate
 * binds the views and starts loadHistory, which configures a single reused BookingHistoryRequest
 * with the current offset and optional restaurant id and submits it with a fresh callback. When a
 * child screen returns with request code 100 and RESULT_OK, offset resets to zero, every fragment
 * is removed, the adapter is dropped and history loads again.
 */
package com.zomato.android.book.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.zomato.android.book.BookViewIds;
import com.zomato.android.book.LayoutResources;
import com.zomato.android.book.StringIds;
import com.zomato.android.book.adapters.BookingsPagerAdapter;
import com.zomato.android.book.async.BookingHistoryRequest;
import com.zomato.android.book.models.BookingHistory;
import com.zomato.android.book.util.AppUtils;
import com.zomato.listeners.ActionCallback;
import com.zomato.ui.android.EmptyStates.NoContentView;
import com.zomato.ui.android.ProgressView.ZProgressView;
import com.zomato.ui.android.Tabs.PagerSlidingTabStrip;
import com.zomato.ui.android.common.UiUtils;

import java.util.List;

public class BookingHistoryActivity extends ZBaseBackActivity {
    BookingsPagerAdapter adapter;
    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    /**
     * Paging offset sent with each request; zero means the first page, which is the only case that
     * shows the full loading state.
     */
    int offset = 0;
    private ActionCallback fetchListener;
    private BookingHistoryRequest historyFetcher;
    BookingHistory bookingHistory;
    private ZProgressView progressView;
    /**
     * Restaurant id from the "res_id" extra; zero means no restaurant filter is set on the
     * request.
     */
    private int resId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_booking_history);
        setupTitleBar(getString(StringIds.title_activity_booking_history));
        if (getIntent().getIntExtra("res_id", 0) != 0) {
            resId = getIntent().getIntExtra("res_id", 0);
        }
        progressView = (ZProgressView) findViewById(BookViewIds.progress_view);
        tabStrip = (PagerSlidingTabStrip) findViewById(BookViewIds.tabs);
        UiUtils.styleTabStrip(tabStrip, this);
        viewPager = (ViewPager) findViewById(BookViewIds.viewpager);

        // Runs after the views are bound, because loadHistory calls toggleLoading, which changes
        // the visibility of progressView, tabStrip and viewPager.
        loadHistory();
    }

    public void loadHistory() {
        if (offset == 0) {
            toggleLoading(0);
        }
        // A new callback is created for every load and is attached to the request before submit.
        fetchListener = new BookingHistoryCallback2(this);
        if (historyFetcher != null) {
            // The same request object is reused, so any earlier submission is cancelled before the
            // new offset is applied.
            historyFetcher.cancel();
        } else {
            // If construction throws, the no-content view is shown and the load stops here, since
            // historyFetcher stays null.
            try {
                historyFetcher = new BookingHistoryRequest();
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
                showNoContent();
                return;
            }
        }
        AppUtils.logEvent("bookTable", "fetching booking history... offset " + offset);
        historyFetcher.setOffset(offset);
        // A nonzero id stays set on the reused request for later loads, since it is never cleared.
        if (resId != 0) {
            historyFetcher.setResId(resId);
        }
        historyFetcher.setListener(fetchListener);
        historyFetcher.submit();
    }

    final void showNoContent() {
        NoContentView view = (NoContentView) findViewById(BookViewIds.no_content);
        view.setOnRefreshClickListener(new BookingHistoryRetryListener(this, view));
        // view type 1 when the network is available, 0 otherwise
        if (AppUtils.isNetworkAvailable(this)) {
            view.setNoContentViewType(1);
        } else {
            view.setNoContentViewType(0);
        }
        view.setVisibility(View.VISIBLE);
    }

    // 0 shows the progress view, any other value shows the tabs and pager
    void toggleLoading(int show) {
        if (show == 0) {
            progressView.setVisibility(View.VISIBLE);
            tabStrip.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        } else {
            progressView.setVisibility(View.GONE);
            tabStrip.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            offset = 0;
            // Entries in this list are null-checked before removal, so the loop skips empty slots.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }
            }
            // Cleared with offset back at zero so the reload starts again from the first page,
            // with the progress view showing.
            adapter = null;
            loadHistory();
        }
    }
}
