/*
 * Stand-in for the Hotline chat SDK's help-article screen (not served by Maven Central): the
 * stand-in holds no articles, so it says which article was asked for.
 */
package com.ralrolor.hotline.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ArticleDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Article " + getIntent().getLongExtra("article_id", 0));
        setContentView(text);
    }
}
