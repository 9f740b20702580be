/*
 * Forwards a tap to ReportError.proceed, always passing the screen's proceedButton rather than the
 * tapped view.
 */
package com.application.zomato.activities;

import android.view.View;

class ProceedClickListener implements View.OnClickListener
{
    final ReportError reportError;
    
    ProceedClickListener(ReportError reportErrorActivity)
    {
        reportError = reportErrorActivity;
    }

    public void onClick(View view)
    {
        reportError.proceed(reportError.proceedButton);
    }
}
