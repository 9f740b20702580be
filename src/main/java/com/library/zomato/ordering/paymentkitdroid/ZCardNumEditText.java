/*
 * Card number field that accepts only digits and spaces, caps the text at 23 characters and
 * regroups every edit into blocks of four. The watcher strips all non-digits, regroups them and
 * writes the result back only when it differs, guarding that write with the formatting flag.
 * getCardNumber returns the digits alone, which is what the validation in ZValidateCreditCard
 * works on.
 */
package com.library.zomato.ordering.paymentkitdroid;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Card number field: takes digits only and shows them in blocks of four.
 */
public class ZCardNumEditText extends EditText {

    /**
     * True while the watcher rewrites the text itself; replace fires afterTextChanged again, and
     * this flag makes that nested call return at once.
     */
    private boolean formatting;

    public ZCardNumEditText(Context context) {
        super(context);
        setup();
    }

    public ZCardNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setKeyListener(android.text.method.DigitsKeyListener.getInstance("0123456789 "));
        // 23 fits the longest number the validator accepts, 19 digits, plus the 4 spaces between
        // its five blocks.
        setFilters(new InputFilter[] { new InputFilter.LengthFilter(23) });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String digits = ZValidateCreditCard.digitsOf(s.toString());
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // A space goes before the digits at indexes 4, 8, 12 and 16, so 41111111
                    // becomes 4111 1111.
                    if (i > 0 && i % 4 == 0) {
                        grouped.append(' ');
                    }
                    grouped.append(digits.charAt(i));
                }
                // Skipping the write when the text already matches avoids a needless edit and a
                // second pass through the watcher.
                if (!grouped.toString().equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), grouped);
                    formatting = false;
                }
            }
        });
    }

    /** The number without its spaces. */
    public String getCardNumber() {
        return ZValidateCreditCard.digitsOf(getText().toString());
    }
}
