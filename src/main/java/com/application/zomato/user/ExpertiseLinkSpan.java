/*
 * Clickable text span on the stats page that opens the in-app web view on a fixed expertise page,
 * titled with the expertise string, and draws itself in red with no underline.
 */
package com.application.zomato.user;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.activities.ZWebView;

class ExpertiseLinkSpan extends ClickableSpan {
    final UserStatsPage page;

    ExpertiseLinkSpan(UserStatsPage page) {
        this.page = page;
    }

    public void onClick(View widget) {
        Intent i = new Intent(this.page, ZWebView.class);
        i.putExtra("title", this.page.getResources().getString(R.string.expertise));
        i.putExtra("url", "https://www.dining.example/expertise.php");
        this.page.startActivity(i);
    }

    /**
     * Calls super first so the default link styling applies, then overrides the underline and the
     * color.
     */
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(this.page.getResources().getColor(R.color.color_red));
    }
}
