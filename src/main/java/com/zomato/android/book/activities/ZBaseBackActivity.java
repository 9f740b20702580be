/*
 * Base activity for the booking screens. It supplies a custom action-bar view with a title, an
 * optional subtitle, a back icon and a menu slot. It also marks each activity active or inactive
 * through ViewUtils as it resumes and pauses. Every title-bar builder inflates the same layout,
 * fills it and hands it to setupActionBar, which installs it and zeroes the toolbar insets. The
 * home item is routed to onBackPressed, so subclass overrides of onBackPressed also cover the up
 * arrow.
 */
package com.zomato.android.book.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import com.zomato.android.book.BookViewIds;
import com.zomato.android.book.LayoutResources;
import com.zomato.android.book.async.BookingRequest;
import com.zomato.android.book.util.ViewUtils;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.baseClasses.BaseAppCompactActivity;

public class ZBaseBackActivity extends BaseAppCompactActivity {

    /**
     * Static and public, so it outlives any single activity and is shared by every booking screen.
     * It is reset only where code sets it to null, as CheckAvailabilityActivity does.
     */
    public static BookingRequest currentSession = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Does nothing when the theme provides no support action bar, so the custom view is then never
     * attached.
     */
    private void setupActionBar(View actionbarView) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDefaultDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(actionbarView);

            try {
                // Takes the custom view's parent to be the Toolbar once setCustomView has run.
                // Zeroing its insets lets the view span the full bar, and any cast or null failure
                // is only logged.
                final Toolbar parent = (Toolbar) actionbarView.getParent();
                parent.setContentInsetsAbsolute(0,0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setupTitleBarWithSubtitle(String title, String subTitle) {

        // Inflated with a null parent because the action bar attaches it in setupActionBar.
        View actionbarView = LayoutInflater.from(this).inflate(LayoutResources.book_action_bar, null);
        IconFont iconBack = (IconFont) actionbarView.findViewById(BookViewIds.icon_back);
        // This builder wires ToolbarBackListener. setupTitleBar wires NavBackListener, and
        // setupFullTitleBar defaults to HeaderBackListener.
        iconBack.setOnClickListener(new ToolbarBackListener(this));
        ZTextView titleText = (ZTextView) actionbarView.findViewById(BookViewIds.tv_title);
        titleText.setText(title);

        // The top title line stays hidden unless a non-empty subtitle is given, so null and ""
        // both mean no subtitle.
        if (subTitle != null && !subTitle.isEmpty()) {
            ZTextView titleTop = (ZTextView) actionbarView.findViewById(BookViewIds.tv_title_top);
            titleTop.setText(subTitle);
            actionbarView.findViewById(BookViewIds.tv_title_top).setVisibility(View.VISIBLE);
        }

        setupActionBar(actionbarView);
    }

    public void setupTitleBar(String title) {

        View actionbarView = LayoutInflater.from(this).inflate(LayoutResources.book_action_bar, null);
        IconFont iconBack = (IconFont) actionbarView.findViewById(BookViewIds.icon_back);
        iconBack.setOnClickListener(new NavBackListener(this));
        ZTextView titleText = (ZTextView) actionbarView.findViewById(BookViewIds.tv_title);
        titleText.setText(title);

        setupActionBar(actionbarView);
    }

    /**
     * This builder wires no listener on the back icon.
     */
    public void setupTitleBarWithMenu(String title, String menu, boolean isIcon, @Nullable View.OnClickListener listener) {
        View actionbarView = LayoutInflater.from(this).inflate(LayoutResources.book_action_bar, null);
        ZTextView titleText = (ZTextView) actionbarView.findViewById(BookViewIds.tv_title);
        titleText.setText(title);

        // isIcon chooses which of two menu slots is shown, an icon-font view or a text view. A
        // null listener leaves the slot visible but unwired.
        if (isIcon) {
            IconFont menuIcon = (IconFont) actionbarView.findViewById(BookViewIds.icon_menu);
            menuIcon.setVisibility(View.VISIBLE);
            menuIcon.setText(menu);
            if (listener != null)
                menuIcon.setOnClickListener(listener);
        } else {
            ZTextView menuText = (ZTextView) actionbarView.findViewById(BookViewIds.tv_menu);
            menuText.setVisibility(View.VISIBLE);
            menuText.setText(menu);
            if (listener != null)
                menuText.setOnClickListener(listener);
        }

        setupActionBar(actionbarView);
    }

    public void setupFullTitleBar(String backIconText, @Nullable View.OnClickListener backClickListener
            , String title, boolean showMenu, String menu, boolean isMenuIcon, @Nullable View.OnClickListener listener) {
        View actionbarView = LayoutInflater.from(this).inflate(LayoutResources.book_action_bar, null);

        IconFont backIcon = (IconFont) actionbarView.findViewById(BookViewIds.icon_back);
        View backIconContainer = actionbarView.findViewById(BookViewIds.icon_back_container);
        // A null or empty backIconText keeps the layout's default glyph.
        if (backIconText != null && !backIconText.isEmpty()) {
            backIcon.setText(backIconText);
        }
        // The listener goes on the container around the icon. Without a custom listener, the
        // container falls back to HeaderBackListener.
        if (backClickListener != null) {
            backIconContainer.setOnClickListener(backClickListener);
        } else {
            backIconContainer.setOnClickListener(new HeaderBackListener(this));
        }

        ZTextView titleText = (ZTextView) actionbarView.findViewById(BookViewIds.tv_title);
        titleText.setText(title);
        // With showMenu false, both menu slots keep their layout state, and menu, isMenuIcon and
        // listener are ignored.
        if (showMenu) {
            if (isMenuIcon) {
                IconFont menuIcon = (IconFont) actionbarView.findViewById(BookViewIds.icon_menu);
                menuIcon.setVisibility(View.VISIBLE);
                menuIcon.setText(menu);
                if (listener != null)
                    menuIcon.setOnClickListener(listener);
            } else {
                ZTextView menuText = (ZTextView) actionbarView.findViewById(BookViewIds.tv_menu);
                menuText.setVisibility(View.VISIBLE);
                menuText.setText(menu);
                if (listener != null)
                    menuText.setOnClickListener(listener);
            }
        }

        setupActionBar(actionbarView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home reports true to mark the event handled. Other items return the superclass's answer.
        boolean returnVal = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
                break;
        }

        return returnVal;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The mark is set after super.onResume and cleared after super.onPause, so callbacks that
        // check ViewUtils.isActivityActive only touch views in between.
        ViewUtils.markActivityActive(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ViewUtils.markActivityInactive(this);
    }

}
