/*
 * Builds a dialog for choosing items from one menu group and writes the choice back to that group.
 * newInstance puts the group, currency and suffix flag into the arguments and keeps the parent
 * dialog in a static field. onCreateDialog edits a copy of the group: each named item gets a row
 * with a price, a radio or checkbox marker and a click handler that calls selectVariantItem. On
 * confirm, checkGroupSelectionValidity tests the count of selected items against the group's min
 * and max. If it passes, the copy is copied into the original group, the group is flagged and the
 * parent refreshes its groups. Cancel drops the copy.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.ZMenuGroup;
import com.library.zomato.ordering.data.ZMenuItem;
import com.library.zomato.ordering.utils.ZUtil;

public class GroupSelectionDialogFragment extends DialogFragment{

	/**
	 * Static, so it is shared by every instance; the latest newInstance call decides which parent
	 * is refreshed on confirm.
	 */
	static ItemSelectionDialogFragment mParentDialog;
	
	Activity mActivity;
	ZMenuGroup mGroup;
	LayoutInflater mInflater;
	AlertDialog mDialog = null;
	
	int width, height;
	String currency = "";
	boolean isCurrencySuffix;

	/**
	 * Use this to create the dialog: onCreateDialog reads its three argument keys, and confirm
	 * relies on the parent set here.
	 */
	public static GroupSelectionDialogFragment newInstance(ZMenuGroup group, String currency, boolean isFromTrailingCurrency, ItemSelectionDialogFragment parentDiaog){

		mParentDialog = parentDiaog;
		GroupSelectionDialogFragment dialogFragment = new GroupSelectionDialogFragment();
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("selectedGroup", group);
		bundle.putString("currency",  currency);		
		bundle.putBoolean("isCurrencySuffix", isFromTrailingCurrency);
		dialogFragment.setArguments(bundle);
		
		return dialogFragment;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		mActivity = this.getActivity();
		mInflater = mActivity.getLayoutInflater();

		width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		height = mActivity.getWindowManager().getDefaultDisplay().getHeight();

		final ZMenuGroup originalGroup = (ZMenuGroup) getArguments().getSerializable("selectedGroup");
		currency = getArguments().getString("currency", "");
		isCurrencySuffix = getArguments().getBoolean("isCurrencySuffix");
		// The dialog works on a copy, so selections made and then cancelled never reach the
		// caller's group.
		if(originalGroup != null)
			mGroup = new ZMenuGroup(originalGroup);
		
		Dialog dialog;
		
		// With no group or no items, mDialog has not been built by this point in this path, so
		// whatever it holds is returned as is, normally null.
		if ((mGroup == null) || (mGroup.getItems() == null) || mGroup.getItems().isEmpty()) {
			
			dialog = mDialog;
			
		} else {

			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.Dialog);

			boolean isGroupSingleSelection = false;
			// A group requiring exactly one choice (min 1, max 1) is shown with radio markers; any
			// other range uses checkboxes. The same test drives selectVariantItem and the header
			// text.
			if ((mGroup.getMax() == 1) && (mGroup.getMin() == 1)) {
				isGroupSingleSelection = true;
			}
			View mGroupContainer = mInflater.inflate(R.layout.ordering_delivery_menu_group, null);
			mGroupContainer.setPadding(
					(int)mActivity.getResources().getDimension(R.dimen.padding_side), 0,
					(int)mActivity.getResources().getDimension(R.dimen.padding_side), 0);
			
			ScrollView variantScrollView = (ScrollView) mGroupContainer.findViewById(R.id.delivery_variant_scrollview);
			variantScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			
			mGroupContainer.findViewById(R.id.action_buttons_container).setVisibility(View.VISIBLE);
			mGroupContainer.findViewById(R.id.delivery_menu_group_name_container).setVisibility(View.GONE);
			mGroupContainer.findViewById(R.id.seperator_layout).setVisibility(View.GONE);

			final LinearLayout groupVariants = (LinearLayout) mGroupContainer.findViewById(R.id.delivery_menu_group_container);
			// Padding scales with screen width; for example, width 1080 gives 18 on top and 36 at
			// the bottom.
			groupVariants.setPadding(0, width/60, 0, width/30);
			groupVariants.setDividerDrawable(null);
            groupVariants.setShowDividers(0);

			for (final ZMenuItem item: mGroup.getItems()) {

				// Items with a null or blank name get no row but stay in the group, so if they are
				// selected they still count in checkGroupSelectionValidity.
				if ((item.getName() != null) && (item.getName().trim().length() > 0)) {

					item.setPartOfSingleSelectionGroup(isGroupSingleSelection);
					
					View variant = mInflater.inflate(R.layout.ordering_delivery_menu_variant, null);
					// The item is stored as the row's tag so selectVariantItem can match rows to
					// items by id.
					variant.setTag(item);
					variant.setPadding(width/20, width/60, width/20, width/60);

					TextView variantName = (TextView) variant.findViewById(R.id.delivery_menu_variant_name);
					variantName.setText(item.getName());

					//Add a price tag when price > 0
					if (item.getPrice() > 0) {
						TextView variantPrice = (TextView) variant.findViewById(R.id.delivery_menu_variant_price);
						variantPrice.setText(ZUtil.getPriceString(currency, item.getPrice(), isCurrencySuffix));
					}

					TextView selection = (TextView) variant.findViewById(R.id.delivery_menu_variant_selector);   

					if(item.getIsSelected())
						selection.setTextColor(mActivity.getResources().getColor(R.color.color_green));
					else
						selection.setTextColor(mActivity.getResources().getColor(R.color.color_black));

					if (isGroupSingleSelection) {
						if (item.getIsSelected()) {
							selection.setText(mActivity.getResources().getString(R.string.zicon_selected_radio_button));
						} else {
							selection.setText(mActivity.getResources().getString(R.string.zicon_unselected_radio_button));
						}
					} else {
						if (item.getIsSelected()) {
							selection.setText(mActivity.getResources().getString(R.string.iconfont_selected_checkbox));
						} else {
							selection.setText(mActivity.getResources().getString(R.string.iconfont_unselected_checkbox));
						}
					}

					variant.setTag(R.id.variant_parent_group_layout, groupVariants);
					// Each row is inserted at index 1, after the first child, so rows end up in
					// reverse item order: items A, B, C give children [first, C, B, A].
					groupVariants.addView(variant, 1);

					variant.setClickable(true);
					variant.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							// Clicks always pass true, so in radio mode the tapped item becomes
							// selected.
							selectVariantItem(mGroup, item, groupVariants, true);
						}
					});
				}
			}

			builder.setCancelable(true);

			//Confirm and cancel buttons
			View mConfirmButton = mGroupContainer.findViewById(R.id.action_buttons_container).findViewById(R.id.confirm_group_selection);
			View mCancelButton = mGroupContainer.findViewById(R.id.action_buttons_container).findViewById(R.id.cancel_group_selection);
			
			// Both action buttons are resized in place through their existing layout params.
			ViewGroup.LayoutParams btnParam = mConfirmButton.getLayoutParams();
			btnParam.height = (int)mActivity.getResources().getDimension(R.dimen.zbutton_height_large);
			btnParam = mCancelButton.getLayoutParams();
			btnParam.height = (int)mActivity.getResources().getDimension(R.dimen.zbutton_height_large);
			
			mConfirmButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					// Only a valid selection is copied back; on failure the validity check shows a
					// toast and the dialog stays open.
					if (checkGroupSelectionValidity(mGroup) == true) {

						//Copy selected group contents into the original group
						ZMenuGroup.copyData(originalGroup, mGroup);
						// Marks the original group after its contents are overwritten, then lets
						// the parent redraw from it.
						originalGroup.setBeingSelected(true);
						
						mParentDialog.updateItemGroups();
						if (mDialog != null) {
							mDialog.cancel();
						}
					}
				}
			});
			
			// Dismissing without copying discards every change made to the copy.
			mCancelButton.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View view) {
					if (mDialog != null) {
						mDialog.dismiss();
					}
				}
			});

			View mHeader = mInflater.inflate(R.layout.ordering_delivery_menu_selection_header, null);
			mHeader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			mHeader.setPadding(
					(int)mActivity.getResources().getDimension(R.dimen.padding_side), 0,
					(int)mActivity.getResources().getDimension(R.dimen.padding_side), 0);
			
			View customizedLayout = mHeader.findViewById(R.id.customized_layout);
			customizedLayout.setPadding(width/20, width/40, width/20, width/40);
			((TextView)mHeader.findViewById(R.id.delivery_menu_group_dialog_title)).setText(mGroup.getLabel());

			//Adding min, max info if min, max set
			String title_info = "";

			// Header hint by range: min 0 with max 3 shows the maximum only; min 1 with max 1
			// shows the single mandatory hint; min 2 with max 4 shows both. When max is 0 the hint
			// stays empty.
			if ((mGroup.getMin() < 1) && (mGroup.getMax() > 0)) {
				title_info = mActivity.getResources().getString(R.string.max_n_choices, mGroup.getMax());
			} else if ((mGroup.getMin() == 1) && (mGroup.getMax() == 1)) {
				title_info = mActivity.getResources().getString(R.string.single_mandatory_choice);
			} else if ((mGroup.getMin() > 0) && (mGroup.getMax() > 0)) {
				title_info = mActivity.getResources().getString(R.string.min_n_max_n_choices, mGroup.getMin(), mGroup.getMax());
			}

			((TextView)mHeader.findViewById(R.id.delivery_menu_group_dialog_title_info)).setText(title_info);
			((TextView)mHeader.findViewById(R.id.delivery_menu_group_dialog_title_info)).setPadding(0, width / 100, 0, 0);

			builder.setCustomTitle(mHeader);
			
			//Cap the variant list height at two fifths of the screen height
			variantScrollView.measure(View.MeasureSpec.UNSPECIFIED, (2 * height) / 5);
			// On a 1920-pixel-tall screen the cap is 768, and both the scroll view and the variant
			// list are fixed to it when measured taller.
			if(variantScrollView.getMeasuredHeight() > (2 * height) / 5){
				variantScrollView.getLayoutParams().height = (2 * height) / 5;
				groupVariants.getLayoutParams().height = (2 * height) / 5;
			}
            builder.setView(mGroupContainer);
			
			mDialog = builder.create();
            
            //Apply pop up animation on dialog
            if(mDialog.getWindow() != null && mDialog.getWindow().getAttributes() != null){
            	// The animation style is set only when the window and its attributes exist at this
            	// point.
            	mDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            }
            
            
            //The positive button runs the same confirmation as the confirm button
            mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {

                	Button confirm = ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                    confirm.setOnClickListener(new View.OnClickListener() {
                		
                		@Override
                		public void onClick(View v) {
                			if (checkGroupSelectionValidity(mGroup) == true) {
    							//Copy selected group contents into the original group
    							ZMenuGroup.copyData(originalGroup, mGroup);
    							originalGroup.setBeingSelected(true);
    							mParentDialog.updateItemGroups();
    							
    							mDialog.cancel();
    						}
                		}
                	});
                	
                }
            });

            dialog = mDialog;
		}
		
		return dialog;
	}

	/**
	 * Updates both the item flags and the marker icons of the rows from index 1 on. Radio mode
	 * walks every row: the matching item is selected only when triggeredByUser is true, and every
	 * other item is deselected along with all items in its subgroups. Tapping an already selected
	 * radio row therefore changes nothing visible. Checkbox mode finds the matching row and
	 * toggles only that item.
	 */
	final void selectVariantItem(ZMenuGroup group, ZMenuItem item, LinearLayout groupLayout, boolean triggeredByUser) {
		//Index 1 onwards are items that can be selected
		if (groupLayout.getChildCount() > 1) {

			//In case of radio button selection
			if ((group.getMin() == 1) && (group.getMax() == 1)) {

				//Loop through all items and re-select the item voluntarily
				//Note that if user presses on a selected item, nothing happens 

				for (int i = 1; i < groupLayout.getChildCount(); i++) {
					View variantView = groupLayout.getChildAt(i);
					if ((variantView != null) && (variantView.getTag() != null) && (variantView.getTag() instanceof ZMenuItem)) {

						ZMenuItem radioItem = (ZMenuItem) variantView.getTag();
						if (radioItem.getId() == item.getId()) {
							if (triggeredByUser) {
								radioItem.setIsSelected(true);
								((TextView)variantView.findViewById(R.id.delivery_menu_variant_selector)).setText(mActivity.getResources().getString(R.string.zicon_selected_radio_button));
								((TextView)variantView.findViewById(R.id.delivery_menu_variant_selector)).setTextColor(this.getResources().getColor(R.color.color_green));
							}
						} else {
							radioItem.setIsSelected(false);
							((TextView)variantView.findViewById(R.id.delivery_menu_variant_selector)).setText(mActivity.getResources().getString(R.string.zicon_unselected_radio_button));
							((TextView)variantView.findViewById(R.id.delivery_menu_variant_selector)).setTextColor(this.getResources().getColor(R.color.color_black));

							//Removing the sub groups of existing items
							for (ZMenuGroup itemSubGroup: radioItem.getGroups()) {
								for (ZMenuItem subItem: itemSubGroup.getItems()) {
									subItem.setIsSelected(false);
								}
							}
						}
					}
				}
			} else {

				//Item may or may not exist in the group
				//Search and tweak the selection

				View variantView = null;
				for (int i = 1; i < groupLayout.getChildCount(); i++) {

					// variantView is reset to null at the end of each non-matching pass, so after
					// the loop it is non-null only when a row with the same id was found.
					variantView = groupLayout.getChildAt(i);
					if ((variantView != null) && (variantView.getTag() != null) && (variantView.getTag() instanceof ZMenuItem)) {
						ZMenuItem groupItem = (ZMenuItem) variantView.getTag();
						if (groupItem.getId() == item.getId()) {
							break;
						}
					}

					variantView = null;
				}

				if (variantView != null) { //Item found
					ZMenuItem currentItem = ((ZMenuItem)variantView.getTag());

					//Click on non selected item
					if ((!currentItem.getIsSelected())) {

						//Only toggle at checkboxes
						currentItem.setIsSelected(true);
						((TextView)variantView.findViewById(R.id.delivery_menu_variant_selector)).setText(mActivity.getResources().getString(R.string.iconfont_selected_checkbox));
						((TextView)variantView.findViewById(R.id.delivery_menu_variant_selector)).setTextColor(this.getResources().getColor(R.color.color_green));

					} else if ((currentItem.getIsSelected())) { //Click on already selected item

						//Only toggle at checkboxes
						currentItem.setIsSelected(false);
						//Removing the sub groups of existing items
						for (ZMenuGroup itemSubGroup: currentItem.getGroups()) {
							for (ZMenuItem subItem: itemSubGroup.getItems()) {
								subItem.setIsSelected(false);
							}
						}
						((TextView)variantView.findViewById(R.id.delivery_menu_variant_selector)).setText(mActivity.getResources().getString(R.string.iconfont_unselected_checkbox));
						((TextView)variantView.findViewById(R.id.delivery_menu_variant_selector)).setTextColor(this.getResources().getColor(R.color.color_black));
					}
				}
			}
		}
	}

	/**
	 * Counts selected items over the whole group, including unnamed items that had no row, then
	 * accepts only counts within min and max inclusive. Example: with min 1 and max 2, three
	 * selections show the maximum toast and return false, while zero selections show the minimum
	 * toast.
	 */
	final boolean checkGroupSelectionValidity(ZMenuGroup group) {

		boolean selectionConditionSatisfied = false;
		int selectionCount = 0;

		for (ZMenuItem item: group.getItems()) {
			if (item.getIsSelected()) {
				selectionCount += 1;
			}
		}

		if (selectionCount > group.getMax()) {
			Toast.makeText(mActivity, mActivity.getResources().getString(R.string.max_n_choices, mGroup.getMax()), Toast.LENGTH_SHORT).show();
		} else if (selectionCount < group.getMin()) {
			Toast.makeText(mActivity, mActivity.getResources().getString(R.string.min_n_choices, mGroup.getMin()), Toast.LENGTH_SHORT).show();
		}

		// This is a separate test from the toasts above, so the result does not depend on which
		// message was shown.
		if ((selectionCount <= group.getMax()) && (selectionCount >= group.getMin())) {
			selectionConditionSatisfied = true;
		}

		return selectionConditionSatisfied;
	}

}
