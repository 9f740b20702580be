package com.application.zomato.firstRunOverlay;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *  Used to keep track of if a showcase has already been shown
 *  long showcaseId - unique id for each showcase
 *
 */
class ShowcasePrefs {

    private Context context;

    long showcaseId;

    ShowcasePrefs(Context context) {
        this.context = context;
    }

    /**
     * If this showcase has been shot at least once true.
     * otherwise false
     */
    boolean wasShown() {
        // Without an id (-1) there is no key to read, so the showcase counts as never shown.
        if (hasShowcaseId()) {
            SharedPreferences prfs = context.getSharedPreferences("showcase_internal", Context.MODE_PRIVATE);
            // Each id has its own flag, e.g. id 42 reads "hasShot42" from the "showcase_internal"
            // file.
            return prfs.getBoolean("hasShot" + showcaseId, false);
        }
        return false;
    }

    /**
     * @return true if a unique showcaseId exists otherwise false
     */
    boolean hasShowcaseId() {
        return showcaseId != -1;
    }

    /**
     * Set a showcaseId to use for the SharedPreferences/Where the showcase states for each
     * showcase is stored
     */
    void setShowcaseId(long showcaseId) {
        this.showcaseId = showcaseId;
    }
}
