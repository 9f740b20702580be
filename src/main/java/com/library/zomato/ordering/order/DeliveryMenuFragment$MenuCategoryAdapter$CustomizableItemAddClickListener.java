/*
 * Handles the add tap for a menu item that has customization choices. When the fragment says the
 * restaurant delivers to the chosen locality, it animates the add view. Unless a fragment tagged
 * ItemSelectionDialog is already attached, it shows an ItemSelectionDialogFragment built from the
 * item and the menu's currency settings. After forcing the show transaction through, it finds the
 * platform dialog's title divider, top, custom and parent panels by resource name and adjusts
 * their margins, padding, colours and gravity. Failures in that block are printed and logged to
 * Crashlytics, not thrown; with no deliverable locality it asks for a location instead.
 */
package com.library.zomato.ordering.order;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.ZMenuItem;
import com.zomato.ui.android.animation.InteractionTracker;
import com.zomato.ui.android.animation.PopAnimationCallback;

/**
 * Add tap: when the restaurant delivers to the chosen locality, opens the item selection dialog
 * and restyles its platform panels. Otherwise it asks for a delivery location.
 */
class DeliveryMenuFragment$MenuCategoryAdapter$CustomizableItemAddClickListener implements View.OnClickListener
{

    final DeliveryMenuFragment$MenuCategoryAdapter adapter;
    final TextView itemAdd;
    final ZMenuItem item;

    @Override
    public void onClick(View view)
    {
        // Read on every tap, so a change in the flag takes effect without rebinding the row.
        if (adapter.fragment.mRestaurantDeliverstoLocality)
        {
            InteractionTracker.create((PopAnimationCallback) null).animate(itemAdd);
            // The tag lookup keeps repeated taps from stacking a second dialog.
            Fragment fragment = adapter.fragment.getChildFragmentManager().findFragmentByTag("ItemSelectionDialog");
            try
            {
                // When a fragment with that tag already exists, nothing else happens on this tap,
                // not even restyling.
                if (fragment == null)
                {
                    // The currency and its suffix flag are read from deliveryMenuInfo at tap time
                    // and passed to the dialog with the item.
                    DialogFragment dialogFragment = ItemSelectionDialogFragment.newInstance(item, adapter.fragment.deliveryMenuInfo.getCurrency(), adapter.fragment.deliveryMenuInfo.isCurrencySuffix());
                    dialogFragment.show(adapter.fragment.getChildFragmentManager(), "ItemSelectionDialog");
                    // Runs the show transaction now so getDialog and its views exist before
                    // restyling.
                    adapter.fragment.getChildFragmentManager().executePendingTransactions();
                    Dialog dialog = dialogFragment.getDialog();
                    // Restyle the platform dialog's title divider and panels
                    View titleDivider = dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/titleDivider", "id", "android"));
                    if (titleDivider != null)
                    {
                        try
                        {
                            // A failed margin cast is logged, and the height and colour changes
                            // below still run.
                            ViewGroup.MarginLayoutParams marginlayoutparams = (ViewGroup.MarginLayoutParams)titleDivider.getLayoutParams();
                            // Only the side margins are set, both to padding_side, with top and
                            // bottom at 0.
                            marginlayoutparams.setMargins((int)adapter.fragment.mActivity.getResources().getDimension(R.dimen.padding_side), 0, (int)adapter.fragment.mActivity.getResources().getDimension(R.dimen.padding_side), 0);
                            titleDivider.setLayoutParams(marginlayoutparams);
                        }
                        catch (Exception exception)
                        {
                            Crashlytics.logException(exception);
                        }
                        // These lines run outside the inner try, so an exception here reaches the
                        // outer catch and leaves the later panels unstyled.
                        titleDivider.getLayoutParams().height = (int)adapter.fragment.getResources().getDimension(R.dimen.separator_height);
                        titleDivider.setBackgroundColor(adapter.fragment.mActivity.getResources().getColor(R.color.color_separator_background_light));
                    }
                    View topPanel = dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/topPanel", "id", "android"));
                    if (topPanel != null)
                    {
                        // Vertical padding scales with width: 1080 px gives 180 px above the
                        // title, and the same below the custom panel.
                        topPanel.setPadding((int)adapter.fragment.mActivity.getResources().getDimension(R.dimen.padding_side), adapter.fragment.width * 5 / 30, (int)adapter.fragment.mActivity.getResources().getDimension(R.dimen.padding_side), 0);
                        topPanel.setBackgroundResource(R.color.color_transparent);
                    }
                    View customPanel = dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/customPanel", "id", "android"));
                    if (customPanel != null)
                    {
                        customPanel.setPadding((int)adapter.fragment.mActivity.getResources().getDimension(R.dimen.padding_side), 0, (int)adapter.fragment.mActivity.getResources().getDimension(R.dimen.padding_side), adapter.fragment.width * 5 / 30);
                        customPanel.setBackgroundResource(R.color.color_transparent);
                    }
                    View parentPanel = dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/parentPanel", "id", "android"));
                    if (parentPanel != null)
                    {
                        ((FrameLayout.LayoutParams)parentPanel.getLayoutParams()).gravity = Gravity.CENTER;
                    }
                }
            }
            catch (Throwable throwable)
            {
                // Catching Throwable stops errors as well as exceptions here; if the failure came
                // after show, the dialog is already on screen.
                throwable.printStackTrace();
                Crashlytics.logException(throwable);
            }
        } else
        {
            // On this path nothing is animated or shown except the location prompt.
            adapter.fragment.selectDeliveryLocationDialog();
        }
    }

    DeliveryMenuFragment$MenuCategoryAdapter$CustomizableItemAddClickListener(DeliveryMenuFragment$MenuCategoryAdapter menuCategoryAdapter, TextView itemAdd, ZMenuItem item)
    {
        adapter = menuCategoryAdapter;
        this.itemAdd = itemAdd;
        this.item = item;
    }
}
