package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.order.home.ZomatoOrderingHome;

/**
 * Tells that a restaurant does not deliver now (closed, or the order was declined), with the
 * server's message when there is one, and offers the other restaurants delivering to the same
 * area. By default the ordering flow behind it ends when it closes.
 */
public class DeliveryClosedDialogFragment extends DialogFragment {

    private boolean cancelOnTouchOutside = false;
    private boolean finishThisFlow = true;

    public static DeliveryClosedDialogFragment newInstance(int deliverySubzoneId, int resId, String message) {
        DeliveryClosedDialogFragment fragment = new DeliveryClosedDialogFragment();
        Bundle args = new Bundle();
        args.putInt("delivery_subzone_id", deliverySubzoneId);
        args.putInt("res_id", resId);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCancelOnTouchOutsideDialog(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    public void setFinishThisFlowDialog(boolean finishThisFlow) {
        this.finishThisFlow = finishThisFlow;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        String message = getArguments().getString("message", "");
        if (message == null || message.trim().length() == 0) {
            message = activity.getResources().getString(R.string.restaurant_currently_closed_for_delivery);
        }
        final int subzoneId = getArguments().getInt("delivery_subzone_id", 0);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(activity.getResources().getString(R.string.all_delivery_options), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Intent intent = new Intent(activity, ZomatoOrderingHome.class);
                        if (subzoneId > 0) {
                            intent.putExtra("delivery_subzone_id", subzoneId);
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivity(intent);
                        dismiss();
                        if (finishThisFlow) {
                            activity.finish();
                        }
                    }
                })
                .setNegativeButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dismiss();
                        if (finishThisFlow) {
                            activity.finish();
                        }
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return dialog;
    }
}
