/*
 * Pauses the image loader while a RecyclerView is dragged or flung, as the two flags allow, and
 * resumes it when scrolling stops. Every scroll event is then forwarded to the optional delegate
 * listener.
 */
package com.zomato.ui.android.image;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.OnScrollListener;

/**
 * A {@link OnScrollListener} implementation which pauses the ImageLoader during scrolling.
 *
 */
public class PauseOnScrollListener extends OnScrollListener {

    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private final boolean pauseOnDrag;
    private final boolean pauseOnFling;
    private final OnScrollListener delegate;

    public PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader imageLoader, boolean pauseOnDrag, boolean pauseOnFling, OnScrollListener customListener) {
        this.imageLoader = imageLoader;
        this.pauseOnDrag = pauseOnDrag;
        this.pauseOnFling = pauseOnFling;
        delegate = customListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Scroll offsets are not used here; they only reach the delegate.
        if (delegate != null) {
            delegate.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        switch (scrollState) {
            // Idle always resumes the loader, even when both flags are false and nothing was
            // paused.
            case RecyclerView.SCROLL_STATE_IDLE:
                imageLoader.resume();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (pauseOnDrag) {
                    imageLoader.pause();
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (pauseOnFling) {
                    imageLoader.pause();
                }
                break;
        }
        // The delegate runs after the pause or resume, so it sees the loader already in its new
        // state; other state values pass through without touching the loader.
        if (delegate != null) {
            delegate.onScrollStateChanged(view, scrollState);
        }
    }

}
