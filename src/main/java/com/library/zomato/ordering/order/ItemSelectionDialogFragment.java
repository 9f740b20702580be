/*
 * Shows a modal dialog for customizing a menu item that has option groups before the item is added
 * to the order. onCreateDialog copies the passed item, builds the layout and calls renderGroups.
 * renderGroups lists each group of every selected item recursively, picks defaults or the cheapest
 * items until each group's minimum is met, and adds the chosen prices into the copy's total.
 * Tapping a group opens GroupSelectionDialogFragment as a child dialog, and updateItemGroups
 * rebuilds the rows and total from the copy's current selections. The confirm button checks each
 * top-level group against its min and max; if all pass, it adds the quantity to the original item
 * and hands the copy to the parent DeliveryMenuFragment.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.ZMenuGroup;
import com.library.zomato.ordering.data.ZMenuItem;
import com.library.zomato.ordering.utils.AnimationUtil;
import com.library.zomato.ordering.utils.ZUtil;
import com.library.zomato.ordering.views.ZAnimationInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Holds the state that onCreateDialog, renderGroups and updateItemGroups share: the working item
 * copy, the group container and total-price view that get rebuilt, and the running summary text.
 */
public class ItemSelectionDialogFragment extends DialogFragment implements ZAnimationInterface {

    /**
     * Working copy whose selections and total price the dialog changes; the item read from the
     * arguments is only changed on confirm.
     */
    ZMenuItem selectedItem;
    /**
     * Screen width in pixels, read once in onCreateDialog. Most paddings are fractions of it: on a
     * 1080 px screen, width / 20 gives 54 px sides and width / 40 gives 27 px top and bottom.
     */
    int width;
    int height;
    private AnimationUtil animLib;
    View mItemVariantSelectionLayout;
    LinearLayout mItemGroupsContainer;
    /**
     * Summary such as "Size : Large, Toppings : Cheese, Olives", appended group by group in
     * renderGroups and emptied by updateItemGroups before each rebuild.
     */
    String mItemSelectedChoicesText = "";
    TextView mItemTotalPriceTextView;
    /**
     * Assigned only when the item has groups; the cancel and confirm handlers dismiss through this
     * field.
     */
    AlertDialog dialog = null;
    LayoutInflater mInflater;
    String currency = "";
    boolean isCurrencySuffix;

    Activity mActivity;

    /**
     * Puts the item, currency and suffix flag in the arguments bundle, which the framework keeps
     * when it recreates the fragment; onCreateDialog reads them back under the same keys.
     */
    public static ItemSelectionDialogFragment newInstance(ZMenuItem item, String currency, boolean isCurrencySuffix) {
        ItemSelectionDialogFragment f = new ItemSelectionDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("selectedItem", item);
        args.putString("currency", currency);
        args.putBoolean("isCurrencySuffix", isCurrencySuffix);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // These fields are set first because renderGroups and the click handlers read them.
        mActivity = getActivity();
        mInflater = mActivity.getLayoutInflater();
        width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        height = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        animLib = new AnimationUtil(this);

        final ZMenuItem originalItem = (ZMenuItem) getArguments().getSerializable("selectedItem");
        // Currency defaults to "" when the key is absent.
        currency = getArguments().getString("currency", "");
        isCurrencySuffix = getArguments().getBoolean("isCurrencySuffix");
        if (originalItem != null) {
            // Choices are made on a copy, so the item from the arguments stays as it was until the
            // user confirms.
            selectedItem = new ZMenuItem(originalItem, 1, true);
        }
        // The layout is built only for an item with at least one group; otherwise the method
        // returns the dialog field without building anything.
        if (selectedItem != null && selectedItem.getGroups() != null && selectedItem.getGroups().size() > 0) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity, R.style.Dialog);

            mItemVariantSelectionLayout = mInflater.inflate(R.layout.ordering_delivery_menu_item_customization, null);
            mItemVariantSelectionLayout.setPadding((int) mActivity.getResources().getDimension(R.dimen.padding_side), 0, (int) mActivity.getResources().getDimension(R.dimen.padding_side), 0);
            mItemVariantSelectionLayout.findViewById(R.id.total_price_container).setPadding(width / 20, (width / 30), width / 20, (width / 30));
            selectedItem.setIsSelected(true);

            mItemVariantSelectionLayout.findViewById(R.id.delivery_menu_item_container).setPadding(width / 20, (width / 40), width / 20, (width / 40));
            mItemVariantSelectionLayout.findViewById(R.id.delivery_menu_variants_choice_text).setPadding(width / 20, (int) mActivity.getResources().getDimension(R.dimen.section_header_top_padding), width / 20, (int) getResources().getDimension(R.dimen.section_header_bottom_padding));
            mItemVariantSelectionLayout.findViewById(R.id.delivery_menu_variants_mandatory_text).setPadding(0, (int) mActivity.getResources().getDimension(R.dimen.section_header_top_padding), width / 20, (int) mActivity.getResources().getDimension(R.dimen.section_header_bottom_padding));
            mItemVariantSelectionLayout.findViewById(R.id.delivery_menu_item_groups_container_scroll).setPadding(0, 0, 0, 0);

            TextView mItemNameTextView = (TextView) mItemVariantSelectionLayout.findViewById(R.id.delivery_menu_item_name);
            TextView mItemdescTextView = (TextView) mItemVariantSelectionLayout.findViewById(R.id.delivery_menu_item_description);
            mItemdescTextView.setPadding(0, width / 160, 0, 0);

            mItemNameTextView.setText(selectedItem.getName());

            if (selectedItem.getDesc() != null && selectedItem.getDesc().trim().length() > 0) {
                mItemdescTextView.setText(selectedItem.getDesc());
                mItemdescTextView.setVisibility(View.VISIBLE);
            } else mItemdescTextView.setVisibility(View.GONE);

            mItemGroupsContainer = (LinearLayout) mItemVariantSelectionLayout.findViewById(R.id.delivery_menu_item_groups_container);
            // The container is emptied and its dividers are switched off, so the only children are
            // the group rows that renderGroups adds.
            mItemGroupsContainer.removeAllViews();
            mItemGroupsContainer.setDividerDrawable(null);
            mItemGroupsContainer.setShowDividers(0);
            View variantDetailsLayout = mItemVariantSelectionLayout.findViewById(R.id.delivery_menu_variants_details);
            mItemVariantSelectionLayout.findViewById(R.id.delivery_menu_variants_choice_container).setPadding(0, 0, 0, 0);

            // Called with isOnlyCost false. It fills each required group up to its minimum and
            // adds the selected prices into the copy's total, which is shown further down.
            renderGroups(selectedItem, mItemGroupsContainer, 0, false);


            TextView mItemPriceTextView = (TextView) mItemVariantSelectionLayout.findViewById(R.id.delivery_menu_item_price);
            // The base price row appears only for a positive price; for zero or less, both the
            // label and the value are hidden.
            if (selectedItem.getPrice() > 0) {
                mItemPriceTextView.setVisibility(View.VISIBLE);

                mItemVariantSelectionLayout.findViewById(R.id.delivery_menu_item_price_text).setPadding(0, width / 140, 0, 0);
                mItemVariantSelectionLayout.findViewById(R.id.delivery_menu_item_price_text).setVisibility(View.VISIBLE);
                mItemPriceTextView.setText(ZUtil.getPriceString(currency, selectedItem.getPrice(), isCurrencySuffix));
                mItemPriceTextView.setPadding(0, width / 140, 0, 0);
            } else {
                mItemPriceTextView.setVisibility(View.GONE);
                mItemVariantSelectionLayout.findViewById(R.id.delivery_menu_item_price_text).setVisibility(View.GONE);
            }
            mItemTotalPriceTextView = (TextView) mItemVariantSelectionLayout.findViewById(R.id.total_price_value);
            // Read after renderGroups, so this total already includes the prices of the
            // preselected choices.
            mItemTotalPriceTextView.setText(ZUtil.getPriceString(currency, selectedItem.getTotalPrice(), isCurrencySuffix));


            variantDetailsLayout.setVisibility(View.VISIBLE);

            View customizeTitle = mInflater.inflate(R.layout.ordering_delivery_menu_selection_header, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins((int) mActivity.getResources().getDimension(R.dimen.padding_side), 0, (int) mActivity.getResources().getDimension(R.dimen.padding_side), 0);
            customizeTitle.setLayoutParams(layoutParams);
            customizeTitle.setPadding((int) mActivity.getResources().getDimension(R.dimen.padding_side), 0, (int) mActivity.getResources().getDimension(R.dimen.padding_side), 0);
            customizeTitle.findViewById(R.id.customized_layout).setPadding(width / 20, (width / 40), width / 20, (width / 40));


            TextView minOrderAmountWarningTv = (TextView) customizeTitle.findViewById(R.id.delivery_menu_group_dialog_title);
            minOrderAmountWarningTv.setText(mActivity.getResources().getString(R.string.customize_item));

            TextView contactForOrdersTv = (TextView) customizeTitle.findViewById(R.id.delivery_menu_group_dialog_title_info);
            contactForOrdersTv.setVisibility(View.GONE);

            alertDialogBuilder.setCustomTitle(customizeTitle);


            View mItemVariantAddItemRelativeLayout = mItemVariantSelectionLayout.findViewById(R.id.add_item_to_cart_container);
            View addAddressButton = mItemVariantAddItemRelativeLayout.findViewById(R.id.add_item_to_cart);
            View cancelButton = mItemVariantAddItemRelativeLayout.findViewById(R.id.cancel_item_selection);
            // Both buttons get the same large button height from resources.
            addAddressButton.getLayoutParams().height = (int) mActivity.getResources().getDimension(R.dimen.zbutton_height_large);
            cancelButton.getLayoutParams().height = (int) mActivity.getResources().getDimension(R.dimen.zbutton_height_large);
            addAddressButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the untouched item and the edited copy; validation and dismissal
                    // happen in itemVariantsConfirmed.
                    itemVariantsConfirmed(originalItem, selectedItem);
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            alertDialogBuilder.setView(mItemVariantSelectionLayout);
            // The builder is marked not cancelable, so the cancel and confirm buttons are the
            // intended ways to close the dialog.
            alertDialogBuilder.setCancelable(false);
            dialog = alertDialogBuilder.create();
            // The window and its attributes are null-checked before the enter and exit animation
            // style is set.
            if (dialog.getWindow() != null && dialog.getWindow().getAttributes() != null)
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            return dialog;
        } else {
            return dialog;
        }
    }

    /**
     * Adds one row per group of item to container at position index, then recurses into the
     * group's selected sub-items so that their groups get rows as well. It also changes selections
     * (it fills minimums) and adds every selected price into selectedItem's total. Callers must
     * therefore reset that total first when they rerun it.
     */
    private void renderGroups(ZMenuItem item, ViewGroup container, int index, boolean isOnlyCost) {

        // Stops on a null item, an id of zero or less, or an item without groups; an unselected
        // item gets no rows at all.
        if (item == null || item.getId() <= 0 || item.getGroups() == null) return;
        if (item.getIsSelected()) {
            for (ZMenuGroup group : item.getGroups()) {
                final ZMenuGroup groupFinal = group;
                final String groupLabel = group.getLabel() + " : ";
                View groupLayout = mInflater.inflate(R.layout.ordering_delivery_menu_group, null);
                groupLayout.findViewById(R.id.delivery_menu_group_name_container).setPadding(width / 20, width / 40, width / 20, width / 40);
                groupLayout.findViewById(R.id.seperator_layout).setPadding(width / 20, 0, width / 20, 0);
                // Required groups, meaning min greater than zero, get a " *" after the label.
                if (group.getMin() > 0) {
                    ((TextView) groupLayout.findViewById(R.id.delivery_menu_group_name)).setText(group.getLabel() + " *");
                } else ((TextView) groupLayout.findViewById(R.id.delivery_menu_group_name)).setText(group.getLabel());
                // The post-increment means the rows from the recursive calls below are inserted at
                // the next position, right after this row.
                container.addView(groupLayout, index++);

                // A group with no items keeps its row but gets no selection text, price or click
                // handler.
                if (group.getItems() == null || group.getItems().isEmpty()) continue;
                double cost = 0;

                // For an optional group, every sub-item is passed on, and the selected check in
                // renderGroups skips the ones that were not chosen.
                if (group.getMin() == 0) {
                    for (ZMenuItem subItem : group.getItems()) {
                        renderGroups(subItem, container, index, isOnlyCost);
                    }
                } else {
                    int selected_count = 0;
                    for (ZMenuItem subItem : group.getItems()) {
                        if (subItem.getIsSelected()) {
                            selected_count++;
                        }
                    }
                    // If fewer than min are selected, every default item is selected first. For
                    // example, with min 2 and nothing selected, one default raises the count to 1,
                    // which is still short.
                    if (selected_count < group.getMin()) {
                        for (ZMenuItem subItem : group.getItems()) {
                            if (subItem.isDefault()) {
                                subItem.setIsSelected(true);
                                selected_count++;
                            }
                        }
                        // Still short of the minimum: select the cheapest remaining items
                        if (selected_count < group.getMin()) {
                            // Sort a copy so the group's own item order, which drives display, is
                            // kept. Selection is applied to the matching originals by id. The copy
                            // is put back in menu order (the group holds its items reversed), so
                            // of equally priced items the first on the menu is picked.
                            ArrayList<ZMenuItem> subItemsclone = (ArrayList<ZMenuItem>) group.getItems().clone();
                            Collections.reverse(subItemsclone);
                            Collections.sort(subItemsclone, new Comparator<ZMenuItem>() {
                                public int compare(ZMenuItem subItem1, ZMenuItem subItem2) {
                                    // Orders the copy by price, cheapest first; equal prices
                                    // compare as 0, which keeps their relative order.
                                    return subItem1.getPrice() > subItem2.getPrice() ? 1 : (subItem1.getPrice() < subItem2.getPrice() ? -1 : 0);
                                }
                            });
                            // Walks the cheap-first copy and selects the matching unselected
                            // original. The labelled break leaves as soon as the count reaches
                            // min. Example: min 2 with A 50, B 30 and C 30, none selected, picks B
                            // and then C and stops.
                            stopper:
                            for (ZMenuItem subItem1 : subItemsclone) {
                                for (ZMenuItem subItem : group.getItems()) {
                                    if (subItem1.getId() == subItem.getId()) {
                                        // Already selected matches are skipped, so they are not
                                        // counted a second time.
                                        if (subItem.getIsSelected()) continue;
                                        subItem.setIsSelected(true);
                                        selected_count++;
                                        break;
                                    }
                                }
                                // Checking for equality is enough, because the count rises by at
                                // most one per outer pass.
                                if (group.getMin() == selected_count) {
                                    break stopper;
                                }
                            }
                        }
                    }
                    // For a required group, only the selected sub-items are recursed into.
                    for (ZMenuItem subItem : group.getItems()) {
                        if (subItem.getIsSelected()) {
                            renderGroups(subItem, container, index, isOnlyCost);
                        }
                    }
                }

                // Builds the comma-separated names of the selected items and sums their prices.
                // For example, 30 + 30 on a 200 base gives a total of 260.
                String selected = "";
                for (ZMenuItem subItem : group.getItems()) {
                    if (subItem.getIsSelected()) {
                        cost += subItem.getPrice();
                        // The price is added to the top-level selectedItem even during recursion,
                        // so the prices of nested choices add up into one total.
                        selectedItem.setTotalPrice(selectedItem.getTotalPrice() + subItem.getPrice());
                        if (selected.trim().length() < 1) {
                            selected += subItem.getName();
                        } else {
                            selected += ", " + subItem.getName();
                        }
                    }
                }

                TextView mItemGroupSelectionTextView = (TextView) groupLayout.findViewById(R.id.delivery_menu_group_selection);
                final TextView mItemGroupSelectionPriceTextView = (TextView) groupLayout.findViewById(R.id.delivery_menu_group_selection_price);
                final TextView mItemGroupSelectionPriceCost = (TextView) groupLayout.findViewById(R.id.delivery_menu_group_cost_text);

                mItemGroupSelectionTextView.setPadding(0, width / 160, (int) mActivity.getResources().getDimension(R.dimen.padding_biggest), 0);
                mItemGroupSelectionPriceTextView.setPadding(width / 80, width / 160, 0, 0);
                mItemGroupSelectionPriceCost.setPadding(0, width / 160, 0, 0);
                if (group.isBeingSelected() && isOnlyCost) {
                }
                // With no choice made, the row shows the select-your-choice prompt, and the
                // summary text is left unchanged.
                if (selected.trim().length() > 0) {
                    mItemGroupSelectionTextView.setText(selected);
                    if (mItemSelectedChoicesText.trim().length() < 1)
                        mItemSelectedChoicesText += groupLabel + selected;
                    else mItemSelectedChoicesText += ", " + groupLabel + selected;
                } else {
                    mItemGroupSelectionTextView.setText(mActivity.getResources().getString(R.string.select_your_choice));
                }
                // The group's price label and value appear only when the selected choices cost
                // more than zero.
                if (cost > 0) {
                    mItemGroupSelectionPriceCost.setVisibility(View.VISIBLE);
                    mItemGroupSelectionPriceTextView.setVisibility(View.VISIBLE);
                    mItemGroupSelectionPriceTextView.setText(ZUtil.getPriceString(currency, cost, isCurrencySuffix));

                } else {
                    mItemGroupSelectionPriceTextView.setVisibility(View.GONE);
                    mItemGroupSelectionPriceCost.setVisibility(View.GONE);
                }


                ((LinearLayout) groupLayout.findViewById(R.id.delivery_menu_group_container)).setShowDividers(0);
                ((LinearLayout) groupLayout.findViewById(R.id.delivery_menu_group_container)).setDividerDrawable(null);
                // Tapping a group opens GroupSelectionDialogFragment for it, handing over this
                // fragment together with the currency settings.
                groupLayout.findViewById(R.id.delivery_menu_group_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag lookup stops a second picker from opening while one is already
                        // attached.
                        if (getChildFragmentManager().findFragmentByTag("GroupSelectionDialog") == null) {
                            DialogFragment f = GroupSelectionDialogFragment.newInstance(groupFinal, currency, isCurrencySuffix, ItemSelectionDialogFragment.this);
                            f.show(getChildFragmentManager(), "GroupSelectionDialog");
                            try {
                                // Runs the show transaction at once, so getDialog below returns
                                // the dialog that was just created.
                                getChildFragmentManager().executePendingTransactions();
                                // Restyle the framework's alert dialog panels of the shown dialog
                                Dialog dialog = f.getDialog();
                                View divider = dialog.findViewById(dialog.getContext().getResources()
                                        .getIdentifier("android:id/titleDivider", "id", "android"));
                                // If casting the divider's params or setting its margins fails,
                                // the exception is logged to Crashlytics and the null-checked
                                // styling below still runs.
                                try {
                                    ViewGroup.MarginLayoutParams marginLayoutParams = ((ViewGroup.MarginLayoutParams) divider.getLayoutParams());
                                    marginLayoutParams.setMargins((int) mActivity.getResources().getDimension(R.dimen.padding_side), 0, (int) mActivity.getResources().getDimension(R.dimen.padding_side), 0);
                                    divider.setLayoutParams(marginLayoutParams);
                                } catch (Exception e) {
                                    Crashlytics.logException(e);
                                }
                                if (divider != null) {
                                    divider.getLayoutParams().height = (int) mActivity.getResources().getDimension(R.dimen.separator_height);
                                    divider.setBackgroundColor(mActivity.getResources().getColor(R.color.color_separator_background_light));
                                }
                                // Framework panels are found by resource name at runtime; each one
                                // is styled only if the lookup finds it.
                                View titlePanel = dialog.findViewById(dialog.getContext().getResources()
                                        .getIdentifier("android:id/topPanel", "id", "android"));
                                if (titlePanel != null) {
                                    titlePanel.setPadding((int) mActivity.getResources().getDimension(R.dimen.padding_side), width * 5 / 40, (int) mActivity.getResources().getDimension(R.dimen.padding_side), 0);
                                    titlePanel.setBackgroundResource(R.color.color_transparent);
                                }
                                View contentPanel = dialog.findViewById(dialog.getContext().getResources()
                                        .getIdentifier("android:id/customPanel", "id", "android"));

                                if (contentPanel != null) {
                                    contentPanel.setPadding((int) mActivity.getResources().getDimension(R.dimen.padding_side), 0, (int) mActivity.getResources().getDimension(R.dimen.padding_side), width * 5 / 40);
                                    contentPanel.setBackgroundResource(R.color.color_transparent);
                                }
                                View parent = dialog.findViewById(dialog.getContext().getResources()
                                        .getIdentifier("android:id/parentPanel", "id", "android"));
                                // Centres the dialog panel inside its frame.
                                if (parent != null) {
                                    FrameLayout.LayoutParams parentParams = ((FrameLayout.LayoutParams) parent.getLayoutParams());
                                    parentParams.gravity = Gravity.CENTER;
                                }

                            } catch (Exception e) {
                                // Any other failure while styling is printed, and the picker that
                                // was already shown stays open.
                                e.printStackTrace();
                            }
                        }

                    }
                });


            }
        }
    }


    /**
     * Treats the selection as invalid when the copy's quantity is below 1 or any top-level group
     * fails checkGroupSelectionValidity. When invalid, nothing happens and the dialog stays open.
     */
    final void itemVariantsConfirmed(final ZMenuItem originalItem, ZMenuItem item) {
        boolean isInvalid = item.getQuantity() < 1;
        if (!isInvalid) {
            for (ZMenuGroup group : item.getGroups()) {
                if (!checkGroupSelectionValidity(group)) {
                    isInvalid = true;
                    break;
                }
            }
        }
        if (!isInvalid) {
            ZUtil.ZLog("menu", " itemselection " + item.getName() + " " + item.getId() + " " + item.getParentMenuId());
            // The original's quantity grows by the copy's quantity; for example, 2 already ordered
            // plus 1 gives 3.
            originalItem.setQuantity(originalItem.getQuantity() + item.getQuantity());
            Fragment prevFragment = getParentFragment();
            // The parent fragment is cast to DeliveryMenuFragment, which must be its type. The
            // menu is updated only while this fragment is attached; the dialog is dismissed either
            // way.
            if (prevFragment != null && isAdded()) {
                DeliveryMenuFragment deliveryMenuFragment = ((DeliveryMenuFragment) prevFragment);
                deliveryMenuFragment.setQuantityOfSameItems(originalItem);
                // The edited copy, with its choices, is the object that is saved into the order.
                deliveryMenuFragment.saveItemInOrder(item, false);
                deliveryMenuFragment.refreshList();
                deliveryMenuFragment.updateDishViewQuantiy(originalItem.getQuantity());
                deliveryMenuFragment.adjustMenuSearchListPadding();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * A group is valid when min ≤ selected count ≤ max. With min 1 and max 2, selecting 0 or 3
     * items fails and selecting 1 or 2 passes.
     */
    public boolean checkGroupSelectionValidity(ZMenuGroup group) {
        int selected_count = 0;
        for (ZMenuItem subItem : group.getItems()) {
            if (subItem.getIsSelected()) {
                selected_count++;
            }
        }
        if (selected_count > group.getMax()) {
            return false;
        } else if (selected_count < group.getMin()) {
            return false;
        } else return true;
    }


    /**
     * Rebuilds all group rows and the total from the copy's current selections, passing isOnlyCost
     * true.
     */
    public void updateItemGroups() {
        mItemGroupsContainer.removeAllViews();
        // The total is reset to the base price because renderGroups adds every selected price to
        // it. Without the reset, each rebuild would count the choices again.
        selectedItem.setTotalPrice(selectedItem.getPrice());
        mItemSelectedChoicesText = "";
        renderGroups(selectedItem, mItemGroupsContainer, 0, true);
        mItemTotalPriceTextView.setText(ZUtil.getPriceString(currency, selectedItem.getTotalPrice(), isCurrencySuffix));

    }

    /**
     * The three ZAnimationInterface callbacks have empty bodies here, so the AnimationUtil created
     * with this fragment triggers no extra work.
     */
    @Override
    public void beforeAnimation(View view, int pos) {

    }

    @Override
    public void duringAnimation(View view, int pos) {

    }

    @Override
    public void afterAnimation(View view, int pos) {

    }
}
