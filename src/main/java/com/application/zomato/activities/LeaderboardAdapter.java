/*
 * Turns each UserProfile of a leaderboard list into a row. A row shows a user snippet with a
 * follow control, the foodie level number and title tinted with the level colour, the points text
 * and the rank. The signed-in uid, the inflater and the network flag are read from the owning
 * ShowLeaderboard. Each bound row gets a FollowButtonListener (unless it is one's own row), a
 * UserProfileClickListener2 and a UserProfileOpenListener. The mode value is handed to the
 * activity's points formatter.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.application.zomato.R;
import com.application.zomato.data.UserProfile;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.Snippets.UserSnippet;
import com.zomato.ui.android.TextViews.ZTextView;

import java.util.ArrayList;

class LeaderboardAdapter extends ArrayAdapter<UserProfile> {
    public ArrayList<UserProfile> users;
    /**
     * statsLayout and snippet are reassigned on each getView call to the row being bound.
     * bindUserClicks and bindFollowButton read them, so those calls must come after the
     * assignments.
     */
    private RelativeLayout statsLayout;
    private UserSnippet snippet;
    /**
     * Passed to buildPointsText for every row.
     */
    int mode;
    final ShowLeaderboard leaderboard;

    public LeaderboardAdapter(ShowLeaderboard leaderboard, Context context, int textViewResourceId, ArrayList<UserProfile> users, int mode) {
        super(context, textViewResourceId, users);
        this.leaderboard = leaderboard;
        this.users = users;
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        // A recycled view is reused only if it holds the row layout; otherwise a new row is
        // inflated.
        if (convertView != null && convertView.findViewById(R.id.leaderboard_individual_item) != null)
            itemView = convertView.findViewById(R.id.leaderboard_individual_item);
        else
            itemView = leaderboard.appInflater.inflate(R.layout.leaderboard_individual_item, parent, false);
        final UserProfile user = users.get(position);

        // The separator shows only under the last row, when the list has at least 26 users and the
        // network flag is set. Example: with 30 users it shows at position 29 only, and every
        // other row hides it, so recycled rows never keep a stale separator.
        if (position == users.size() - 1 && users.size() >= 26 && leaderboard.networkAvailable)
            itemView.findViewById(R.id.user_card_seperator).setVisibility(View.VISIBLE);
        else
            itemView.findViewById(R.id.user_card_seperator).setVisibility(View.GONE);

        ((UserSnippet) itemView.findViewById(R.id.leaderboard_user_snippet)).bindUserWithMode(user, 1);
        snippet = ((UserSnippet) itemView.findViewById(R.id.leaderboard_user_snippet));
        statsLayout = (RelativeLayout) itemView.findViewById(R.id.leaderboard_user_stats_snippet);
        snippet.setUser(user);
        // Compares against the stored uid (0 if none). One's own row gets a disabled follow action
        // and no follow listener.
        if (user.getId() != leaderboard.prefs.getInt("uid", 0)) {
            snippet.setFollowActionEnabled(true);
            snippet.setFollow(user.getFollowStatus());
            bindFollowButton(user);
        } else {
            snippet.setFollowActionEnabled(false);
            snippet.setFollow(user.getFollowStatus());
        }
        snippet.setUser(user);

        // Must follow the snippet and statsLayout assignments above, or the listeners attach to a
        // previous row's views.
        bindUserClicks(user);
        ((ZTextView) itemView.findViewById(R.id.leaderboard_user_foodie_rank_number)).setText(String.valueOf(user.getLevelNum()));
        ((ZTextView) itemView.findViewById(R.id.leaderboard_user_foodie_rank_text)).setText(user.getLevel());
        ((IconFont) itemView.findViewById(R.id.foodie_rank_icon)).setTextColor(Color.parseColor("#" + user.getLevelColor()));
        ((ZTextView) itemView.findViewById(R.id.leaderboard_user_foodie_rank_number)).setTextColor(Color.parseColor("#" + user.getLevelColor()));
        ((ZTextView) itemView.findViewById(R.id.leaderboard_user_foodie_rank_text)).setTextColor(Color.parseColor("#" + user.getLevelColor()));
        ((ZTextView) itemView.findViewById(R.id.leaderboard_user_points)).setText(leaderboard.buildPointsText(user, mode));
        ((ZTextView) itemView.findViewById(R.id.leaderboard_rank)).setText(String.valueOf(user.getLeaderboardRank()));
        // The colour strings above are prefixed with # before parsing, so getLevelColor must give
        // bare hex digits or parseColor throws.
        return itemView;
    }

    private void bindUserClicks(UserProfile user) {
        snippet.setOnUserClickListener(new UserProfileClickListener2(this, user));
        statsLayout.setOnClickListener(new UserProfileOpenListener(this, user));
    }

    private void bindFollowButton(UserProfile user) {
        snippet.setOnFollowButtonClickListener(new FollowButtonListener(this, user));
    }
}
