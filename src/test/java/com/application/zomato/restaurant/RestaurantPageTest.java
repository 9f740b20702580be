package com.application.zomato.restaurant;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.user.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The restaurant page as a search result opens it: the "Init" bundle with the restaurant id, the
 * details loaded from the API server and bound to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class RestaurantPageTest {

    @Test
    public void showsTheRestaurantFromTheServer() {
        UserTestSupport.signIn(1);
        Bundle init = new Bundle();
        init.putInt("res_id", 1001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantPage.class);
        intent.putExtra("Init", init);
        final RestaurantPage page = Robolectric.buildActivity(RestaurantPage.class, intent).setup().get();
        UserTestSupport.waitFor(() -> {
            RestaurantPageFragment fragment = (RestaurantPageFragment) page.getSupportFragmentManager().findFragmentByTag("RESTAURANTPAGE_FRAGEMENT");
            return fragment != null && fragment.restaurant != null;
        });
        assertEquals("Little Cafe", ((TextView) page.findViewById(R.id.title_respage)).getText().toString());
    }
}
