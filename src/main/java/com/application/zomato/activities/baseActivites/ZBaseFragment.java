/*
 * Abstract support-library fragment base; subclasses must implement onBackPressed, returning a
 * boolean.
 */
package com.application.zomato.activities.baseActivites;

import android.support.v4.app.Fragment;

public abstract class ZBaseFragment extends Fragment{


    @Override
    public void onResume() {
        super.onResume();
    }

    public abstract boolean onBackPressed();

}
