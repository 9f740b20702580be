/*
 * Shows an alert saying the order changed, offering two buttons that both lead out of the current
 * ordering flow. The message comes from a static field set by newInstance, while restaurant,
 * address, payment and delivery-mode data come from the fragment arguments. The OK button opens
 * the ordering home screen with restaurant search turned on. The reorder button reopens the
 * restaurant menu with the saved choices. onDismiss then finishes a recognised host activity
 * whenever finishThisFlow is set.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.order.home.ZomatoOrderingHome;

public class OrderChangedDialogFragment extends DialogFragment {
    LayoutInflater vi;
    AlertDialog dialog = null;
    /**
     * Static, so every instance shares it and it holds the message from the most recent
     * newInstance call; it is not stored in the arguments.
     */
    static String message = "";
    int width, height;
    /**
     * Starts true and each assignment in this class sets it true, so any dismissal finishes a
     * recognised host activity in onDismiss.
     */
    boolean finishThisFlow = true;
    View reorderButton;
    private Activity mActivity;
    LayoutInflater mInflater;
    SharedPreferences prefs;
    private OrderSDK zapp;

    public static OrderChangedDialogFragment newInstance(Bundle bundle, String msg) {
        OrderChangedDialogFragment f = new OrderChangedDialogFragment();
        message = msg;
        f.setArguments(bundle);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mActivity = getActivity();
        mInflater = mActivity.getLayoutInflater();
        width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        height = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View invalidOrderDialogLayout = mInflater.inflate(R.layout.ordering_order_changed_dialog, null);


        ((TextView) invalidOrderDialogLayout.findViewById(R.id.error_message)).setText(message);
        TextView okButton = (TextView) invalidOrderDialogLayout.findViewById(R.id.positive_button);
        reorderButton = invalidOrderDialogLayout.findViewById(R.id.reorder_button);

        // Both buttons are sized from the display width: 3 * 1080 / 20 gives 162 px on a 1080 px
        // screen.
        okButton.getLayoutParams().height = 3 * width / 20;
        reorderButton.getLayoutParams().height = 3 * width / 20;

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing after starting the home screen triggers onDismiss, which finishes the
                // host activity because finishThisFlow is true.
                navigateToChooseRestaurantsForOrdering();
                finishThisFlow = true;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        this.reorderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThisFlow = true;

                placeNewOrder(getArguments());
            }
        });
        builder.setView(invalidOrderDialogLayout);
        dialog = builder.create();
        // Taps outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Copies the three keys the menu page uses and renames delivery_mode to preferred_mode; a
     * missing res_id reads as 0. Afterwards the host is finished only when it is one of the two
     * known activity types.
     */
    final void placeNewOrder(Bundle bundle){
        Bundle bundle1 = new Bundle();
        bundle1.putInt("res_id", bundle.getInt("res_id"));
        bundle1.putSerializable("selectedAddress", bundle.getSerializable("selectedAddress"));
        bundle1.putSerializable("paymentMethodsCollection", bundle.getSerializable("paymentMethodsCollection"));
        bundle1.putString("preferred_mode", bundle.getString("delivery_mode"));
        OrderSDK.openRestaurantMenuPage(mActivity, bundle1);
        if (mActivity instanceof ZFragmentContainerActivity) {
            ((ZFragmentContainerActivity) mActivity).finishAndKillParent();
        } else if (mActivity instanceof DeliveryMenuActivity) {
            mActivity.finish();
        }
    }

   private void dismissDialog(){
        if (dialog != null)
            dialog.dismiss();
    }


    final void navigateToChooseRestaurantsForOrdering() {
        Intent i = new Intent(mActivity.getApplicationContext(), ZomatoOrderingHome.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing home activity to the front and removes
        // activities above it, instead of stacking a new copy. The excluded restaurant id defaults
        // to 0 when absent.
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("searchRestaurants", true);
        i.putExtra("BUNDLE_KEY_EXCLUDED_RESID", getArguments().getInt("BUNDLE_KEY_EXCLUDED_RESID", 0));

        startActivity(i);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (finishThisFlow) {
            if (mActivity instanceof ZFragmentContainerActivity) {
                ((ZFragmentContainerActivity) mActivity).finishAndKillParent();
            } else if (mActivity instanceof DeliveryMenuActivity) {
                ((DeliveryMenuActivity) mActivity).finish();
            }
        }
    }
}
