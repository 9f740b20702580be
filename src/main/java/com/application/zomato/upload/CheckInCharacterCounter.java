/*
 * Shows how many of 90 characters remain as the check-in text is edited, writing the count into
 * the checkin_character_count view after each change.
 */
package com.application.zomato.upload;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;

class CheckInCharacterCounter implements TextWatcher{
		final CheckInActivity activity;
		CheckInCharacterCounter(CheckInActivity activity){
			this.activity = activity;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// For example, 85 characters leaves 5. At 95 characters, left is -5, and the view is
			// hidden rather than showing a negative number.
			int left = 90-s.toString().length(); 
			if(left >= 0){
				((TextView)activity.findViewById(R.id.checkin_character_count)).setText(String.valueOf(90-s.toString().length()));
			}else{
				activity.findViewById(R.id.checkin_character_count).setVisibility(View.GONE);
			}
		}
	}
