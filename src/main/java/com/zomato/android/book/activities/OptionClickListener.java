/*
 * Handles a tap on one row of the booking-type dialog. It unchecks every radio button, checks its
 * own and writes a new Mapping to the fragment holding the config's name and label and the tapped
 * option's value and label. The pending choice goes only into the arrays shared with the OK
 * listener, so the fragment's selectedIndex is unchanged until OK is pressed.
 */
package com.zomato.android.book.activities;

import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.LinearLayout;

import com.zomato.android.book.models.ConfigResponse;
import com.zomato.android.book.models.Mapping;

import java.util.ArrayList;

class OptionClickListener implements View.OnClickListener {
    final BookingFragment fragment;
    final ArrayList options;
    final LinearLayout choicesLayout;
    final AppCompatRadioButton radioButton;
    final ConfigResponse.ReqParamsConfig config;
    final int index;
    final boolean[] checkedFlag;
    final int[] selectedIndex;

    OptionClickListener(BookingFragment fragment, ArrayList options, LinearLayout choicesLayout, AppCompatRadioButton radioButton, ConfigResponse.ReqParamsConfig config,
                        int index, boolean[] checkedFlag, int[] selectedIndex) {
        this.fragment = fragment;
        this.options = options;
        this.choicesLayout = choicesLayout;
        this.radioButton = radioButton;
        this.config = config;
        this.index = index;
        this.checkedFlag = checkedFlag;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onClick(View v) {
        LinearLayout optionsLayout;
        AppCompatRadioButton btn;
        int optionsSize = options.size();

        // iterate over containers with multiplied 2*i;
        // each contains a linear layout whose first child is a radio button
        for (int i = 0; i < optionsSize; i++) {
            optionsLayout = (LinearLayout) choicesLayout.getChildAt(i << 1);

            btn = (AppCompatRadioButton) optionsLayout.getChildAt(0);

            btn.setChecked(false);
        }

        radioButton.setChecked(true);

        // mapping is replaced on every tap, even if OK is never pressed, so a cancel leaves the
        // last tapped option in the fragment's mapping.
        fragment.mapping = new Mapping();
        fragment.mapping.setName(config.getName());
        fragment.mapping.setLabel(config.getLabel());
        fragment.mapping.setOptionValue(((ConfigResponse.ReqParamsConfig.Option) options.get(index)).getValue());
        fragment.mapping.setOptionLabel(((ConfigResponse.ReqParamsConfig.Option) options.get(index)).getLabel());

        // check whether checked option has changed
        checkedFlag[0] = fragment.selectedIndex != index;
        selectedIndex[0] = index;
    }
}
