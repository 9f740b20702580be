/*
 * Chains first-run showcase overlays: once a showcase view has fully hidden, this listener calls
 * ZUtil.showFirstRun again with the same iterator, map and activity, as long as the iterator still
 * has entries; the hide-start and show callbacks do nothing.
 */
package com.library.zomato.ordering.utils;

import android.app.Activity;

import com.library.zomato.ordering.firstRunOverlay.OnShowcaseEventListener;
import com.library.zomato.ordering.firstRunOverlay.ShowcaseView;

import java.util.HashMap;
import java.util.Iterator;

final class FirstRunShowcaseListener implements OnShowcaseEventListener {
    final Iterator iterator;
    final HashMap targetList;
    final Activity activity;

    FirstRunShowcaseListener(Iterator iterator, HashMap hashMap, Activity activity) {
        this.iterator = iterator;
        this.targetList = hashMap;
        this.activity = activity;
    }

    public void onShowcaseViewHide(ShowcaseView showcaseView) {
    }

    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
        // With an exhausted iterator the chain simply stops here.
        if(this.iterator.hasNext()) {
            ZUtil.showFirstRun(this.targetList, this.iterator, this.activity);
        }

    }

    public void onShowcaseViewShow(ShowcaseView showcaseView) {
    }
}
