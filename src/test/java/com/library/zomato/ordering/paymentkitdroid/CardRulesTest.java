/*
 * Checks the card form's rules at two levels: static checks on a card number by itself, and a
 * ZFieldHolder whose registered add button is enabled only while number, expiry and code all pass,
 * with its getters then reading the entered values back.
 */
package com.library.zomato.ordering.paymentkitdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * The card form's rules: the network from the number, the Luhn check, and a card accepted only
 * with a valid number, an expiry not in the past and a code of its network's length.
 */
@RunWith(RobolectricTestRunner.class)
public class CardRulesTest {

    @Test
    public void networkAndChecksumOfTheNumber() {
        assertEquals(ZValidateCreditCard.CardType.VISA, ZValidateCreditCard.getCardType("4111 1111 1111 1111"));
        assertEquals(ZValidateCreditCard.CardType.AMEX, ZValidateCreditCard.getCardType("378282246310005"));
        // The Luhn sum of 4111111111111111 is 30: the eight doubled digits give 8 plus seven 2s,
        // 22, and the undoubled ones give 8. Thirty is a multiple of ten, so the number passes;
        // ending it in 2 makes the sum 31, which fails.
        assertTrue(ZValidateCreditCard.isValid("4111111111111111"));
        assertFalse(ZValidateCreditCard.isValid("4111111111111112"));
        assertFalse(ZValidateCreditCard.isValid("411111111111"));
    }

    @Test
    public void addButtonFollowsTheFields() {
        ZFieldHolder form = new ZFieldHolder(RuntimeEnvironment.getApplication());
        TextView add = new TextView(RuntimeEnvironment.getApplication());
        // The button is registered before any field is set, so that each later edit can switch its
        // enabled state.
        form.setAddCardButton(add);
        // The two-digit year one ahead of now, so 12/yy is a month still to come; %02d writes a
        // remainder such as 7 as 07.
        int nextYear = (Calendar.getInstance().get(Calendar.YEAR) + 1) % 100;

        form.getCardNumHolder().setCardNumberEditText("4111111111111111");
        form.getExpirationEditText().setText(String.format("12/%02d", nextYear));
        // A Visa number needs a three-digit code, so two digits must keep the button disabled even
        // though number and expiry are good.
        form.getCVVEditText().setText("12");
        assertFalse(add.isEnabled());

        form.getCVVEditText().setText("123");
        assertTrue(add.isEnabled());
        assertEquals("4111111111111111", form.getCardNumber());
        assertEquals("12", form.getExprMonth());

        form.getExpirationEditText().setText("01/00");
        assertFalse(form.isFieldsValid());
    }
}
