package com.library.zomato.ordering.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

import com.library.zomato.ordering.R;

/**
 * Save button handler: validates the form, then asks the user to confirm before uploading.
 */
class AddUserAddressFragment$SaveClickListener implements View.OnClickListener {
    final AddUserAddressFragment this$0;

    AddUserAddressFragment$SaveClickListener(AddUserAddressFragment fragment) {
        this.this$0 = fragment;
    }

    public void onClick(View view) {
        boolean aliasValid = true;
        String address = this.this$0.mAddressLine1.getText().toString();
        String alias = this.this$0.mAddressAlias.getText().toString();
        String instructions = this.this$0.mAddressSpecialInstructions.getText().toString();
        boolean valid;
        // Whitespace-only text counts as empty for the address and the alias.
        if(address.trim().equals("")) {
            this.this$0.mAddressLine1.setError("required");
            this.this$0.mAddressLine1.setHint(this.this$0.getString(R.string.enter_address_hint));
            this.this$0.mAddressLine1.setHintTextColor(this.this$0.mActivity.getResources().getColor(R.color.color_red));
            valid = false;
        } else {
            valid = true;
        }

        if(instructions == null) {
            instructions = "";
        }

        // An empty alias programmatically clicks the "other" button, which shows the alias field
        // and clears its text so the user can type a nickname.
        if(alias.trim().equals("")) {
            this.this$0.mAddressAlias.setError("required");
            this.this$0.mAddressAlias.setHint(this.this$0.getString(R.string.set_nickname_hint));
            this.this$0.mAddressAlias.setHintTextColor(this.this$0.mActivity.getResources().getColor(R.color.color_red));
            this.this$0.mAddressNicknameOtherBtn.performClick();
            valid = false;
            aliasValid = false;
        }

        // A subzone id below 1 or a blank subzone name means no subzone has been chosen.
        if(this.this$0.mUserSelectedSubzone < 1 || this.this$0.mUserSelectedSubzoneName.trim().length() < 1) {
            this.this$0.mAddressSubzone.setError("required");
            this.this$0.mAddressSubzone.setHint(this.this$0.getString(R.string.choose_subzone_hint));
            this.this$0.mAddressSubzone.setHintTextColor(this.this$0.mActivity.getResources().getColor(R.color.color_red));
            valid = false;
        }

        // The keyboard stays up when the alias is missing, since the "other" click above may have
        // opened it for typing.
        if(aliasValid) {
            this.this$0.hideKeyboard();
        }

        // The savingAddress flag blocks a second dialog while an upload is in flight; onPreExecute
        // sets it and onPostExecute clears it.
        if(valid && !this.this$0.savingAddress) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.this$0.mActivity);
            // The confirm text is the address line, then the subzone, each on its own line, with
            // instructions appended only when they are non-empty.
            String message = "\n" + this.this$0.mAddressLine1.getText().toString() + "\n" + this.this$0.mAddressSubzone.getText().toString();
            if(instructions != null && instructions.length() > 0) {
                StringBuilder messageBuilder = new StringBuilder();
                message = messageBuilder.append(message).append("\n\n").append(this.this$0.getString(R.string.instructions)).append(": ").append(instructions).append("\n").toString();
            }

            builder.setTitle(this.this$0.getString(R.string.confirm_address));
            builder.setMessage(message).setCancelable(false).setNegativeButton(this.this$0.getString(R.string.dialog_cancel).toUpperCase(), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    (new AddUserAddressFragment$SaveAddress(AddUserAddressFragment$SaveClickListener.this.this$0)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{AddUserAddressFragment$SaveClickListener.this.this$0.mAddressLine1.getText().toString(), AddUserAddressFragment$SaveClickListener.this.this$0.mAddressAlias.getText().toString(), AddUserAddressFragment$SaveClickListener.this.this$0.mAddressSpecialInstructions.getText().toString()});
                }
            });
            builder.create().show();
        }

    }
}
