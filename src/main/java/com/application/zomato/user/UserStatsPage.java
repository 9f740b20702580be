/*
 * Loads and shows one user's foodie stats. onCreate picks the user and starts UserStatsLoader on a
 * worker thread with that id. bindStats then fills the level, points and next-level texts, builds
 * one tappable row per expertise, and ends the explanation with a link. openExpertise opens
 * ExpertStoryActivity for one expertise, keyed by its unique hash. bindStats and openExpertise are
 * static and take the page as an argument, so callers must pass a live UserStatsPage.
 */
package com.application.zomato.user;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.ExpertStoryActivity;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.data.FoodieInfo;
import com.application.zomato.prefs.AppPreferences;
import com.zomato.model2.PostDetails;

/**
 * A user's foodie stats ("USERID" extra): level, points, the gap to the next level and the
 * localities the user is an expert in, each opening its expert story.
 */
public class UserStatsPage extends ZBaseAppCompactActivity {

    int userId;
    /**
     * The user whose stats were last requested.
     */
    int loadedUserId;
    String groupId;
    int displayWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_stats_page);
        displayWidth = getWindowManager().getDefaultDisplay().getWidth();

        Bundle extras = getIntent().getExtras();
        // A missing extras bundle leaves userId at its default 0, the same as an extra of 0, so
        // both cases reach the fallback below.
        if (extras != null) {
            userId = extras.getInt("USERID", 0);
            groupId = extras.getString("group_id");
        }
        // Falls back to the "uid" stored in preferences, so opening the page without an id shows
        // the current user's stats. If that is missing too, the loader gets 0.
        if (userId == 0)
            userId = AppPreferences.getPrefs().getInt("uid", 0);

        // THREAD_POOL_EXECUTOR lets the load run in parallel, instead of waiting behind other
        // AsyncTasks on the default serial executor.
        new UserStatsLoader(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, userId);
    }

    /**
     * Shows the loaded stats and lists one row per expertise.
     */
    static void bindStats(UserStatsPage page, FoodieInfo stats) {
        // Swaps the loading and no-data views for the scroll content. Every bind, including a
        // repeated one, ends with the stats showing.
        page.findViewById(R.id.userStatsLoader).setVisibility(View.GONE);
        page.findViewById(R.id.topfoodie_no_data_container).setVisibility(View.GONE);
        page.findViewById(R.id.top_scroll).setVisibility(View.VISIBLE);

        ((TextView) page.findViewById(R.id.user_stats_level)).setText(stats.getCurrentLevelText());
        ((TextView) page.findViewById(R.id.user_stats_points)).setText(
                page.getResources().getString(R.string.user_stats_points, stats.getTotalPoints()));
        ((TextView) page.findViewById(R.id.user_stats_next_level)).setText(
                page.getResources().getString(R.string.user_stats_next_level, stats.getNextLevelDifference()));

        LinearLayout expertiseContainer = (LinearLayout) page.findViewById(R.id.user_stats_expertise_container);
        // Clears rows left by an earlier bind so that binding again does not duplicate them.
        expertiseContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(page);
        // With no expertise list, no rows are added, but the explanation and its link below are
        // still shown.
        if (stats.getExpertise() != null) {
            for (PostDetails expertise : stats.getExpertise()) {
                View row = inflater.inflate(R.layout.user_stats_expertise_item, expertiseContainer, false);
                // The row's inner root view carries its PostDetails as a tag. The click listener
                // is set on the outer row.
                row.findViewById(R.id.expertise_item_root).setTag(expertise);
                ((TextView) row.findViewById(R.id.expertise_item_name)).setText(expertise.getSubzoneName());
                ((TextView) row.findViewById(R.id.expertise_item_stats)).setText(expertise.getStatsString());
                row.setOnClickListener(new ExpertiseItemClickListener(page));
                expertiseContainer.addView(row);
            }
        }

        // The explanation ends in a link to the page describing expertise.
        String more = page.getResources().getString(R.string.expertise);
        // With a null explanation the link word stands alone. For example, a link word of length 9
        // gives text of length 9, and the span covers 0 to 9.
        String text = (stats.getExpertiseText() != null ? stats.getExpertiseText() + " " : "") + more;
        SpannableString span = new SpannableString(text);
        // The span starts at text.length() - more.length(), so only the trailing link word is
        // clickable, whatever the explanation's length.
        span.setSpan(new ExpertiseLinkSpan(page), text.length() - more.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView info = (TextView) page.findViewById(R.id.user_stats_expertise_info);
        info.setText(span);
        // Without a movement method, taps on spans inside a TextView are not delivered.
        info.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Does nothing for a null expertise. Otherwise it sends the expertise's unique hash, plus
     * "UserStatsPage" as the source.
     */
    static void openExpertise(UserStatsPage page, PostDetails expertise) {
        if (expertise == null)
            return;
        Intent intent = new Intent(page, ExpertStoryActivity.class);
        intent.putExtra("expertise_hash", expertise.getUniqueHash());
        intent.putExtra("source", "UserStatsPage");
        page.startActivity(intent);
    }
}
