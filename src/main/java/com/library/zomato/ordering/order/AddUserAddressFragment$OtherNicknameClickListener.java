/*
 * One of three nickname buttons that behave as a radio group. Each handler restyles all three
 * buttons, green on the chosen one and light grey on the others, and decides what the alias field
 * holds. Here the alias is emptied and left visible for typing. The save handler also clicks this
 * button when the alias is blank, so this path runs on failed saves too.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.R;

/**
 * Click handler for the "other" nickname button: marks it selected and shows the free-text alias
 * field.
 */
class AddUserAddressFragment$OtherNicknameClickListener implements View.OnClickListener {
    final AddUserAddressFragment fragment;

    AddUserAddressFragment$OtherNicknameClickListener(AddUserAddressFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // Every button's background and text colour is reset on each click, so the previous choice
        // does not stay green.
        this.fragment.mAddressNicknameOtherBtn.setBackgroundDrawable(this.fragment.mActivity.getResources().getDrawable(R.drawable.ordersdk_round_corner_borders_green));
        this.fragment.mAddressNicknameOtherBtn.setTextColor(this.fragment.mActivity.getResources().getColor(R.color.color_green));
        this.fragment.mAddressNicknameHomeBtn.setBackgroundDrawable(this.fragment.mActivity.getResources().getDrawable(R.drawable.ordersdk_round_corner_borders_light_grey));
        this.fragment.mAddressNicknameHomeBtn.setTextColor(this.fragment.mActivity.getResources().getColor(R.color.color_textview_buttontext));
        this.fragment.mAddressNicknameWorkBtn.setBackgroundDrawable(this.fragment.mActivity.getResources().getDrawable(R.drawable.ordersdk_round_corner_borders_light_grey));
        this.fragment.mAddressNicknameWorkBtn.setTextColor(this.fragment.mActivity.getResources().getColor(R.color.color_textview_buttontext));
        // Any earlier preset nickname, such as the work text, is cleared so the user types their
        // own alias.
        if(this.fragment.mAddressAlias.getText().toString().length() > 0) {
            this.fragment.mAddressAlias.setText("");
        }

        this.fragment.mAddressAlias.setVisibility(View.VISIBLE);
        // The keyboard opens on the alias only when the subzone and address line carry no error,
        // so it does not cover fields the user still has to correct.
        if(this.fragment.mAddressSubzone.getError() == null && this.fragment.mAddressLine1.getError() == null) {
            this.fragment.openKeyboard(this.fragment.mAddressAlias);
        }

    }
}
