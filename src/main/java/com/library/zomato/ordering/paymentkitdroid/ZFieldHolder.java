/*
 * Builds the card form in code, with the number holder on top and the expiry and security code
 * side by side below it. One shared watcher on all three fields checks validity again after every
 * edit and enables or disables the add button, which is supplied later through setAddCardButton.
 * The getters hand parsed values to the caller: the number without spaces, its network name, the
 * trimmed code, and the expiry split into month and four-digit year. The payment methods
 * collection and the title view are only stored here.
 */
package com.library.zomato.ordering.paymentkitdroid;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.zomato.ordering.data.PaymentMethodsCollection;

import java.util.Calendar;

/**
 * The card entry form: card number, expiry (MM/YY) and security code. The add button is enabled
 * only while all three are valid: a number of its network's length passing the Luhn check, an
 * expiry month not in the past, and a code of the network's length.
 */
public class ZFieldHolder extends LinearLayout {

    private final ZCardNumHolder cardNumHolder;
    private final EditText expirationEditText;
    private final EditText cvvEditText;
    private PaymentMethodsCollection paymentMethodsCollection;
    /**
     * Null until setAddCardButton is called; refreshAddButton does nothing while it is null.
     */
    private TextView addCardButton;
    private TextView pageTitleText;

    public ZFieldHolder(Context context) {
        this(context, null);
    }

    public ZFieldHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        cardNumHolder = new ZCardNumHolder(context);
        expirationEditText = new EditText(context);
        expirationEditText.setHint("MM/YY");
        expirationEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        expirationEditText.setKeyListener(android.text.method.DigitsKeyListener.getInstance("0123456789/"));
        // Five characters fit MM/YY with its slash.
        expirationEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
        cvvEditText = new EditText(context);
        cvvEditText.setHint("CVV");
        // The password variation masks the code as it is typed.
        cvvEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Four digits is the longest code any network here asks for, the AMEX length.
        cvvEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
        addView(cardNumHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(context);
        // A width of 0 with weight 1 on each field splits the row evenly between expiry and code.
        row.addView(expirationEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(cvvEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextWatcher validator = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshAddButton();
            }
        };
        // One watcher instance serves all three fields because validity depends on all of them
        // together.
        cardNumHolder.getCardField().addTextChangedListener(validator);
        expirationEditText.addTextChangedListener(validator);
        cvvEditText.addTextChangedListener(validator);
    }

    public ZCardNumHolder getCardNumHolder() {
        return cardNumHolder;
    }

    public EditText getExpirationEditText() {
        return expirationEditText;
    }

    public EditText getCVVEditText() {
        return cvvEditText;
    }

    public void setPaymentMethodsCollection(PaymentMethodsCollection paymentMethodsCollection) {
        this.paymentMethodsCollection = paymentMethodsCollection;
    }

    public void setAddCardButton(TextView addCardButton) {
        this.addCardButton = addCardButton;
        // Checks once right away so the button starts in the right state before any typing.
        refreshAddButton();
    }

    public void setPageTitleText(TextView pageTitleText) {
        this.pageTitleText = pageTitleText;
    }

    /** Back to an empty number field with the focus in it. */
    public void transitionToCardNumField() {
        // setCardNumberEditText also shows the field again and hides the last-four view.
        cardNumHolder.setCardNumberEditText("");
        cardNumHolder.getCardField().requestFocus();
    }

    public String getCardNumber() {
        return cardNumHolder.getCardField().getCardNumber();
    }

    public String getCardType() {
        return ZValidateCreditCard.getCardType(getCardNumber()).getName();
    }

    public String getCVV() {
        return cvvEditText.getText().toString().trim();
    }

    /** The two-digit expiry month, or "" when the expiry is not MM/YY. */
    public String getExprMonth() {
        String[] parts = expiry();
        return parts == null ? "" : parts[0];
    }

    /** The four-digit expiry year, or "" when the expiry is not MM/YY. */
    public String getExprYear() {
        String[] parts = expiry();
        // YY is read as a year in the 2000s, so 27 gives 2027.
        return parts == null ? "" : "20" + parts[1];
    }

    private String[] expiry() {
        // The slash is removed before the length test, so both 12/27 and 1227 give month 12 and
        // year 27, while a one-digit month such as 1/27 leaves three digits and is rejected.
        String text = expirationEditText.getText().toString().trim().replace("/", "");
        if (text.length() != 4) {
            return null;
        }
        return new String[] { text.substring(0, 2), text.substring(2) };
    }

    public boolean isFieldsValid() {
        String number = getCardNumber();
        if (!ZValidateCreditCard.isValid(number)) {
            return false;
        }
        String[] parts = expiry();
        if (parts == null) {
            return false;
        }
        int month;
        int year;
        try {
            month = Integer.parseInt(parts[0]);
            year = 2000 + Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            return false;
        }
        if (month < 1 || month > 12) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1, so it compares with the typed 1 to 12.
        int thisMonth = now.get(Calendar.MONTH) + 1;
        // A month equal to the current one still passes; only an earlier month of this year or an
        // earlier year fails.
        if (year < thisYear || (year == thisYear && month < thisMonth)) {
            return false;
        }
        // The code length must match the network exactly, 4 digits for AMEX and 3 for all others,
        // so a 4-digit code on a VISA number fails.
        return getCVV().length() == ZValidateCreditCard.getCardType(number).getCvvLength();
    }

    private void refreshAddButton() {
        if (addCardButton != null) {
            // Runs on every edit in any of the three fields, so the button follows the current
            // input.
            addCardButton.setEnabled(isFieldsValid());
        }
    }
}
