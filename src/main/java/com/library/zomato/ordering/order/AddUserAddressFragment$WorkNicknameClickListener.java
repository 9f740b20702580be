package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.R;

/**
 * Click handler for the "work" nickname button: marks it selected and the home and other buttons
 * unselected.
 */
class AddUserAddressFragment$WorkNicknameClickListener implements View.OnClickListener {
    final AddUserAddressFragment this$0;

    AddUserAddressFragment$WorkNicknameClickListener(AddUserAddressFragment fragment) {
        this.this$0 = fragment;
    }

    public void onClick(View view) {
        this.this$0.mAddressNicknameWorkBtn.setBackgroundDrawable(this.this$0.mActivity.getResources().getDrawable(R.drawable.ordersdk_round_corner_borders_green));
        this.this$0.mAddressNicknameWorkBtn.setTextColor(this.this$0.mActivity.getResources().getColor(R.color.color_green));
        this.this$0.mAddressNicknameHomeBtn.setBackgroundDrawable(this.this$0.mActivity.getResources().getDrawable(R.drawable.ordersdk_round_corner_borders_light_grey));
        this.this$0.mAddressNicknameHomeBtn.setTextColor(this.this$0.mActivity.getResources().getColor(R.color.color_textview_buttontext));
        this.this$0.mAddressNicknameOtherBtn.setBackgroundDrawable(this.this$0.mActivity.getResources().getDrawable(R.drawable.ordersdk_round_corner_borders_light_grey));
        this.this$0.mAddressNicknameOtherBtn.setTextColor(this.this$0.mActivity.getResources().getColor(R.color.color_textview_buttontext));
        // The alias field still carries the nickname text while hidden, so the save handler's
        // empty-alias check passes.
        this.this$0.mAddressAlias.setText(this.this$0.getString(R.string.address_nickname_work));
        this.this$0.mAddressAlias.setVisibility(View.GONE);
        // Work is a fixed nickname with no typing needed, so the keyboard is dismissed.
        this.this$0.hideKeyboard();
    }
}
