/*
 * Retry handler for the likes list footer: hides the retry text, shows the small progress bar and
 * asks the page to fetch again for the entity id that the load task stored.
 */
package com.application.zomato.activities;

import android.view.View;

import com.application.zomato.R;

class RetryClickListener3 implements View.OnClickListener
{
    final LikesLoadTask task;
    
    RetryClickListener3(LikesLoadTask loadTask)
    {
        task = loadTask;
    }

    public void onClick(View view)
    {
       task.page.footerView.findViewById(R.id.footer_retry_text).setVisibility(View.GONE);
        task.page.footerView.findViewById(R.id.footer_progress_bar_small).setVisibility(View.VISIBLE);
		task.page.fetchRecommendations(task.entityId);
    }
}
