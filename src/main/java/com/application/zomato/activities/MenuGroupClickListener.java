/*
 * Consumes every group click by returning true, so tapping a section header never expands or
 * collapses it.
 */
package com.application.zomato.activities;

import android.view.View;
import android.widget.ExpandableListView;

class MenuGroupClickListener implements ExpandableListView.OnGroupClickListener{
	
	final TextMenuActivity activity;
	
	MenuGroupClickListener(TextMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}

}
