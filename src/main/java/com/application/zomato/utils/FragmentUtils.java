/*
 * Static helpers over a FragmentManager, plus a window setup that lets a screen draw under the
 * status bar.
 */
package com.application.zomato.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Finding and adding the support fragments of a screen by tag, and the see-through status bar
 * that full-bleed screens draw under.
 */
public class FragmentUtils {

    public static Fragment findFragmentByTag(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public static boolean isFragmentAdded(String tag, FragmentManager manager) {
        Fragment fragment = manager.findFragmentByTag(tag);
        // Returns false both when nothing is registered under the tag and when the fragment exists
        // but is not added.
        return fragment != null && fragment.isAdded();
    }

    /** Adds the fragment into the container under its tag. */
    public static void addFragment(Fragment fragment, int containerId, FragmentManager manager, String tag) {
        // commitAllowingStateLoss does not throw after the activity has saved its state, but then
        // the add can be lost if the activity is recreated.
        manager.beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss();
    }

    /** Lets the screen's content draw under a transparent status bar. */
    public static void setupWindow(Window window, Activity activity) {
        // Before Lollipop this does nothing, and the status bar keeps its default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor only takes effect while the window draws the system bar
            // backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // With these layout flags the content starts behind the status bar, so screens must
            // leave their own top space.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
