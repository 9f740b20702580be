/*
 * Callbacks for a ShowcaseView being shown, starting to hide and having hidden; NONE is a shared
 * do-nothing implementation that can be passed where no listener is wanted.
 */
package com.library.zomato.ordering.firstRunOverlay;

public interface OnShowcaseEventListener {
    OnShowcaseEventListener NONE = new OnShowcaseEventListener() {
        @Override
        public void onShowcaseViewHide(ShowcaseView showcaseView) {
        }

        @Override
        public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

        }

        @Override
        public void onShowcaseViewShow(ShowcaseView showcaseView) {

        }
    };
    void onShowcaseViewHide(ShowcaseView showcaseView);

    void onShowcaseViewDidHide(ShowcaseView showcaseView);

    void onShowcaseViewShow(ShowcaseView showcaseView);
}
