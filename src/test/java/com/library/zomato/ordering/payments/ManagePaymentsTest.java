package com.library.zomato.ordering.payments;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;

import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import apiserver.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job c: managing payments. The SDK's payments entry lists the user's saved cards and linked
 * wallets from the server; a long press on a card offers its actions, and deleting it, once
 * confirmed, removes it there.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagePaymentsTest {

    @Test
    public void aSavedCardIsListedAndDeleted() {
        ApiServer server = OrderingTestSupport.start(OrderingTestSupport.USER);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderSDK.manageCards(host);
        ManagePayments payments = Robolectric.buildActivity(ManagePayments.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ViewGroup cards = (ViewGroup) payments.findViewById(R.id.cards_container);
        ViewGroup wallets = (ViewGroup) payments.findViewById(R.id.credits_container);
        OrderingTestSupport.waitFor(() -> cards.getChildCount() == 1 && wallets.getChildCount() == 1);
        assertTrue(OrderingTestSupport.texts(cards).contains("Asha Visa"));
        assertTrue(OrderingTestSupport.texts(wallets).contains("PocketPay"));

        cards.getChildAt(0).findViewById(R.id.card_root_view).performLongClick();
        OrderingTestSupport.waitFor(() -> payments.getSupportFragmentManager().findFragmentByTag("cardActionPickerDialog") != null);
        DialogFragment actions = (DialogFragment) payments.getSupportFragmentManager().findFragmentByTag("cardActionPickerDialog");
        actions.getDialog().findViewById(R.id.delete_button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        OrderingTestSupport.waitFor(() -> cards.getChildAt(0).getVisibility() == View.GONE);
        assertTrue(server.store.find("ordering_cards", c -> c.get("card_id") != null).isEmpty());
    }
}
