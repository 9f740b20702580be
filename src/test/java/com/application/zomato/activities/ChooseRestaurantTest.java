package com.application.zomato.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.upload.reviews.ReviewRestaurant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The restaurant pickers search by name and hand the picked restaurant on: to the caller for a
 * photo, to the review form for a review.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseRestaurantTest {

    /** Types the name into the picker's search box and waits for the first result row. */
    private static ListView search(Activity screen, String name) {
        View root = screen.findViewById(R.id.choose_restaurant);
        ((EditText) root.findViewById(R.id.restaurant_selection_edit_text)).setText(name);
        ListView list = (ListView) root.findViewById(R.id.list);
        ScreenTestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() > 0
                && list.getAdapter().getItem(0) != null);
        return list;
    }

    @Test
    public void aPhotosRestaurantIsReturnedToTheCaller() {
        ScreenTestSupport.start(1);
        ChooseRestaurantForPhoto screen = Robolectric.buildActivity(ChooseRestaurantForPhoto.class).setup().get();
        ListView list = search(screen, "Little");

        list.performItemClick(null, 0, 0);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1001, shadowOf(screen).getResultIntent().getIntExtra("res_id", 0));
    }

    @Test
    public void aReviewsRestaurantOpensTheReviewForm() {
        ScreenTestSupport.start(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseRestaurantForReview.class)
                .putExtra("source", "OrderingHome").putExtra("trigger_identifier", "plus_button");
        ChooseRestaurantForReview screen = Robolectric.buildActivity(ChooseRestaurantForReview.class, intent).setup().get();
        View root = screen.findViewById(R.id.choose_restaurant);
        ((EditText) root.findViewById(R.id.restaurant_selection_edit_text)).setText("Little");
        ListView list = (ListView) root.findViewById(R.id.list);
        ScreenTestSupport.waitFor(() -> screen.restaurantAdapter != null && !screen.restaurantAdapter.restaurants.isEmpty()
                && screen.restaurantAdapter.restaurants.get(0).getId() == 1001);

        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReviewRestaurant.class.getName(), opened.getComponent().getClassName());
        assertEquals(1001, opened.getIntExtra("res_id", 0));
    }
}
