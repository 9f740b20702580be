/*
 * Opens the item selection dialog from a menu search row when the restaurant delivers to the
 * chosen locality, and otherwise opens the delivery-location picker. After showing the dialog, it
 * restyles the platform dialog layout. It finds framework views by resource name, then sets the
 * divider's margins, height and color, pads the top and custom panels, clears their backgrounds
 * and centers the parent panel. Any exception along this path is printed and the click is dropped.
 */
package com.library.zomato.ordering.order;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.data.ZMenuItem;
import com.zomato.ui.android.animation.InteractionTracker;
import com.zomato.ui.android.animation.PopAnimationCallback;

class ItemAddDialogClickListener implements View.OnClickListener {

    final DeliveryMenuFragment$MenuSearchAdapter adapter;
    final TextView itemAdd;
    final ZMenuItem item;

    ItemAddDialogClickListener(DeliveryMenuFragment$MenuSearchAdapter adapter, TextView itemAdd, ZMenuItem item) {
        this.adapter = adapter;
        this.itemAdd = itemAdd;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if(adapter.deliveryMenuFragment.mRestaurantDeliverstoLocality) {
            try {

                InteractionTracker.getInstance((PopAnimationCallback) null).track(itemAdd);
                // The tag lookup keeps a second tap from stacking another dialog while one is
                // already attached to the child fragment manager.
                if (adapter.deliveryMenuFragment.getChildFragmentManager().findFragmentByTag("ItemSelectionDialog") == null) {
                    DialogFragment dialogFragment = ItemSelectionDialogFragment.newInstance(item, adapter.deliveryMenuFragment.deliveryMenuInfo.getCurrency(), adapter.deliveryMenuFragment.deliveryMenuInfo.isCurrencySuffix());
                    dialogFragment.show(adapter.deliveryMenuFragment.getChildFragmentManager(), "ItemSelectionDialog");
                    // show() only queues the fragment transaction, and running it now creates the
                    // dialog so its views can be found on the following lines.
                    adapter.deliveryMenuFragment.getChildFragmentManager().executePendingTransactions();
                    Dialog dialog = dialogFragment.getDialog();

                    int titleDividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", "id", "android");
                    // Each framework view is null-checked before use because the dialog's layout
                    // may not contain a view with that name.
                    View titleDivider = dialog.findViewById(titleDividerId);
                    if (titleDivider != null) {
                        try {
                            // The margin cast has its own try block, so a divider whose params are
                            // not margin params still gets its height and color set below.
                            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) titleDivider.getLayoutParams();
                            p.setMargins((int) adapter.deliveryMenuFragment.mActivity.getResources().getDimension(com.library.zomato.ordering.R.dimen.padding_side), 0,
                                    (int) adapter.deliveryMenuFragment.mActivity.getResources().getDimension(com.library.zomato.ordering.R.dimen.padding_side), 0);
                            titleDivider.setLayoutParams(p);
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                        }
                        titleDivider.getLayoutParams().height = (int) adapter.deliveryMenuFragment.getResources().getDimension(com.library.zomato.ordering.R.dimen.separator_height);
                        titleDivider.setBackgroundColor(adapter.deliveryMenuFragment.mActivity.getResources().getColor(com.library.zomato.ordering.R.color.color_separator_background_dark));
                    }

                    int topPanelId = dialog.getContext().getResources().getIdentifier("android:id/topPanel", "id", "android");
                    View topPanel = dialog.findViewById(topPanelId);

                    if (topPanel != null) {
                        // Top padding is width * 5/30 in integer math: a width of 720 gives 3600 /
                        // 30 = 120 pixels. The custom panel reuses the same value as its bottom
                        // padding.
                        topPanel.setPadding((int) adapter.deliveryMenuFragment.getResources().getDimension(com.library.zomato.ordering.R.dimen.padding_side), (adapter.deliveryMenuFragment.width * 5/30),
                                (int) adapter.deliveryMenuFragment.getResources().getDimension(com.library.zomato.ordering.R.dimen.padding_side), 0);
                        topPanel.setBackgroundResource(com.library.zomato.ordering.R.color.color_transparent);
                    }

                    int customPanelId = dialog.getContext().getResources().getIdentifier("android:id/customPanel", "id", "android");
                    View customPanel = dialog.findViewById(customPanelId);
                    if (customPanel != null) {
                        customPanel.setPadding((int) adapter.deliveryMenuFragment.getResources().getDimension(com.library.zomato.ordering.R.dimen.padding_side), 0,
                                (int) adapter.deliveryMenuFragment.getResources().getDimension(com.library.zomato.ordering.R.dimen.padding_side), (adapter.deliveryMenuFragment.width * 5/30));
                        customPanel.setBackgroundResource(com.library.zomato.ordering.R.color.color_transparent);
                    }

                    int parentPanelId = dialog.getContext().getResources().getIdentifier("android:id/parentPanel", "id", "android");
                    View parentPanel = dialog.findViewById(parentPanelId);
                    if(parentPanel != null) {
                        // The cast assumes the parent panel's container uses FrameLayout params;
                        // any other type throws and is caught by the outer handler.
                        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) parentPanel.getLayoutParams();
                        p.gravity = Gravity.CENTER;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            // With no delivery to the chosen locality, no dialog is built and the user is sent to
            // pick a delivery location.
            adapter.deliveryMenuFragment.selectDeliveryLocationDialog();
        }
    }
}
