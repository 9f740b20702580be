/*
 * Frame that stacks the card number field and a hidden text view in the same place.
 * setCardNumberEditText shows the field with the given text, and collapse replaces it with the
 * number's last four digits. setLastFourDigits only changes that text, not which view is showing.
 */
package com.library.zomato.ordering.paymentkitdroid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds the card number field and, once the number is complete, a short form showing only its
 * last four digits.
 */
public class ZCardNumHolder extends FrameLayout {

    private final ZCardNumEditText cardField;
    private final TextView lastFourDigits;

    public ZCardNumHolder(Context context) {
        this(context, null);
    }

    public ZCardNumHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        cardField = new ZCardNumEditText(context);
        cardField.setHint("Card number");
        lastFourDigits = new TextView(context);
        // Hidden until collapse, so at first only the number field shows.
        lastFourDigits.setVisibility(GONE);
        addView(cardField, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(lastFourDigits, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ZCardNumEditText getCardField() {
        return cardField;
    }

    public void setCardNumberEditText(String number) {
        cardField.setText(number);
        cardField.setVisibility(VISIBLE);
        lastFourDigits.setVisibility(GONE);
    }

    public void setLastFourDigits(String digits) {
        lastFourDigits.setText(digits);
    }

    /** Shows the last four digits in place of the full number. */
    void collapse() {
        String number = cardField.getCardNumber();
        // A number shorter than four digits is shown whole, so 123 stays 123, while
        // 4111111111111111 becomes 1111.
        lastFourDigits.setText(number.length() >= 4 ? number.substring(number.length() - 4) : number);
        lastFourDigits.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the field's space, so the holder does not shrink when
        // it collapses.
        cardField.setVisibility(INVISIBLE);
    }
}
