/*
 * Click handler holding the flags computed when a date row was bound. A disabled row ignores
 * clicks. A row whose slot lacks the chosen deal shows a dialog with the not-applicable message
 * and an OK button. Any other row, if it is not already selected, becomes selected, redraws the
 * list and passes its date to the adapter's selectionListener.
 */
package com.zomato.android.book.adapters;

import android.view.View;

import com.zomato.android.book.ColorIds;
import com.zomato.android.book.StringIds;
import com.zomato.ui.android.showcase.ShowcaseDialogs;

import java.util.Date;

class DateSlotClickListener implements View.OnClickListener {  
	final DateSlotAdapter owner;
	final boolean disabled;
	final boolean dealNotApplicable;
	final int position;
	final Date date;
    DateSlotClickListener(DateSlotAdapter owner, boolean disabled, boolean dealNotApplicable, int position, Date date) {
        this.owner = owner;
        this.disabled = disabled;
        this.dealNotApplicable = dealNotApplicable;
        this.position = position;
        this.date = date;
    }

    @Override
    public void onClick(View v) {
        if (!disabled) {
        	// dealNotApplicable is checked only inside !disabled, so a status-0 row never shows
        	// the dialog.
        	if (dealNotApplicable) {
        		ShowcaseDialogs.showShowcase(owner.context, null, "",
			        	owner.context.getString( StringIds.deal_not_applicable), owner.context.getString(StringIds.ok), owner.context.getResources().getColor(ColorIds.color_red), null, false).show();
        	} else if (owner.selectedPosition != position) {
        		owner.selectedPosition = position;
            owner.notifyDataSetChanged();
            owner.selectionListener.onResult(date);
        	}
        }
    }
}
