/*
 * Form check for the address screen, also reached through the forward button and the instructions
 * field's editor action. Each missing field gets an error, a red hint and valid = false, so all
 * problems show at once rather than stopping at the first. Only when every check passes and no
 * save is running is the confirm dialog built; its positive button starts
 * AddUserAddressFragment$SaveAddress with the address line, alias and instructions.
 */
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
    final AddUserAddressFragment fragment;

    AddUserAddressFragment$SaveClickListener(AddUserAddressFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // aliasValid tracks only the alias and is used only for the keyboard choice below; valid
        // covers all three checks.
        boolean aliasValid = true;
        String address = this.fragment.mAddressLine1.getText().toString();
        String alias = this.fragment.mAddressAlias.getText().toString();
        String instructions = this.fragment.mAddressSpecialInstructions.getText().toString();
        // Set once by the address check; the later checks can only turn it false, never back to
        // true.
        boolean valid;
        // Whitespace-only text counts as empty for the address and the alias.
        if(address.trim().equals("")) {
            this.fragment.mAddressLine1.setError("required");
            this.fragment.mAddressLine1.setHint(this.fragment.getString(R.string.enter_address_hint));
            this.fragment.mAddressLine1.setHintTextColor(this.fragment.mActivity.getResources().getColor(R.color.color_red));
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
            this.fragment.mAddressAlias.setError("required");
            this.fragment.mAddressAlias.setHint(this.fragment.getString(R.string.set_nickname_hint));
            this.fragment.mAddressAlias.setHintTextColor(this.fragment.mActivity.getResources().getColor(R.color.color_red));
            this.fragment.mAddressNicknameOtherBtn.performClick();
            valid = false;
            aliasValid = false;
        }

        // A subzone id below 1 or a blank subzone name means no subzone has been chosen.
        if(this.fragment.mUserSelectedSubzone < 1 || this.fragment.mUserSelectedSubzoneName.trim().length() < 1) {
            // Example: subzone id 12 with a name of only spaces still fails, since the trimmed
            // name has length 0.
            this.fragment.mAddressSubzone.setError("required");
            this.fragment.mAddressSubzone.setHint(this.fragment.getString(R.string.choose_subzone_hint));
            this.fragment.mAddressSubzone.setHintTextColor(this.fragment.mActivity.getResources().getColor(R.color.color_red));
            valid = false;
        }

        // The keyboard stays up when the alias is missing, since the "other" click above may have
        // opened it for typing.
        if(aliasValid) {
            this.fragment.hideKeyboard();
        }

        // The savingAddress flag blocks a second dialog while an upload is in flight; onPreExecute
        // sets it and onPostExecute clears it.
        if(valid && !this.fragment.savingAddress) {
            // The dialog is built on the fragment's activity, so the fragment must already be
            // attached when save is clicked.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.mActivity);
            // The confirm text is the address line, then the subzone, each on its own line, with
            // instructions appended only when they are non-empty.
            String message = "\n" + this.fragment.mAddressLine1.getText().toString() + "\n" + this.fragment.mAddressSubzone.getText().toString();
            // instructions is never null at this point, because null was replaced with an empty
            // string earlier.
            if(instructions != null && instructions.length() > 0) {
                StringBuilder messageBuilder = new StringBuilder();
                // Example: address "12 Main St", subzone "North" and instructions "gate 2" give a
                // message that starts with a newline, then those two lines, a blank line, and the
                // instructions label followed by ": gate 2".
                message = messageBuilder.append(message).append("\n\n").append(this.fragment.getString(R.string.instructions)).append(": ").append(instructions).append("\n").toString();
            }

            builder.setTitle(this.fragment.getString(R.string.confirm_address));
            // The dialog can be closed only by its buttons; the negative one just closes it and
            // leaves the form as typed.
            builder.setMessage(message).setCancelable(false).setNegativeButton(this.fragment.getString(R.string.dialog_cancel).toUpperCase(), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                // The fields are read again at the moment Save is tapped; the strings checked
                // earlier are not reused.
                public void onClick(DialogInterface dialog, int which) {
                    (new AddUserAddressFragment$SaveAddress(AddUserAddressFragment$SaveClickListener.this.fragment)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{AddUserAddressFragment$SaveClickListener.this.fragment.mAddressLine1.getText().toString(), AddUserAddressFragment$SaveClickListener.this.fragment.mAddressAlias.getText().toString(), AddUserAddressFragment$SaveClickListener.this.fragment.mAddressSpecialInstructions.getText().toString()});
                }
            });
            builder.create().show();
        }

    }
}
