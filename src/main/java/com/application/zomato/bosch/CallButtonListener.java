/*
 * Handles the call action on TestActivity's restaurant screen. When the label reads "Call", it
 * passes the activity to f_2 as c_2, then passes the restaurant name and the first phone number.
 * Otherwise it resets the label to "Call" and turns the action_call_white text green.
 */
package com.application.zomato.bosch;

import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.RestaurantDetails;
import com.bosch.myspin.serversdk.c_2;
import com.bosch.myspin.serversdk.f_2;

class CallButtonListener implements View.OnClickListener{
    final TestActivity activity;
    final RestaurantDetails restaurant;
    CallButtonListener(TestActivity activity, RestaurantDetails restaurant) {
        this.activity = activity;
        this.restaurant = restaurant;
    }

    @Override
    public void onClick(View view) {
        TextView textView = (TextView) activity.findViewById(R.id.action_call_text);
        // The label is read from the activity at click time, so the branch follows whatever text
        // the label shows then.
        if (textView.getText().equals("Call")) {
            try {
                AppUtils.log("Call", restaurant.getPhone());
                if (f_2.a().c())
                    AppUtils.log("Call", "Can make phone calls");
                else
                    AppUtils.log("Call", "Cannot make phone calls");

                // An empty phone skips the call; any Exception or Error from this block is
                // swallowed without a log.
                if (!restaurant.getPhone().equals("")) {

                    // Spaces are removed and only the part before the first colon is used: "080
                    // 1234:080 5678" becomes "0801234:0805678", and numbers[0] is "0801234".
                    String[] numbers = restaurant.getPhone().replaceAll(" ", "").split(":");

                    f_2.a().a((c_2) activity);
                    f_2.a().a(restaurant.getName(), numbers[0]);
                }
            } catch (Exception err) {
            } catch (Error error) {
            }
        }
        else
        {
            textView.setText("Call");
            ((TextView)activity.findViewById(R.id.action_call_white)).setTextColor(activity.getResources().getColor(R.color.color_green));
        }
    }
}
