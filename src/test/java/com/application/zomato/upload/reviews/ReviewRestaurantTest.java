package com.application.zomato.upload.reviews;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.application.zomato.R;
import com.application.zomato.user.UserTestSupport;
import com.zomato.model.Restaurant2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Writing a review of a restaurant as the restaurant chooser opens the screen: a review needs at
 * least 140 characters and a rating before it goes on; a complete one moves on to tagging and
 * sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewRestaurantTest {

    private static final String LONG_TEXT = "The dosa was crisp and the chutneys fresh, the filter coffee strong "
            + "and hot, service quick even at lunch, and the bill fair for the portions we got today.";

    private ReviewRestaurant open() {
        Restaurant2 restaurant = new Restaurant2();
        restaurant.setId(1001);
        restaurant.setName("Little Cafe");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewRestaurant.class)
                .putExtra("res_id", 1001).putExtra("res_name", "Little Cafe").putExtra("restaurant", restaurant)
                .putExtra("REQUEST_CODE", 2333).putExtra("source", "fromHome");
        return Robolectric.buildActivity(ReviewRestaurant.class, intent).setup().get();
    }

    private static void write(ReviewRestaurant screen, String text, float rating) {
        ((EditText) screen.findViewById(R.id.ReviewText)).setText(text);
        ((RatingBar) screen.findViewById(R.id.reviewRatingbar)).setRating(rating);
        screen.proceed(screen.findViewById(R.id.header_button_right));
    }

    @Test
    public void shortReviewOrMissingRatingIsNotSent() {
        UserTestSupport.signIn(1);
        ReviewRestaurant screen = open();

        write(screen, "Good dosa.", 4);
        assertEquals(screen.getString(R.string.review_not_long_enough), ShadowToast.getTextOfLatestToast());

        write(screen, LONG_TEXT, 0);
        assertEquals(screen.getString(R.string.review_provide_rating), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void completeReviewMovesOnToTagAndShare() {
        UserTestSupport.signIn(1);
        ReviewRestaurant screen = open();

        write(screen, LONG_TEXT, 7);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.application.zomato.upload.TagShare", next.getComponent().getClassName());
    }
}
