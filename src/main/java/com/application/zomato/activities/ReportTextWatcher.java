/*
 * Keeps the report screen's proceed button in step with its input. After each text change it
 * records whether the field holds any non-whitespace text. It shows the button when that text or
 * any of the four options is set, and hides it otherwise.
 */
package com.application.zomato.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ReportTextWatcher implements TextWatcher
{
    final ReportError reportError;
    
    ReportTextWatcher(ReportError reportErrorActivity)
    {
        reportError = reportErrorActivity;
    }

    public void afterTextChanged(Editable editable)
    {
        // Whitespace-only text counts as empty: "  " trims to length 0, so hasText becomes false.
        if(!editable.toString().equals("") && editable.toString().trim().length() >= 1)
            reportError.hasText = true;
        else
            reportError.hasText = false;
        if(reportError.hasText || reportError.optionOneChecked || reportError.optionTwoChecked || reportError.optionThreeChecked || reportError.optionFourChecked)
        {
            reportError.buttonVisible = true;
            reportError.proceedButton.setVisibility(View.VISIBLE);
        } else
        {
            reportError.proceedButton.setVisibility(View.GONE);
            reportError.buttonVisible = false;
        }
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
    }
}
