/*
 * Collects a report about a restaurant's listed details from four checkboxes and a text field.
 * Each checkbox gets its own ReportOptionListener, which calls back onOptionChanged. That method
 * stores the box's flag by view id and recomputes the proceed button's visibility from all five
 * inputs. The text field's ReportTextWatcher is also built with this activity. getReportData joins
 * the ticked options and the trimmed text at the moment it is called, so it reflects whatever the
 * fields hold then.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;

/**
 * Lets the user report what is wrong with a restaurant's details: four common problems to tick
 * and a free text. The proceed button shows once anything is ticked or typed, and sends the
 * report (ContactSubmitTask) for the restaurant in the "res_id" extra.
 */
public class ReportError extends ZBaseAppCompactActivity {

    /**
     * Stays 0 when the extras are missing or carry no res_id.
     */
    int resId;
    String resName = "";

    /**
     * hasText and the four option flags together decide buttonVisible; any one of them alone is
     * enough to show the button.
     */
    boolean hasText = false;
    boolean optionOneChecked = false, optionTwoChecked = false, optionThreeChecked = false, optionFourChecked = false;
    boolean buttonVisible = false;
    View proceedButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_error);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            resId = extras.getInt("res_id", 0);
            // Keeps the empty default when res_name is absent, so the action bar title is never
            // null.
            if (extras.getString("res_name") != null)
                resName = extras.getString("res_name");
        }
        setUpActionBarWithTitle(resName);

        proceedButton = findViewById(R.id.report_error_proceed);
        // Hidden at start because nothing is ticked or typed yet.
        proceedButton.setVisibility(View.GONE);
        proceedButton.setOnClickListener(new ProceedClickListener(this));
        ((EditText) findViewById(R.id.report_error_text)).addTextChangedListener(new ReportTextWatcher(this));
        ((CheckBox) findViewById(R.id.report_error_option_one)).setOnCheckedChangeListener(new ReportOptionListener(this));
        ((CheckBox) findViewById(R.id.report_error_option_two)).setOnCheckedChangeListener(new ReportOptionListener(this));
        ((CheckBox) findViewById(R.id.report_error_option_three)).setOnCheckedChangeListener(new ReportOptionListener(this));
        ((CheckBox) findViewById(R.id.report_error_option_four)).setOnCheckedChangeListener(new ReportOptionListener(this));
    }

    /**
     * Records a ticked or cleared problem and shows the proceed button while anything is given.
     */
    final void onOptionChanged(CompoundButton option, boolean checked) {
        // Matched by view id, so a box that is not one of the four only triggers the visibility
        // recheck.
        int id = option.getId();
        if (id == R.id.report_error_option_one)
            optionOneChecked = checked;
        else if (id == R.id.report_error_option_two)
            optionTwoChecked = checked;
        else if (id == R.id.report_error_option_three)
            optionThreeChecked = checked;
        else if (id == R.id.report_error_option_four)
            optionFourChecked = checked;
        // Example: ticking option two and then clearing it sets its flag true, then false; with no
        // text the button goes back to GONE.
        buttonVisible = hasText || optionOneChecked || optionTwoChecked || optionThreeChecked || optionFourChecked;
        proceedButton.setVisibility(buttonVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The report as sent: the ticked problems, one a line, then the user's text.
     */
    final String getReportData() {
        // Example: options one and four ticked and text "  late  " give the closed string, a
        // newline, the timings string, a newline, then "late".
        StringBuilder data = new StringBuilder();
        if (optionOneChecked)
            data.append(getResources().getString(R.string.report_error_closed)).append('\n');
        if (optionTwoChecked)
            data.append(getResources().getString(R.string.report_error_phone)).append('\n');
        if (optionThreeChecked)
            data.append(getResources().getString(R.string.report_error_address)).append('\n');
        if (optionFourChecked)
            data.append(getResources().getString(R.string.report_error_timings)).append('\n');
        // The text is trimmed and always comes last, with no trailing newline; with nothing ticked
        // the report is just the text.
        data.append(((EditText) findViewById(R.id.report_error_text)).getText().toString().trim());
        return data.toString();
    }

    public void proceed(View view) {
        // Runs on the shared thread pool instead of the serial default executor, so it does not
        // queue behind other AsyncTasks.
        new ContactSubmitTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
