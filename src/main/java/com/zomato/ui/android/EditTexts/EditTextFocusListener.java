/*
 * Focus listener for a MaterialEditText that plays the floating-label animator forward on focus
 * and backward on blur when label highlighting is on. On blur it validates if the view asks for
 * it, and it then passes every event to the view's innerFocusListener.
 */
package com.zomato.ui.android.EditTexts;

import android.view.View;

class EditTextFocusListener implements View.OnFocusChangeListener {
    final MaterialEditText editText;

    EditTextFocusListener(MaterialEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (editText.floatingLabelEnabled && editText.highlightFloatingLabel) {//If floating labels enabled
            if (hasFocus) {
                // reverse() on blur runs the same animator backwards to the unfocused label state.
                editText.getLabelFocusAnimator().start();
            } else {
                editText.getLabelFocusAnimator().reverse();
            }
        }

        if (editText.validateOnFocusLost && !hasFocus) {
            editText.validate();
        }

        //Forward to the externally set focus listener
        if (editText.innerFocusListener != null) {
            editText.innerFocusListener.onFocusChange(v, hasFocus);
        }
    }
}
