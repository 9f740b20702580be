/*
 * Applies a deal chosen from the deals pager. onResult stores the deal and its id on the fragment,
 * logs analytics and then takes one of two paths: if the current pager page cannot be found or has
 * no size, a placeholder card with a Remove button replaces the pager at once; otherwise a white
 * box, header, title, description and Remove button are laid over the page at its positions and
 * animated over 200 ms into a banner. Either path changes the legend text and hides the deal icon.
 * The overlay views live on the fragment and are reused, and the deal listeners read this object's
 * layout, text and icon fields.
 */
package com.zomato.android.book.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zomato.android.book.BookDimenIds;
import com.zomato.android.book.BookViewIds;
import com.zomato.android.book.ColorIds;
import com.zomato.android.book.DrawableResources;
import com.zomato.android.book.LayoutResources;
import com.zomato.android.book.StringIds;
import com.zomato.android.book.models.Deal;
import com.zomato.android.book.util.BookingAnalytics;
import com.zomato.listeners.ObjectCallback;
import com.zomato.ui.android.Buttons.ButtonSize;
import com.zomato.ui.android.Buttons.ButtonStyle;
import com.zomato.ui.android.Buttons.ZButton;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.FontFace;
import com.zomato.ui.android.TextViews.TextColorType;
import com.zomato.ui.android.TextViews.TextViewType;
import com.zomato.ui.android.TextViews.ZTextView;

class DealSelectionCallback implements ObjectCallback {
    final BookingFragment host;
    /**
     * Layout that receives the placeholder or overlay views; its minimumHeight is also animated.
     */
    final RelativeLayout parentLayout;
    /**
     * Set to the showing-current-deal string while a deal is applied; the remove listeners hand it
     * back to updateDealsLegend.
     */
    final TextView currentDealText;
    /**
     * Hidden while a deal is applied and shown again by both remove listeners.
     */
    final IconFont currentDealIcon;

    DealSelectionCallback(BookingFragment host, RelativeLayout relativeLayout, TextView textView, IconFont iconFont) {
        this.host = host;
        parentLayout = relativeLayout;
        currentDealText = textView;
        currentDealIcon = iconFont;
    }

    @Override
    public void onResult(Object result) {
        // The result must be a non-null Deal, since getId is called on it straight away.
        host.deal = (Deal) result;
        host.dealId = host.deal.getId();
        BookingAnalytics.trackTableAction(host.activity.getBaseContext(), host.restaurant, "dealSelection", host.dealId, host.screenName);
        // The page is found by its on-screen position, since child indexes do not follow
        // adapter positions once the pager has recycled children.
        View currentPage = findCurrentPage();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) host.activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        // Screen width in pixels, used for the scaleX factor and the button's final x.
        int pageWidth = displayMetrics.widthPixels;
        int[] location = new int[2];
        // Only the pager's y is used, to turn page positions into offsets from the pager top.
        host.viewPager.getLocationOnScreen(location);
        // With no page, or a page of zero width or height, there is nothing to measure for the
        // animation, so the placeholder path runs with no animation.
        if (currentPage == null || currentPage.getWidth() <= 0 || currentPage.getHeight() <= 0) {
            // The placeholder is inflated once and reused; later selections only reset its params,
            // padding, text and button.
            if (host.placeholderView == null) {
                host.placeholderView = View.inflate(host.activity, LayoutResources.deals_pager_item, null);
            }
            host.placeholderView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            int padding = host.getResources().getDimensionPixelOffset(BookDimenIds.padding_side);
            host.placeholderView.setPadding(padding, padding, padding, padding);
            ZTextView headerView = (ZTextView) host.placeholderView.findViewById(BookViewIds.tv_deal_header);
            headerView.setText(host.getString(StringIds.deal_applied));
            headerView.setTextColor(host.getResources().getColor(ColorIds.color_green));
            ((ZTextView) host.placeholderView.findViewById(BookViewIds.tv_deal_title)).setText(host.deal.getTitle());
            ((ZTextView) host.placeholderView.findViewById(BookViewIds.tv_deal_description)).setText(host.deal.getDescription());
            ZButton applyButton = (ZButton) host.placeholderView.findViewById(BookViewIds.btn_deal_apply);
            applyButton.setBackgroundResource(DrawableResources.rounded_rect_unfilled_light_grey);
            applyButton.setTextColor(host.getResources().getColor(ColorIds.color_red));
            applyButton.setText(host.getString(StringIds.remove));
            // The Remove button clears the deal through ClearDealClickListener, which also takes
            // this placeholder out of parentLayout so it can be added again next time.
            applyButton.setOnClickListener(new ClearDealClickListener(this));
            host.placeholderView.setVisibility(View.VISIBLE);
            parentLayout.addView(host.placeholderView);
            host.viewPager.setVisibility(View.GONE);
        } else {
            int[] pageLocation = new int[2];
            currentPage.getLocationOnScreen(pageLocation);
            // y is made relative to the pager while x stays absolute; for example a pager at
            // screen y 400 with its page at y 400 gives offset 0.
            float pageOffsetY = (float) (pageLocation[1] - location[1]);
            float pageOffsetX = (float) pageLocation[0];
            float targetWidth = (float) currentPage.getWidth();
            // The box is the page's height plus one side padding.
            float targetHeight = (float) (currentPage.getHeight() + host.getResources().getDimensionPixelOffset(BookDimenIds.padding_side));
            // Each overlay view is created on first use and reused, getting new params and
            // positions each time.
            if (host.optionsLayout == null) {
                host.optionsLayout = new RelativeLayout(host.activity);
            }
            host.optionsLayout.setLayoutParams(new RelativeLayout.LayoutParams((int) targetWidth, (int) targetHeight));
            host.optionsLayout.setX(pageOffsetX);
            host.optionsLayout.setY(pageOffsetY);
            host.optionsLayout.setBackgroundColor(host.getResources().getColor(ColorIds.color_white));
            ZTextView headerView = (ZTextView) currentPage.findViewById(BookViewIds.tv_deal_header);
            headerView.getLocationOnScreen(pageLocation);
            float headerX = (float) pageLocation[0];
            // Every y below is the page offset plus the child's y inside its parent, while every x
            // comes straight from the child's screen location.
            float headerY = pageOffsetY + headerView.getY();
            if (host.titleView == null) {
                host.titleView = new ZTextView(host.activity, TextViewType.TITLE);
            }
            host.titleView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            host.titleView.setX(headerX);
            host.titleView.setY(headerY);
            host.titleView.setColorType(TextColorType.CUSTOM);
            host.titleView.setTextColor(host.getResources().getColor(ColorIds.color_green));
            host.titleView.setText(host.getString(StringIds.deal_applied));
            // This local is the page's tv_deal_title view; its position places host.subtitleView,
            // which shows the deal title.
            ZTextView priceView = (ZTextView) currentPage.findViewById(BookViewIds.tv_deal_title);
            priceView.getLocationOnScreen(pageLocation);
            float dealTitleX = (float) pageLocation[0];
            float dealTitleY = pageOffsetY + priceView.getY();
            if (host.subtitleView == null) {
                host.subtitleView = new ZTextView(host.activity, TextViewType.TITLE);
            }
            host.subtitleView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            host.subtitleView.setX(dealTitleX);
            host.subtitleView.setY(dealTitleY);
            host.subtitleView.setMaxLines(2);
            host.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            host.subtitleView.setStyle(TextViewType.TITLE, FontFace.BOLD, TextColorType.BLACK);
            host.subtitleView.setText(host.deal.getTitle());
            // The description view's position places host.priceView, which shows the deal
            // description in at most two lines no wider than the page.
            ZTextView descriptionView = (ZTextView) currentPage.findViewById(BookViewIds.tv_deal_description);
            descriptionView.getLocationOnScreen(pageLocation);
            float descriptionX = (float) pageLocation[0];
            float descriptionY = pageOffsetY + descriptionView.getY();
            if (host.priceView == null) {
                host.priceView = new ZTextView(host.activity, TextViewType.TINY);
            }
            host.priceView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            host.priceView.setX(descriptionX);
            host.priceView.setY(descriptionY);
            host.priceView.setMaxWidth((int) targetWidth);
            host.priceView.setText(host.deal.getDescription());
            host.priceView.setMaxLines(2);
            host.priceView.setEllipsize(TextUtils.TruncateAt.END);
            // The page's own apply button gives the overlay button its start position, and its
            // width sets the final x.
            ZButton bookButton = (ZButton) currentPage.findViewById(BookViewIds.btn_deal_apply);
            bookButton.getLocationOnScreen(pageLocation);
            float buttonX = (float) pageLocation[0];
            float buttonY = pageOffsetY + bookButton.getY();
            if (host.bookButton == null) {
                host.bookButton = new ZButton(host.activity, ButtonStyle.CUSTOM_COLOR, ButtonSize.LARGE);
            }
            host.bookButton.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            host.bookButton.setX(buttonX);
            host.bookButton.setY(buttonY);
            host.bookButton.setBackgroundResource(DrawableResources.rounded_rect_unfilled_light_grey);
            host.bookButton.setTextColor(host.getResources().getColor(ColorIds.color_red));
            host.bookButton.setText(host.getString(StringIds.remove));
            // These captured coordinates go unchanged to animateDealsLayout when the deal is later
            // removed.
            host.bookButton.setOnClickListener(new DealRemoveClickListener(this, headerX, headerY, dealTitleX, descriptionX, descriptionY, buttonX, buttonY));
            // Banner height is the three text heights plus three big paddings; e.g. texts of 40,
            // 50 and 30 px with 16 px padding give 120 + 48 = 168, and a 336 px page gives scaleY
            // 336 / 168 = 2.0.
            float totalTextHeight = host.measureTextHeight(host.subtitleView) + host.measureTextHeight(host.titleView) + host.measureTextHeight(host.priceView);
            int paddingBig = host.getResources().getDimensionPixelOffset(BookDimenIds.padding_big);
            float contentHeight = totalTextHeight + ((float) (paddingBig * 3));
            float scaleY = ((float) currentPage.getHeight()) / contentHeight;
            DealAppliedAnimatorListener listener = new DealAppliedAnimatorListener(this);
            // E.g. screen 1080 and a page 960 wide at x 60: remaining width 120, factor 60 / (120
            // - 60) = 1.0, so scaleX animates to 2.0.
            int remainingWidth = pageWidth - ((int) targetWidth);
            float scaleXFactor = pageOffsetX / (((float) remainingWidth) - pageOffsetX);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(host.optionsLayout, "scaleX", new float[]{scaleXFactor + 1.0f});
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(host.optionsLayout, "scaleY", new float[]{scaleY});
            // The parent's minimum height is scaled by the same factor, e.g. 500 px at scaleY 2.0
            // becomes 1000.
            ObjectAnimator paddingAnimatorHeight = ObjectAnimator.ofInt(parentLayout, "minimumHeight", new int[]{(int) (((float) parentLayout.getHeight()) * scaleY)});
            float newScreenPadding = (float) host.getResources().getDimensionPixelOffset(BookDimenIds.padding_side);
            ObjectAnimator titleAnimatorX = ObjectAnimator.ofFloat(host.titleView, "x", new float[]{newScreenPadding});
            // The header ends at the side padding and at the page's top offset.
            ObjectAnimator titleAnimatorY = ObjectAnimator.ofFloat(host.titleView, "y", new float[]{pageOffsetY});
            ObjectAnimator subtitleAnimatorX = ObjectAnimator.ofFloat(host.subtitleView, "x", new float[]{newScreenPadding});
            ObjectAnimator descriptionAnimatorX = ObjectAnimator.ofFloat(host.priceView, "x", new float[]{newScreenPadding});
            // The description moves down by the deal title's measured height from its starting y,
            // so it sits below that title.
            ObjectAnimator descriptionAnimatorY = ObjectAnimator.ofFloat(host.priceView, "y", new float[]{descriptionY + host.measureTextHeight(host.subtitleView)});
            // The button ends right-aligned, e.g. a 1080 px screen, 48 px padding and a 200 px
            // button give x 832, and its y drops the page offset to leave the button's y inside
            // the page.
            ObjectAnimator buttonAnimatorX = ObjectAnimator.ofFloat(host.bookButton, "x", new float[]{(((float) pageWidth) - newScreenPadding) - ((float) bookButton.getWidth())});
            ObjectAnimator buttonAnimatorY = ObjectAnimator.ofFloat(host.bookButton, "y", new float[]{buttonY - pageOffsetY});
            AnimatorSet animatorSet = new AnimatorSet();
            // All ten animators run together; the listener adds the overlay views when they start
            // and hides the pager when they end.
            animatorSet.playTogether(new Animator[]{titleAnimatorX, titleAnimatorY, subtitleAnimatorX, scaleX, scaleYAnimator, paddingAnimatorHeight, descriptionAnimatorX, descriptionAnimatorY, buttonAnimatorX, buttonAnimatorY});
            animatorSet.addListener(listener);
            animatorSet.setDuration(200);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.start();
        }
        // Runs on both paths, and on the animated path right after start() rather than when the
        // animation ends.
        currentDealText.setText(host.getString(StringIds.showing_current_deal));
        currentDealIcon.setVisibility(View.GONE);
        host.scrollToSelectedDeal();
    }

    /**
     * Returns the pager child whose left edge is nearest scrollX plus left padding; e.g. scrollX
     * 2000, padding 40 and children at left 1000, 2040 and 3080 give distances 1040, 0 and 1040,
     * so the middle one wins. Ties keep the earlier child, and with no children it returns null,
     * which sends onResult down the placeholder path.
     */
    private View findCurrentPage() {
        View best = null;
        int target = host.viewPager.getScrollX() + host.viewPager.getPaddingLeft();
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < host.viewPager.getChildCount(); i++) {
            View child = host.viewPager.getChildAt(i);
            int distance = Math.abs(child.getLeft() - target);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = child;
            }
        }
        return best;
    }
}
