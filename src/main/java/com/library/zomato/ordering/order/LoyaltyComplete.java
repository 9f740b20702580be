/*
 * Shows a full-screen loyalty message built from a serialized Loyalty extra and an optional
 * restaurant name, and closes on a tap anywhere on its background.
 */
package com.library.zomato.ordering.order;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.Loyalty;

/**
 * Tells the user that the stamps collected at a restaurant have earned a discount on this order.
 */
public class LoyaltyComplete extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ordering_loyalty_complete);
        Loyalty loyalty = (Loyalty) getIntent().getSerializableExtra("loyalty");
        // An empty or null name shows the subtext alone, and a name such as Cafe gives "Cafe - "
        // followed by the subtext; a null loyalty leaves both texts as the layout sets them.
        String restaurantName = getIntent().getStringExtra("res_name");
        if (loyalty != null) {
            ((TextView) findViewById(R.id.loyalty_text)).setText(loyalty.getLoyaltyDiscountText());
            ((TextView) findViewById(R.id.loyalty_subtext)).setText(
                    restaurantName == null || restaurantName.length() == 0 ? loyalty.getLoyalty_subtext()
                            : restaurantName + " - " + loyalty.getLoyalty_subtext());
        }
        // The close listener is set even when no loyalty was passed, so the screen can always be
        // dismissed.
        findViewById(R.id.loyalty_complete_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
