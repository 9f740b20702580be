package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.R;

/**
 * Click handler for the "other" nickname button: marks it selected and shows the free-text alias
 * field.
 */
class AddUserAddressFragment$OtherNicknameClickListener implements View.OnClickListener {
    final AddUserAddressFragment this$0;

    AddUserAddressFragment$OtherNicknameClickListener(AddUserAddressFragment fragment) {
        this.this$0 = fragment;
    }

    public void onClick(View view) {
        this.this$0.mAddressNicknameOtherBtn.setBackgroundDrawable(this.this$0.mActivity.getResources().getDrawable(R.drawable.ordersdk_round_corner_borders_green));
        this.this$0.mAddressNicknameOtherBtn.setTextColor(this.this$0.mActivity.getResources().getColor(R.color.color_green));
        this.this$0.mAddressNicknameHomeBtn.setBackgroundDrawable(this.this$0.mActivity.getResources().getDrawable(R.drawable.ordersdk_round_corner_borders_light_grey));
        this.this$0.mAddressNicknameHomeBtn.setTextColor(this.this$0.mActivity.getResources().getColor(R.color.color_textview_buttontext));
        this.this$0.mAddressNicknameWorkBtn.setBackgroundDrawable(this.this$0.mActivity.getResources().getDrawable(R.drawable.ordersdk_round_corner_borders_light_grey));
        this.this$0.mAddressNicknameWorkBtn.setTextColor(this.this$0.mActivity.getResources().getColor(R.color.color_textview_buttontext));
        // Any earlier preset nickname, such as the work text, is cleared so the user types their
        // own alias.
        if(this.this$0.mAddressAlias.getText().toString().length() > 0) {
            this.this$0.mAddressAlias.setText("");
        }

        this.this$0.mAddressAlias.setVisibility(View.VISIBLE);
        // The keyboard opens on the alias only when the subzone and address line carry no error,
        // so it does not cover fields the user still has to correct.
        if(this.this$0.mAddressSubzone.getError() == null && this.this$0.mAddressLine1.getError() == null) {
            this.this$0.openKeyboard(this.this$0.mAddressAlias);
        }

    }
}
