/*
 * Shows a waiting-animation dialog while an order awaits acceptance, and dismisses it on a timer,
 * on a tap, or when a matching push arrives. onCreateDialog reads the "tab", "app_should_dismiss",
 * "time_to_dismiss" and "fromOrderingFlow" arguments and picks one of two layouts. It also
 * schedules Handler callbacks that run later only if the fragment is still added. pushReceived
 * compares a notification's target URI with the stored tab id, and onDismiss reports the close to
 * a ZFragmentContainerActivity host. newInstance keeps the latest instance in a static field,
 * which onDestroy clears.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.utils.AnimationUtil;
import com.library.zomato.ordering.utils.ZUtil;
import com.library.zomato.ordering.views.GifMovieView;
import com.library.zomato.ordering.views.ZAnimationInterface;
import com.zomato.core.model.NotificationItem;

import java.util.List;

public class OrderPendingAnimationDialogFragment extends DialogFragment implements ZAnimationInterface {

    /**
     * Holds the instance most recently built by newInstance; onDestroy nulls it only while it
     * still points at the dying instance, so a newer instance set meanwhile is kept.
     */
    public static OrderPendingAnimationDialogFragment frag;
    AnimationUtil animUtil;
    Activity mActivity;
    LayoutInflater mInflater;
    int width;
    /**
     * Stays empty when the "tab" argument is null; pushReceived skips empty path segments, so in
     * that case no push can match.
     */
    String mTabId = "";
    int height;
    ZTab mTab;
    /**
     * Milliseconds; it is only replaced when "app_should_dismiss" is true, and is only used for
     * the auto-dismiss timer scheduled in that same case.
     */
    int AUTO_DISMISS_TIME = 180000; // 3 MINS
    AlertDialog mDialog = null;

    public static OrderPendingAnimationDialogFragment newInstance() {
        frag = new OrderPendingAnimationDialogFragment();
        return frag;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mActivity = getActivity();
        mInflater = mActivity.getLayoutInflater();
        width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        height = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        // Arguments must be set before the dialog is shown, because getArguments() returns null
        // for a fragment created without them.
        mTab = (ZTab) getArguments().getSerializable("tab");
        if (mTab != null) mTabId = mTab.getId();
        View layout = mInflater.inflate(R.layout.ordering_order_pending_animation, null);
        animUtil = new AnimationUtil(this);
        alertDialogBuilder.setView(layout);
        mDialog = alertDialogBuilder.create();
        // Clearing the dim flag leaves the screen behind the dialog at full brightness.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        boolean appShouldDismiss = getArguments().getBoolean("app_should_dismiss");
        if (appShouldDismiss) {
            // Seconds are converted to milliseconds, so "time_to_dismiss" 120 gives 120000; a
            // value of 0 or below falls back to 180000 (three minutes).
            AUTO_DISMISS_TIME = (getArguments().getInt("time_to_dismiss") > 0) ? (getArguments().getInt("time_to_dismiss") * 1000) : 180000;
        }
        // Short form: the "hang on" text is shown, and the cancel warning and both hide controls
        // are removed.
        if (appShouldDismiss || getArguments().getBoolean("fromOrderingFlow", false)) {
            ((TextView) layout.findViewById(R.id.waiting_string)).setText(getResources().getString(R.string.hang_on));
            layout.findViewById(R.id.waiting_string).setPadding(width / 20, width / 40, width / 20, width / 15);
            ((TextView) layout.findViewById(R.id.cancel_info)).setVisibility(View.GONE);
            layout.findViewById(R.id.hide_subtext).setVisibility(View.GONE);
            layout.findViewById(R.id.hide_subsubtext).setVisibility(View.GONE);
        } else {
            ((TextView) layout.findViewById(R.id.waiting_string)).setText(getResources().getString(R.string.waiting_for_rest_to_accept_order));
            ((TextView) layout.findViewById(R.id.cancel_info)).setText(getResources().getString(R.string.your_order_will_be_cancelled));
            final View cancelView = layout.findViewById(R.id.cancel_info);
            cancelView.setPadding(width / 40, width / 30, width / 40, width / 30);
            // The cancellation warning slides in from the bottom over 300 ms, five seconds after
            // creation; the isAdded check avoids animating views of a detached fragment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        Animation slide = AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_bottom);
                        slide.setDuration(300);
                        cancelView.setVisibility(View.VISIBLE);
                        cancelView.startAnimation(slide);
                    }
                }
            }, 5000);
            layout.findViewById(R.id.waiting_string).setPadding(width / 20, width / 100, width / 20, width / 80);
        }
        layout.findViewById(R.id.gifView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // duringAnimation below toggles pause when it is handed a GifMovieView.
                animUtil.subtleBounceAnimation(v);
            }
        });

        layout.findViewById(R.id.hide_subtext).setPadding(width / 40, width / 40, width / 40, width / 40);
        layout.findViewById(R.id.hide_subtext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isShowing guard means a second tap, after the dialog has already closed,
                // does nothing and shows no toast.
                if (mDialog != null && mDialog.isShowing()) {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.popup_dismissed), Toast.LENGTH_LONG).show();
                    mDialog.dismiss();
                }
            }
        });
        if (appShouldDismiss) {
            // The auto-dismiss is skipped if the fragment was removed first, and any exception in
            // this path is swallowed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (isAdded()) {
                            ZUtil.ZLog("dismissHandler", "dismissHandler");
                            if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
            }, AUTO_DISMISS_TIME);
        }
        return mDialog;
    }


    /**
     * Relies on onCreateDialog having run, since mDialog is assigned only there.
     */
    public void dismissDialog() {
        mDialog.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only a ZFragmentContainerActivity host is told, through a bundle whose "action" is
        // "DISMISS_BLOCKER"; other hosts get no callback.
        if(getActivity() instanceof ZFragmentContainerActivity) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "DISMISS_BLOCKER");
            ((ZFragmentContainerActivity) getActivity()).onFragmentResult(bundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        animUtil = null;
        if (frag == this) frag = null;
    }

    @Override
    public void beforeAnimation(View v, int duration) {
    }

    @Override
    public void duringAnimation(View v, int duration) {
        // Only a GifMovieView in an added fragment is affected; each call flips its paused state,
        // so two calls restore it.
        if (v != null && v instanceof GifMovieView) {
            if (isAdded()) {
                GifMovieView gifView = (GifMovieView) v;
                gifView.setPaused(!gifView.isPaused());
            }else{
                return;
            }
        }else{
            return;
        }
    }

    @Override
    public void afterAnimation(View v, int duration) {
    }


    /**
     * The target must have the expected scheme and the host "delivery" or "t"; its first path
     * segment is the tab id. For example, a path of "/123" matches when mTabId is "123". Every
     * exception is caught and printed, so a bad target or a null scheme or host only logs.
     */
    public void pushReceived(NotificationItem notIntentItem) {
        try {
            if (notIntentItem != null && notIntentItem.getTarget() != null && notIntentItem.getTarget().trim().length() > 0) {
                Uri uri = Uri.parse(notIntentItem.getTarget());
                if (uri != null && uri.getScheme().equals("zomato") && (uri.getHost().equals("delivery") || uri.getHost().equals("t"))) {
                    List<String> pathSegments = uri.getPathSegments();
                    if (pathSegments != null && pathSegments.size() > 0) {
                        String mUrlTabId = pathSegments.get(0);
                        if (mUrlTabId != null && mUrlTabId.trim().length() > 0) {
                            if (mUrlTabId.equals(mTabId)) {
                                try {
                                    ZUtil.ZLog("OrderPendingDialog", "onReceive : " + notIntentItem.getAction());
                                    // The tag lookup stops a second DeliveryClosedDialog from
                                    // stacking when the decline push arrives more than once.
                                    if (notIntentItem.getAction() != null && notIntentItem.getAction().trim().length() > 0 && notIntentItem.getAction().equalsIgnoreCase("DELIVERY_ORDER_DECLINED") && mActivity.getFragmentManager().findFragmentByTag("DeliveryClosedDialog") == null) {
                                        DeliveryClosedDialogFragment.newInstance(mTab.getUserAddress().getDeliverySubzoneId(), mTab.getRestaurant().getId(), "").show(mActivity.getFragmentManager(), "DeliveryClosedDialog");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Runs for any action once the tab id matches, even when the
                                // decline dialog block above threw.
                                if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
