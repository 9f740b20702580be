/*
 * Animates the search bar overlay in and out. show reveals the bar from the given x position, or
 * skips the reveal when the view is detached, after which animateIn slides the edit field and
 * recent list into place and posts FocusSearchRunnable after 150 ms. hide fades and slides
 * everything out, then posts HideSuggestionsRunnable after 160 ms. The animating and hidden flags,
 * shared with those runnables, make hide ignore calls while showing or when already hidden.
 */
package com.application.zomato.search.suggestion;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.application.zomato.utils.animation.RevealAnimation;
import com.application.zomato.utils.animation.RevealAnimator;
import com.zomato.ui.android.common.UiUtils;

class SearchBarAnimator {
    Context context;
    SearchViewHolder holder;
    /**
     * True from show until FocusSearchRunnable runs; hide does nothing while it is set.
     */
    boolean animating;
    /**
     * Set by hide to block repeat hides; HideSuggestionsRunnable sets it back to false when the
     * view is detached.
     */
    boolean hidden;
    int height;

    public SearchBarAnimator(SearchViewHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
        // Half of this layout height is used as the reveal's vertical centre.
        height = holder.topBarRevealChild.getLayoutParams().height;
    }

    public void show(int center, @Nullable ResultCallback2 callback) {
        animating = true;
        if (ViewCompat.isAttachedToWindow(holder.topBarRevealChild)) {
            RevealAnimation reveal = RevealAnimator.createReveal(holder.topBarRevealChild, center, height / 2, 55.0f, UiUtils.getScreenWidth(context));
            reveal.setDuration(165);
            reveal.addListener(new SearchBarAnimationListener(this, callback));
            reveal.setInterpolator(new AccelerateDecelerateInterpolator());
            reveal.start();
            return;
        }
        holder.topBarRevealChild.setVisibility(View.VISIBLE);
        // These are the same ±200 offsets SearchBarAnimationListener applies, so animateIn's
        // translationYBy calls bring both views back to zero.
        holder.editContainer.setTranslationY(-200.0f);
        holder.recentSearchesList.setTranslationY(200.0f);
        animateIn(callback);
    }

    final void animateIn(@Nullable ResultCallback2 callback) {
        holder.editContainer.setAlpha(1.0f);
        holder.editContainer.animate().translationYBy(200.0f).setDuration(150);
        holder.recentSearchesList.animate().alpha(1.0f).translationYBy(-200.0f).setDuration(150);
        holder.suggestionsSeparator.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new FocusSearchRunnable(this, callback), 150);
    }

    public void hide(int center, ResultCallback2 callback) {
        if (!animating && !hidden) {
            UiUtils.hideKeyboard((Activity) context);
            UiUtils.setAdjustResize((Activity) context);
            hidden = true;
            holder.suggestionsList.animate().alpha(0.0f).translationYBy(200.0f);
            holder.recentSearchesList.animate().alpha(0.0f).translationY(200.0f);
            holder.listSeparator.setVisibility(View.GONE);
            holder.dimBackground.animate().alpha(0.0f);
            holder.editContainer.animate().translationYBy(-200.0f).setDuration(180);
            new Handler().postDelayed(new HideSuggestionsRunnable(this, center, callback), 160);
        }
    }

    public boolean isHidden() {
        return hidden;
    }
}
