/*
 * Keeps one process-wide prompt view and rewrites its question, button texts and button actions
 * for each step of the rating prompt. createRatingPopup must run first: it inflates the view that
 * every later step updates, and the step methods do nothing before it. The callers' listeners
 * decide which step follows. openPlayStore and openFeedback store the done flag that
 * canShowRatingPopup checks, then leave for the store or the feedback page.
 */
package com.application.zomato.rating;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.FeedbackPage;
import com.application.zomato.prefs.AppPreferences;
import com.zomato.listeners.ClickListener;

/**
 * The two-step prompt that asks users whether they enjoy the app: a yes leads to a request to
 * rate it in the store, a no to a request for feedback. Once the user went to the store or to
 * the feedback page the prompt is not offered again.
 */
public class AppRatingManager {

    /**
     * Created on the first getInstance and kept for the process; later calls ignore their context.
     */
    private static AppRatingManager instance;

    private final Context context;
    /**
     * The view from the latest createRatingPopup. Each call inflates a new one, and later steps
     * update only the newest.
     */
    private View promptView;

    private AppRatingManager(Context context) {
        // The application context is kept so the singleton keeps no activity alive. Starting
        // activities from it needs FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
    }

    public static synchronized AppRatingManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppRatingManager(context);
        }
        return instance;
    }

    /** True until the user has rated the app or sent feedback from the prompt. */
    public boolean canShowRatingPopup() {
        // Also false when no preferences are available yet, so the prompt is not offered then.
        return AppPreferences.getPrefs() != null && !AppPreferences.getBoolean("rating_prompt_done", false);
    }

    private void setDone() {
        if (AppPreferences.getPrefs() != null) {
            // commit writes synchronously, so the flag is stored before the activity starts.
            AppPreferences.getPrefs().edit().putBoolean("rating_prompt_done", true).commit();
        }
    }

    /** The first step: "enjoying the app?" with a yes and a no button. */
    public View createRatingPopup(ClickListener yesListener, ClickListener noListener) {
        promptView = LayoutInflater.from(context).inflate(R.layout.app_rating_prompt, null);
        bind(R.string.rating_prompt_question, R.string.rating_prompt_yes, R.string.rating_prompt_no, yesListener, noListener);
        return promptView;
    }

    /** The step after a yes: rate the app in the store, or later. */
    public void setupRatePrompt(ClickListener rateListener, ClickListener laterListener) {
        bind(R.string.rating_prompt_rate, R.string.rating_prompt_rate_now, R.string.rating_prompt_later, rateListener, laterListener);
    }

    /** The step after a no: tell us what to improve, or later. */
    public void setupImproveUsPrompt(ClickListener feedbackListener, ClickListener laterListener) {
        bind(R.string.rating_prompt_improve, R.string.rating_prompt_feedback, R.string.rating_prompt_later, feedbackListener, laterListener);
    }

    /**
     * Binds the same texts as setupRatePrompt, with the given listeners; nothing happens if no
     * prompt view exists.
     */
    public void showStoreRatingDialog(ClickListener positiveListener, ClickListener cancelListener) {
        bind(R.string.rating_prompt_rate, R.string.rating_prompt_rate_now, R.string.rating_prompt_later, positiveListener, cancelListener);
    }

    public void showFeedbackDialog(ClickListener positiveListener, ClickListener cancelListener) {
        bind(R.string.rating_prompt_improve, R.string.rating_prompt_feedback, R.string.rating_prompt_later, positiveListener, cancelListener);
    }

    private void bind(int question, int positiveText, int negativeText, final ClickListener positive, final ClickListener negative) {
        // Before createRatingPopup there is no view, and the call is silently dropped.
        if (promptView == null) {
            return;
        }
        ((TextView) promptView.findViewById(R.id.rating_prompt_text)).setText(question);
        TextView positiveButton = (TextView) promptView.findViewById(R.id.rating_prompt_positive);
        TextView negativeButton = (TextView) promptView.findViewById(R.id.rating_prompt_negative);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
        // The wrappers turn a null listener into a no-op. Setting new ones replaces the previous
        // step's actions.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positive != null) positive.onClick(v);
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negative != null) negative.onClick(v);
            }
        });
    }

    /** Opens the app's store listing. */
    public void openPlayStore() {
        // The flag is set before starting, so it stays set even when no store app can open the
        // link and the exception below is only logged.
        setDone();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Opens the feedback page. */
    public void openFeedback() {
        // Set before the page opens, so the prompt counts as done even if the user leaves the
        // feedback page without sending anything.
        setDone();
        context.startActivity(new Intent(context, FeedbackPage.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
