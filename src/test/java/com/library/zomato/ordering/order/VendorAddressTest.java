/*
 * Walks one vendor-address flow from start to finish against the test API server. A vendor id in
 * the extras makes the SDK open the saved-addresses screen for a result instead of the menu. That
 * screen starts the add-address form for a result, and the form fills its city, locality and
 * sublocality pickers from server data. The form refuses to save without a sublocality. On save it
 * stores the address and starts the delivery menu. Its result is then handed back by hand so that
 * the saved-addresses screen can close.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.UserAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job c: the address of a restaurant whose delivery vendor keeps the addresses (a pre-address
 * restaurant, as the restaurant list opens it). The vendor's saved addresses show; a new one is
 * put together from the vendor's own city, localities, sublocalities and fields, stored with the
 * vendor, and the restaurant's menu opens with it as the delivery address.
 */
@RunWith(RobolectricTestRunner.class)
public class VendorAddressTest {

    @Test
    public void aNewAddressIsStoredWithTheVendorAndOpensTheMenu() {
        ApiServer server = OrderingTestSupport.start(OrderingTestSupport.USER);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putInt("vendor_id", 9);
        // With vendor_id in the extras the SDK starts the next screen for a result, which is why
        // the intent is taken from getNextStartedActivityForResult.
        OrderSDK.startOnlineOrdering(502, 1, host, extras);
        ZFragmentContainerActivity saved = Robolectric.buildActivity(ZFragmentContainerActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        // The saved addresses load asynchronously, so the test waits until the vendor's stored
        // address text appears anywhere in the window.
        OrderingTestSupport.waitFor(() -> OrderingTestSupport.texts(saved.getWindow().getDecorView())
                .contains("B-12, Hauz Khas Village, Hauz Khas, New Delhi"));

        // the vendor's one city is chosen for the user; its localities are offered
        saved.findViewById(R.id.add_address_container).performClick();
        // The request is kept because its intent is needed later to return the form's result to
        // the saved-addresses screen.
        ShadowActivity.IntentForResult addRequest = shadowOf(saved).getNextStartedActivityForResult();
        ZFragmentContainerActivity add = Robolectric.buildActivity(ZFragmentContainerActivity.class, addRequest.intent).setup().get();
        AutoCompleteTextView city = (AutoCompleteTextView) add.findViewById(R.id.address_city);
        OrderingTestSupport.waitFor(() -> "New Delhi".equals(city.getText().toString()));
        AutoCompleteTextView locality = (AutoCompleteTextView) add.findViewById(R.id.address_subzone);
        // The vendor's data gives this city exactly two localities, and the adapter holds them
        // once the city is filled.
        assertEquals(2, locality.getAdapter().getCount());

        // choosing Saket loads its sublocalities; saving before one is chosen marks it required
        locality.getOnItemClickListener().onItemClick(null, null, 1, 1);
        AutoCompleteTextView sublocality = (AutoCompleteTextView) add.findViewById(R.id.sub_locality);
        OrderingTestSupport.waitFor(() -> sublocality.getVisibility() == View.VISIBLE && sublocality.getAdapter() != null);
        assertEquals(2, sublocality.getAdapter().getCount());
        ((EditText) add.findViewById(R.id.vendor_field_text)).setText("C-4");
        add.findViewById(R.id.save_btn).performClick();
        // String.valueOf turns a missing error into the text "null", so the assertion fails
        // cleanly instead of throwing on a null error.
        assertEquals("required", String.valueOf(sublocality.getError()));
        // No request to the vendor store path shows that the validation stopped the save before
        // any network call.
        assertTrue(server.log.stream().noneMatch(r -> r.path.startsWith("order/vendor/vendor_store.xml")));

        // with Saket J Block chosen the vendor stores the address, and the menu opens with it
        sublocality.getOnItemClickListener().onItemClick(null, null, 0, 0);
        add.findViewById(R.id.save_btn).performClick();
        OrderingTestSupport.waitFor(add::isFinishing);
        // The stored row is found by its house field, the text typed into the vendor field.
        Map<String, Object> stored = server.store.get("ordering_vendor_addresses", "house", "C-4");
        // The stored text joins house, sublocality, locality and city with ", " in that order.
        assertEquals("C-4, Saket J Block, Saket, New Delhi", stored.get("address"));
        Intent menu = shadowOf(add).getNextStartedActivity();
        assertEquals(DeliveryMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(502, menu.getIntExtra("res_id", 0));
        UserAddress address = (UserAddress) menu.getSerializableExtra("selectedAddress");
        assertEquals("C-4, Saket J Block, Saket, New Delhi", address.getAddressText());
        // The sublocality chosen in the form becomes the address's delivery subzone id, 103.
        assertEquals(103, address.getDeliverySubzoneId());

        // the saved addresses screen that opened the form closes with it
        shadowOf(saved).receiveResult(addRequest.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertTrue(saved.isFinishing());
    }
}
