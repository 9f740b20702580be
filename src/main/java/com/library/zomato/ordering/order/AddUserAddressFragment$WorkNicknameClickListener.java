/*
 * Work choice in the nickname button group, kept in step with the inline home handler and the
 * other-button handler. It restyles the three buttons, then puts the fixed work string into the
 * alias field, whose text is what SaveAddress receives as the alias.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.R;

/**
 * Click handler for the "work" nickname button: marks it selected and the home and other buttons
 * unselected.
 */
class AddUserAddressFragment$WorkNicknameClickListener implements View.OnClickListener {
    final AddUserAddressFragment fragment;

    AddUserAddressFragment$WorkNicknameClickListener(AddUserAddressFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // Green marks the chosen button; the other two get the light grey border and the default
        // button text colour.
        this.fragment.mAddressNicknameWorkBtn.setBackgroundDrawable(this.fragment.mActivity.getResources().getDrawable(R.drawable.ordersdk_round_corner_borders_green));
        this.fragment.mAddressNicknameWorkBtn.setTextColor(this.fragment.mActivity.getResources().getColor(R.color.color_green));
        this.fragment.mAddressNicknameHomeBtn.setBackgroundDrawable(this.fragment.mActivity.getResources().getDrawable(R.drawable.ordersdk_round_corner_borders_light_grey));
        this.fragment.mAddressNicknameHomeBtn.setTextColor(this.fragment.mActivity.getResources().getColor(R.color.color_textview_buttontext));
        this.fragment.mAddressNicknameOtherBtn.setBackgroundDrawable(this.fragment.mActivity.getResources().getDrawable(R.drawable.ordersdk_round_corner_borders_light_grey));
        this.fragment.mAddressNicknameOtherBtn.setTextColor(this.fragment.mActivity.getResources().getColor(R.color.color_textview_buttontext));
        // The alias field still carries the nickname text while hidden, so the save handler's
        // empty-alias check passes.
        this.fragment.mAddressAlias.setText(this.fragment.getString(R.string.address_nickname_work));
        // The field keeps its text while hidden. A later other-button click clears the text before
        // showing the field again.
        this.fragment.mAddressAlias.setVisibility(View.GONE);
        // Work is a fixed nickname with no typing needed, so the keyboard is dismissed.
        this.fragment.hideKeyboard();
    }
}
