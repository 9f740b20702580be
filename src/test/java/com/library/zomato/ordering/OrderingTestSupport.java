/*
 * Prepares the ordering tests and reads what screens show. start points the app's preferences at a
 * new ApiServer, signed in with a token derived from the uid or signed out for uid 0. It then
 * loads the server settings and asks the app whether the order SDK is ready. texts walks a view
 * tree depth-first and collects visible non-empty texts. rows and row bind the child rows of
 * expandable lists through their adapters, so they see rows the list has not drawn.
 */
package com.library.zomato.ordering;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Points the app at the API server stand-in, signed in as a seeded user or signed out, has the
 * app initialise the ordering SDK with that setting, and waits for the screens' background work.
 */
public final class OrderingTestSupport {

    /** The ordering data set's user. */
    public static final int USER = 1;

    private OrderingTestSupport() {
    }

    /** Starts the server; uid 0 leaves the app signed out. The app then initialises the SDK. */
    public static ApiServer start(int uid) {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor editor = app.getSharedPreferences("application_settings", Context.MODE_PRIVATE).edit()
                .putString("API_END_POINT", server.url()).putInt("uid", uid);
        // Any uid of 0 or less removes the token, so no token from an earlier test remains.
        if (uid > 0)
            editor.putString("access_token", "token-user-" + uid);
        else
            editor.remove("access_token");
        editor.commit();
        // The settings are loaded after the commit, and only then does the app check its order
        // SDK, so that check runs against the new server and sign-in state.
        AppUtils.loadServerSettings();
        ((ZomatoApp) app).isOrderSdkReady();
        return server;
    }

    /** Runs the main looper until the condition holds; 30 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        com.application.zomato.main.HomeTestSupport.waitFor(condition);
    }

    /** The texts the view tree shows, in order. */
    public static java.util.List<String> texts(android.view.View view) {
        // The tree is walked in pre-order, so a parent's text comes before its children's, in
        // child order.
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(android.view.View view, java.util.List<String> out) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree, so hidden
        // text never appears.
        if (view.getVisibility() != android.view.View.VISIBLE)
            return;
        // Empty texts are left out, so rows with blank fields are not padded.
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0)
            out.add(((android.widget.TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
    }

    /** Each row an expandable list's adapter shows (group rows left out), as its texts joined. */
    public static java.util.List<String> rows(android.widget.ExpandableListView list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // With no adapter set, the result is an empty list and not an error.
        if (adapter == null)
            return out;
        // Each child row is bound with a null convertView, and isLastChild is true only for the
        // last child of a group; its texts are joined with "|", for example "Margherita|250".
        for (int g = 0; g < adapter.getGroupCount(); g++)
            for (int c = 0; c < adapter.getChildrenCount(g); c++)
                out.add(String.join("|", texts(adapter.getChildView(g, c, c == adapter.getChildrenCount(g) - 1, null, list))));
        return out;
    }

    /** The row of an expandable list in the activity whose texts include the text (group rows left out), bound by its adapter; null if none. */
    public static android.view.View row(android.app.Activity activity, String text) {
        java.util.List<android.widget.ExpandableListView> lists = new java.util.ArrayList<>();
        expandableLists(activity.getWindow().getDecorView(), lists);
        for (android.widget.ExpandableListView list : lists) {
            android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
            // The adapter null check sits in the loop condition, so lists with no adapter are
            // passed over.
            for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++)
                for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                    android.view.View row = adapter.getChildView(g, c, false, null, list);
                    // contains compares whole strings, so the text must equal one of the row's
                    // texts exactly, not just be part of one.
                    if (texts(row).contains(text))
                        return row;
                }
        }
        return null;
    }

    /**
     * Nested expandable lists are collected too, in tree order, so row searches the first matching
     * list first.
     */
    private static void expandableLists(android.view.View view, java.util.List<android.widget.ExpandableListView> out) {
        if (view instanceof android.widget.ExpandableListView)
            out.add((android.widget.ExpandableListView) view);
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                expandableLists(((android.view.ViewGroup) view).getChildAt(i), out);
    }
}
