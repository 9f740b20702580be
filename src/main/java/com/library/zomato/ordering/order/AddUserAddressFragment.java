/*
 * All wiring happens in onActivityCreated: it reads the arguments, finds the views, prefills the
 * form and attaches the listener classes, which reach back into the package-private fields. The
 * area field opens ZFragmentContainerActivity for area selection. The pick comes back through
 * onActivityResult into subzoneSelected, which also handles a delivery_subzone argument. Both the
 * save button and the instructions field's editor action go through
 * AddUserAddressFragment$SaveClickListener.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.UserAddress;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.model.LocationSuggestion;
import com.library.zomato.ordering.order.ZomatoFragment;

import java.util.ArrayList;

/**
 * Adds a delivery address, or edits one: the address, its area (delivery subzone, picked on the
 * area screen), a nickname (home, work or one typed in) and instructions. Saving posts it and
 * hands the saved address back to the screen that asked.
 */
public class AddUserAddressFragment extends ZomatoFragment {

    /**
     * onActivityResult checks this request code, so only the area screen's result is read.
     */
    private static final int REQUEST_CODE_SELECT_SUBZONE = 201;

    Activity mActivity;
    View mGetView;
    EditText mAddressLine1;
    EditText mAddressSubzone;
    EditText mAddressAlias;
    EditText mAddressSpecialInstructions;
    TextView mAddressNicknameHomeBtn;
    TextView mAddressNicknameWorkBtn;
    TextView mAddressNicknameOtherBtn;
    View mSaveBtn;

    UserAddress mUserAddress;
    /**
     * Subzone id. To the save handler, a value below 1 means no area is chosen. It is filled from
     * the saved address, the selected address, or a LocationSuggestion's rank.
     */
    int mUserSelectedSubzone;
    /**
     * Starts as an empty string, not null, because the save handler trims it.
     */
    String mUserSelectedSubzoneName = "";
    String mAddressFullName;
    boolean fromRestaurant;
    int resId;
    /**
     * Defaults to true. It is set from the chosen subzone's isActive, then from the area screen's
     * restaurantDelivers extra when a result returns.
     */
    boolean restaurantDelivers = true;
    /**
     * Read by the save handler to avoid a second confirm dialog; nothing in this class sets it.
     */
    boolean savingAddress;
    /**
     * Passed on to the area screen; null when the argument is missing or is not an ArrayList.
     */
    private ArrayList<LocationSuggestion> deliverySubzones;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mGetView = inflater.inflate(R.layout.ordering_add_user_address, container, false);
        return mGetView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        // Missing arguments become an empty Bundle, so each lookup below falls back to its
        // default: resId 0, no list, no address.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        resId = args.getInt("resId", 0);
        fromRestaurant = resId > 0;
        // The instanceof checks treat a missing or wrong-typed argument as absent instead of
        // failing on the cast; the list's elements are not checked.
        if (args.getSerializable("subzoneList") instanceof ArrayList) {
            deliverySubzones = (ArrayList<LocationSuggestion>) args.getSerializable("subzoneList");
        }
        if (args.getSerializable("userAddress") instanceof UserAddress) {
            mUserAddress = (UserAddress) args.getSerializable("userAddress");
        }

        mAddressLine1 = (EditText) mGetView.findViewById(R.id.address_line_1);
        mAddressSubzone = (EditText) mGetView.findViewById(R.id.address_subzone);
        mAddressAlias = (EditText) mGetView.findViewById(R.id.address_alias);
        mAddressSpecialInstructions = (EditText) mGetView.findViewById(R.id.special_instructions);
        mAddressNicknameHomeBtn = (TextView) mGetView.findViewById(R.id.btn_nickname_address_home);
        mAddressNicknameWorkBtn = (TextView) mGetView.findViewById(R.id.btn_nickname_address_work);
        mAddressNicknameOtherBtn = (TextView) mGetView.findViewById(R.id.btn_nickname_address_other);
        mSaveBtn = mGetView.findViewById(R.id.save_btn);

        // Prefill order: an existing address with a positive id wins, then a delivery_subzone
        // argument, then the area of user_selected_address. A UserAddress with id 0 falls through
        // to the others.
        if (mUserAddress != null && mUserAddress.getId() > 0) {
            mAddressLine1.setText(mUserAddress.getAddressText());
            mAddressAlias.setText(mUserAddress.getAlias());
            mAddressSpecialInstructions.setText(mUserAddress.getSpecialInstructions());
            mUserSelectedSubzone = mUserAddress.getDeliverySubzoneId();
            mUserSelectedSubzoneName = mUserAddress.getDeliverySubzoneName();
            mAddressSubzone.setText(mUserSelectedSubzoneName);
        } else if (args.getSerializable("delivery_subzone") instanceof LocationSuggestion) {
            subzoneSelected((LocationSuggestion) args.getSerializable("delivery_subzone"));
        } else if (args.getSerializable("user_selected_address") instanceof UserAddress) {
            // Only the area is taken from this address. The address text, alias and instructions
            // stay empty, and restaurantDelivers keeps its default.
            UserAddress selected = (UserAddress) args.getSerializable("user_selected_address");
            mUserSelectedSubzone = selected.getDeliverySubzoneId();
            mUserSelectedSubzoneName = selected.getDeliverySubzoneName();
            mAddressSubzone.setText(mUserSelectedSubzoneName);
        }

        // Inline counterpart of the work handler, using the home string; again the hidden alias
        // keeps the preset text for saving.
        mAddressNicknameHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAddressNicknameHomeBtn.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.ordersdk_round_corner_borders_green));
                mAddressNicknameHomeBtn.setTextColor(mActivity.getResources().getColor(R.color.color_green));
                mAddressNicknameWorkBtn.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.ordersdk_round_corner_borders_light_grey));
                mAddressNicknameWorkBtn.setTextColor(mActivity.getResources().getColor(R.color.color_textview_buttontext));
                mAddressNicknameOtherBtn.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.ordersdk_round_corner_borders_light_grey));
                mAddressNicknameOtherBtn.setTextColor(mActivity.getResources().getColor(R.color.color_textview_buttontext));
                mAddressAlias.setText(getString(R.string.address_nickname_home));
                mAddressAlias.setVisibility(View.GONE);
                hideKeyboard();
            }
        });
        mAddressNicknameWorkBtn.setOnClickListener(new AddUserAddressFragment$WorkNicknameClickListener(this));
        mAddressNicknameOtherBtn.setOnClickListener(new AddUserAddressFragment$OtherNicknameClickListener(this));
        mSaveBtn.setOnClickListener(new AddUserAddressFragment$SaveClickListener(this));
        // Any editor action submits through the save button, whatever its actionId, and returning
        // true consumes it.
        mAddressSpecialInstructions.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                mSaveBtn.performClick();
                return true;
            }
        });
        // Not focusable, so a tap opens the area screen instead of the keyboard.
        mAddressSubzone.setFocusable(false);
        mAddressSubzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, ZFragmentContainerActivity.class);
                intent.putExtra("DeliveryAreaSelectionFragment", true);
                intent.putExtra("resId", resId);
                if (deliverySubzones != null) {
                    intent.putExtra("subzoneList", deliverySubzones);
                }
                // Started from the fragment, so the result returns to this fragment's
                // onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_SELECT_SUBZONE);
            }
        });
    }

    private void subzoneSelected(LocationSuggestion subzone) {
        if (subzone == null) {
            return;
        }
        // The id comes from the suggestion's rank. A null subtitle becomes an empty name, which
        // the save check treats as no area chosen.
        mUserSelectedSubzone = subzone.getRank();
        mUserSelectedSubzoneName = subzone.getSubtitle() == null ? "" : subzone.getSubtitle();
        restaurantDelivers = subzone.isActive();
        // Clears any required error left from an earlier save attempt.
        mAddressSubzone.setError(null);
        mAddressSubzone.setText(mUserSelectedSubzoneName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, other request codes, and an extra that is not a LocationSuggestion
        // are all ignored.
        if (requestCode == REQUEST_CODE_SELECT_SUBZONE && resultCode == Activity.RESULT_OK && data != null
                && data.getSerializableExtra("zlocation") instanceof LocationSuggestion) {
            subzoneSelected((LocationSuggestion) data.getSerializableExtra("zlocation"));
            // Runs after subzoneSelected, so the returned extra overrides the suggestion's
            // isActive; without the extra, the isActive value stays.
            restaurantDelivers = data.getBooleanExtra("restaurantDelivers", restaurantDelivers);
        }
    }

    void hideKeyboard() {
        ZUtil.hideKeyBoard(mActivity, mGetView);
    }

    void openKeyboard(View view) {
        // Focus is requested first so the input method has a focused view to attach to.
        // SHOW_IMPLICIT lets the system decline to show the keyboard.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Back is left to the host screen. */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /** Results of screens opened from here are not handled here. */
    @Override
    public boolean onFragmentResult(Bundle result) {
        return false;
    }
}
