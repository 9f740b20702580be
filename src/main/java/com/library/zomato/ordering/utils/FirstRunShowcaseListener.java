package com.library.zomato.ordering.utils;

import android.app.Activity;

import com.library.zomato.ordering.firstRunOverlay.OnShowcaseEventListener;
import com.library.zomato.ordering.firstRunOverlay.ShowcaseView;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Chains first-run overlays: when one overlay has fully hidden, the next target from the shared
 * iterator is shown.
 */
final class FirstRunShowcaseListener implements OnShowcaseEventListener {
    final /* synthetic */ Iterator val$iterator;
    final /* synthetic */ HashMap val$targetList;
    final /* synthetic */ Activity val$activity;

    FirstRunShowcaseListener(Iterator iterator, HashMap hashMap, Activity activity) {
        this.val$iterator = iterator;
        this.val$targetList = hashMap;
        this.val$activity = activity;
    }

    public void onShowcaseViewHide(ShowcaseView showcaseView) {
    }

    /**
     * Advancing only after the hide completes keeps two overlays from showing at once; an
     * exhausted iterator ends the chain.
     */
    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
        if(this.val$iterator.hasNext()) {
            ZUtil.showFirstRun(this.val$targetList, this.val$iterator, this.val$activity);
        }

    }

    public void onShowcaseViewShow(ShowcaseView showcaseView) {
    }
}
