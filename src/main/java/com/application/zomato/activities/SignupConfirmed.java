/*
 * Shows the signup-confirmed welcome screen, sizing the header, proceed button and paddings as
 * fractions of the display width. Leaving it through goBack, proceed or the back key finishes the
 * activity with RESULT_OK.
 */
package com.application.zomato.activities;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;

public class SignupConfirmed extends ZBaseAppCompactActivity {

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_confirmed);

        // For a 720 px display the proceed button becomes 240 by 90, the header 108 px tall and
        // the side paddings 36 px.
        int width = getWindowManager().getDefaultDisplay().getWidth();

        findViewById(R.id.proceed).setLayoutParams(new LinearLayout.LayoutParams(width/3, width/8));
        findViewById(R.id.header).getLayoutParams().height = 3*width/20;
        ((TextView) findViewById(R.id.header_text)).setText(getResources().getString(R.string.welcome_to_zomato));
        findViewById(R.id.header_button_left).setPadding(width/20, 0, width/20, 0);
        ((TextView)findViewById(R.id.header_button_left)).setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.size16));
        findViewById(R.id.root).setPadding(width/20, 0, width/20, 0);
        findViewById(R.id.thanks_for_confirming).setPadding(0, width/10, 0, width/10);
        findViewById(R.id.benefits_of_confirming).setPadding(0,0, 0,width/10);

        findViewById(R.id.header_button_left).setOnClickListener(new BackClickListener2(this));
    }

    /**
     * goBack, proceed and onBackPressed all report RESULT_OK, so the caller gets the same result
     * whichever way the screen is left.
     */
    public void goBack(View v) {
        setResult(RESULT_OK);
        finish();
    }

    public void proceed(View v) {
        setResult(RESULT_OK);
        finish();
    }
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
