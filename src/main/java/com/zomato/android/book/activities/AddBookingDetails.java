/*
 * Second step of making or modifying a table booking: it collects the diner's name, email, phone,
 * an optional deal or condition choice, a booking source and special requests, checks them, and
 * sends an add or modify request. onCreate loads intent extras and any saved currentSession into
 * the plain fields, bindViews builds the form from them, and populateFields copies the fields into
 * the inputs. submitBooking either starts phone verification, whose result returns through
 * onActivityResult, or calls proceed, which validates and runs a BookingRequest or
 * ModifyBookingRequest carrying bookingCallback. Going back writes the typed values into
 * currentSession so readIntentExtras can refill the form, and openBookingSummary clears that
 * session once a booking response is shown.
 */
package com.zomato.android.book.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.crashlytics.android.Crashlytics;
import com.zomato.android.book.BookDimenIds;
import com.zomato.android.book.BookViewIds;
import com.zomato.android.book.ColorIds;
import com.zomato.android.book.LayoutResources;
import com.zomato.android.book.StringIds;
import com.zomato.android.book.deals.SlotManager;
import com.zomato.android.book.models.AddBookingResponse;
import com.zomato.android.book.models.BookingDetails;
import com.zomato.android.book.models.Conditions;
import com.zomato.android.book.models.Deal;
import com.zomato.android.book.models.Mapping;
import com.zomato.android.book.models.Sources;
import com.zomato.android.book.async.BookingRequest;
import com.zomato.android.book.async.ModifyBookingRequest;
import com.zomato.android.book.util.AppUtils;
import com.zomato.android.book.util.BookingAnalytics;
import com.zomato.android.book.util.DateUtils2;
import com.zomato.android.book.util.PrefsUtils;
import com.zomato.android.book.util.ViewUtils;
import com.zomato.android.book.verification.BookPhoneVerificationActivity;
import com.zomato.android.book.verification.CountryListAdapter;
import com.zomato.android.book.verification.CountrySearchWatcher;
import com.zomato.listeners.ActionCallback;
import com.zomato.model.Restaurant2;
import com.zomato.commons.utils.StringUtils;
import com.zomato.ui.android.Buttons.ZLoaderButton;
import com.zomato.ui.android.CustomViews.ZCheckbox;
import com.zomato.ui.android.EditTexts.EditTextStandard;
import com.zomato.ui.android.EditTexts.ZEditText;
import com.zomato.ui.android.EditTexts.ZTextArea;
import com.zomato.ui.android.Helpers.CountryFlagHelper;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.Separators.SeparatorBackground;
import com.zomato.ui.android.Separators.SeparatorIndent;
import com.zomato.ui.android.Separators.ZSeparator;
import com.zomato.ui.android.TextViews.TextColorType;
import com.zomato.ui.android.TextViews.TextViewType;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.app.NetworkHelper;

import java.util.ArrayList;

public class AddBookingDetails extends ZBaseBackActivity {
    //member variables
    String resId = "", bookingDate = "", partySize = "", requestId = "", displayTime = "";
    /**
     * These strings start as "" rather than null, so the isEmpty checks in onCreate work when
     * neither the intent nor a saved session supplies a value; readIntentExtras can still replace
     * them with whatever the session or booking details return.
     */
    String orderId = "", phone = "", phoneToVerify = "", firstName = "", lastName = "";
    String email = "", notes = "";
    String countryIsdCode = "", customParam = "", requestParams = "", phoneVerificationRequired = "";

    /**
     * The three flags hold 1 for checked and 0 for unchecked, matching what the requests receive;
     * phoneVerifyRequestCode is the request code onActivityResult compares against to recognise
     * the verification result.
     */
    int birthdayFlag, anniversaryFlag, countryId, firstTimeFlag, phoneVerifyRequestCode = 300;
    /**
     * isModify is set only when the intent's "source" extra is "modify"; phoneVerified mirrors the
     * stored preference and, together with the stored phone, decides in submitBooking whether
     * verification can be skipped.
     */
    boolean isModify, phoneVerified;

    /**
     * Present only in modify mode; it fills the contact fields when there is no saved session and
     * always supplies orderId.
     */
    private BookingDetails bookingDetails;
    /**
     * Optional booking-type row; when present its name and option value are also sent with both
     * add and modify requests.
     */
    private Mapping mapping;

    /**
     * Options listed as radio rows in bindViews when no deal extra is given; unavailable entries
     * are shown greyed out.
     */
    ArrayList<Conditions> conditions;
    /**
     * Shared result handler for both request types, created in initCallback after the views are
     * bound.
     */
    ActionCallback bookingCallback;
    Restaurant2 restaurant;

    //deals
    String availableDeal, selectedDeal;
    /**
     * Optional text shown under the condition choices as a note section; it stays "" when the
     * extra is absent, which hides that section.
     */
    private String dimmiNote = "";

    //views
    private ScrollView scrollView;
    private LinearLayout contentLayout;
    ZTextView sourceView;
    ZEditText isdCodeView, phoneView, emailView, lastNameView, firstNameView;
    ZTextArea preferencesView;
    ZLoaderButton bookButton;
    private ZCheckbox birthdayCheckbox, anniversaryCheckbox, firstTimeCheckbox;

    //booking source
    ArrayList<Sources> bookingSources;
    /**
     * sourceId of -1 means no booking source has been chosen yet and makes proceed report an
     * error; bindViews sets it to 0 when no source picker is shown. selectedSourceIndex is the
     * picker row to preselect.
     */
    int sourceId = -1, selectedSourceIndex = -1;
    /**
     * Passed to analytics events and switched to the modify label in onCreate, so events tell the
     * two flows apart.
     */
    String screenName = "Add Booking - Second View";

    /**
     * Sets up the screen in a fixed order: readIntentExtras must run before the title is set
     * because it loads restaurant and isModify, and the prefill from preferences must finish
     * before bindViews, since populateFields, called at its end, copies these fields into the
     * inputs. The callback is created last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_add_booking_details);
        readIntentExtras();
        if(isModify) {
            setupTitleBarWithSubtitle(restaurant.getName(),getString(StringIds.review_enter_details));
            screenName = "Modify Booking - Second View";
        }
        else {
            setupTitleBarWithSubtitle(restaurant.getName(), getString(StringIds.title_activity_make_booking));
            // For a new booking with no name from the intent or session, the stored full name is
            // split on runs of whitespace. Every token except the last joins the first name, each
            // followed by a space, and the last token becomes the last name: "Ana Maria Lopez"
            // gives firstName "Ana Maria " and lastName "Lopez". The trailing space is removed by
            // trim() in proceed and saveFormState.
            if (this.firstName.isEmpty() && this.lastName.isEmpty()) {
                String[] tokens = PrefsUtils.getString("book_user_name", "").split("\\s+");

                if (tokens.length > 0) {
                    for (int i = 0; i < tokens.length - 1; i++) {
                        this.firstName = this.firstName + tokens[i] + " ";
                    }
                    if (tokens.length > 1)
                        this.lastName = tokens[tokens.length - 1];
                }
            }
            // Phone and email fall back to the stored values only when still empty, so data from
            // the intent or a saved session takes priority.
            if (this.phone.isEmpty())
                this.phone = PrefsUtils.getString("book_user_phone", "");
            if (this.email.isEmpty())
                this.email = PrefsUtils.getString("book_user_email", "");
        }
        // Read for both new and modified bookings; submitBooking pairs it with the stored phone to
        // decide whether the typed number still needs verifying.
        phoneVerified = PrefsUtils.getBoolean("book_user_phone_verified", false);
        // bindViews leaves every view field null when restaurant is null, so later methods that
        // touch the views depend on the "res" extra being present.
        bindViews();
        initCallback();
    }

    /**
     * Builds the whole form in one pass: header text, contact inputs with required markers,
     * provider-specific sections and buttons, then exactly one of the deal choice, the condition
     * list, or a hidden choices area, then the booking source row. It finishes by filling the
     * inputs through populateFields.
     */
    private void bindViews() {
        if(restaurant != null) {
            //views
            scrollView = (ScrollView) findViewById(BookViewIds.scroll_view);
            contentLayout = (LinearLayout) findViewById(BookViewIds.layout_content);
            LinearLayout typeLayout = (LinearLayout) findViewById(BookViewIds.layout_booking_type);
            // The booking-type row is shown only when a mapping with a label was passed in;
            // otherwise it is removed from the layout.
            if (mapping != null && mapping.getLabel() != null) {
                typeLayout.setVisibility(View.VISIBLE);
                ((ZTextView) findViewById(BookViewIds.tv_booking_type_header)).setText(mapping.getLabel());
                ((ZTextView) findViewById(BookViewIds.tv_booking_type)).setText(mapping.getOptionLabel());
            } else
                typeLayout.setVisibility(View.GONE);

            //responsible for setting the header data
            ZTextView tvBookingDateTime = (ZTextView) findViewById(BookViewIds.tv_booking_date_time);
            // A party size of exactly "1" uses the singular guest string; any other value,
            // including "", uses the plural string.
            String totalGuests = partySize.equals("1") ? getResources().getString(StringIds.guest, partySize) : getResources().getString(StringIds.guests, partySize);
            // The date arrives as day/month/year and is reformatted as weekday, day number and
            // short month, then joined with the guest count and displayTime using ", ".
            String dateString = DateUtils2.formatDate("EEE d MMM", DateUtils2.parseDate("dd/MM/yyyy", bookingDate)) + ", " + totalGuests + ", " + displayTime;
            tvBookingDateTime.setText(dateString);
            ZTextView tvModify = (ZTextView) findViewById(BookViewIds.tv_modify);
            // The header's modify link gets a BackButtonListener so the diner can return and
            // change date, time or party size.
            tvModify.setOnClickListener(new BackButtonListener(this));

            firstNameView = (ZEditText) findViewById(BookViewIds.first_name);
            firstNameView.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            ZTextView tvFirstNameTitle = (ZTextView)findViewById(BookViewIds.first_name_title);
            // Each layout title gets a trailing "*" from requiredLabel only when it already has
            // text, so an empty title is not turned into a lone asterisk.
            if(!StringUtils.isEmpty(tvFirstNameTitle.getText())) {
                tvFirstNameTitle.setText(requiredLabel(tvFirstNameTitle.getText().toString()));
            }
            lastNameView = (ZEditText) findViewById(BookViewIds.last_name);
            lastNameView.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            ZTextView tvLastNameTitle = (ZTextView)findViewById(BookViewIds.last_name_title);
            if(!StringUtils.isEmpty(tvLastNameTitle.getText())) {
                tvLastNameTitle.setText(requiredLabel(tvLastNameTitle.getText().toString()));
            }
            emailView = (ZEditText) findViewById(BookViewIds.email);
            emailView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
            ZTextView tvEmailTitle = (ZTextView)findViewById(BookViewIds.email_title);
            if(!StringUtils.isEmpty(tvEmailTitle.getText())) {
                tvEmailTitle.setText(requiredLabel(tvEmailTitle.getText().toString()));
            }
            ZTextView tvPhoneNumberTitle = (ZTextView) findViewById(BookViewIds.tv_phone_header);
            // The phone header comes from a string resource rather than the layout and is built
            // with coloredRequiredLabel.
            tvPhoneNumberTitle.setText(coloredRequiredLabel(getString(StringIds.phone_number)));

            phoneView = (ZEditText) findViewById(BookViewIds.phone_number);
            phoneView.setInputType(InputType.TYPE_CLASS_PHONE);

            isdCodeView = (ZEditText) findViewById(BookViewIds.tv_isd_code);

            LinearLayout linearLayoutPrefs = (LinearLayout) findViewById(BookViewIds.layout_special_requests);

            // The special requests area (occasion checkboxes and preferences text) is shown only
            // for the "ZOMATO_BOOK" provider, compared case-insensitively.
            if (restaurant.getMezzoProvider().equalsIgnoreCase("ZOMATO_BOOK"))
                linearLayoutPrefs.setVisibility(View.VISIBLE);
            else
                linearLayoutPrefs.setVisibility(View.GONE);

            birthdayCheckbox = (ZCheckbox) findViewById(BookViewIds.checkbox_birthday);
            anniversaryCheckbox = (ZCheckbox) findViewById(BookViewIds.checkbox_anniversary);
            firstTimeCheckbox = (ZCheckbox) findViewById(BookViewIds.checkbox_first_time);

            preferencesView = (ZTextArea) findViewById(BookViewIds.personal_preferences);
            preferencesView.setPadding(getResources().getDimensionPixelOffset(BookDimenIds.padding_side),
                    getResources().getDimensionPixelOffset(BookDimenIds.padding_side),
                    getResources().getDimensionPixelOffset(BookDimenIds.padding_side),
                    getResources().getDimensionPixelOffset(BookDimenIds.padding_side));
            preferencesView.setMaxLines(4);

            if (restaurant.isMedioSupport())
                preferencesView.setHint(getString(StringIds.personal_preferences_hint_medio));
            else
                preferencesView.setHint(getString(StringIds.personal_preferences_hint));

            // Keeps the keyboard closed when the screen opens and pans the window rather than
            // resizing it when an input takes focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            bookButton = (ZLoaderButton) findViewById(BookViewIds.btn_book);

            // Button text depends on the restaurant's support type; when neither flag is set the
            // layout's own text stays. In modify mode the text is replaced again further down.
            if (restaurant.isMezzoSupport())
                bookButton.setText(getString(StringIds.confirm_booking));
            else if (restaurant.isMedioSupport()) {
                bookButton.setText(getString(StringIds.request_reservation));
                bookButton.setSubtext(getString(StringIds.request_reservation_subtext));
            }


            bookButton.setOnClickListener(new BookingButtonClickListener(this));


            // For the "DIMMI" provider the standard button is hidden and a separate reserve button
            // is appended at the bottom of the content with its own ForwardClickListener;
            // hideLoader also keeps the standard button hidden for this provider.
            if (restaurant.getMezzoProvider().equalsIgnoreCase("DIMMI")) {
                bookButton.setVisibility(View.GONE);

                //create the reserve button
                ZLoaderButton dimmiBookViaForward = new ZLoaderButton(this);
                dimmiBookViaForward.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                dimmiBookViaForward.setButtonCustomColor(getResources().getColor(ColorIds.book_primary_color));
                dimmiBookViaForward.setText(getString(StringIds.reserve));
                dimmiBookViaForward.setShowNextArrow(false);

                dimmiBookViaForward.setOnClickListener(new ForwardClickListener(this));
                contentLayout.addView(dimmiBookViaForward);

            }


            // One tint list, grey when unchecked and green when checked, shared by the deal
            // radios, the condition radios and the source dialog's radios.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_checked}, // unchecked
                            new int[]{android.R.attr.state_checked}  // checked
                    },
                    new int[]{
                            Color.GRAY,
                            getResources().getColor(ColorIds.color_green)
                    }
            );
            final LinearLayout dealsLayout = (LinearLayout) findViewById(BookViewIds.layout_deals);
            // A deal id from the intent takes priority over conditions: the condition list is
            // built only when no deal id was passed.
            if (!availableDeal.isEmpty()) {
                LinearLayout choicesLayout = (LinearLayout) findViewById(BookViewIds.layout_choices);
                choicesLayout.setVisibility(View.VISIBLE);
                ZTextView tvDealTitle = (ZTextView) findViewById(BookViewIds.tv_header);
                tvDealTitle.setText(getString(StringIds.deal));

                //deal section
                View dealView = View.inflate(this, LayoutResources.item_deal, null);
                dealView.setPadding(getResources().getDimensionPixelOffset(BookDimenIds.padding_medium), getResources().getDimensionPixelOffset(BookDimenIds.padding_very_small),
                        getResources().getDimensionPixelOffset(BookDimenIds.padding_medium), getResources().getDimensionPixelOffset(BookDimenIds.padding_very_small));
                final AppCompatRadioButton dealRadio = (AppCompatRadioButton) dealView.findViewById(BookViewIds.radiobutton);
                dealRadio.setSupportButtonTintList(colorStateList);

                // The deal is looked up by id in the deals SlotManager currently holds.
                ArrayList<Deal> availableDeals = SlotManager.getInstance().getDeals();

                // If the deal id is unknown to SlotManager, the deals section is hidden and the
                // rest of the form is still set up.
                Deal deal = SlotManager.findDealById(availableDeal, availableDeals);
                if (deal == null) {
                    dealsLayout.setVisibility(View.GONE);
                } else {

                // The deal row, a separator and a "reserve without deal" row are added in that
                // order; the two row listeners receive both radios so that tapping one row can
                // manage the other's state.
                dealsLayout.setVisibility(View.VISIBLE);
                ZTextView tvTitle = (ZTextView) dealView.findViewById(BookViewIds.tv_title);
                tvTitle.setText(deal.getTitle());
                ZTextView tvDescription = (ZTextView) dealView.findViewById(BookViewIds.tv_description);
                tvDescription.setText(deal.getDescription());
                choicesLayout.addView(dealView);

                //separator
                ZSeparator separator = new ZSeparator(this, SeparatorIndent.LEFT_SIDE_INDENT, SeparatorBackground.LIGHT, false);
                choicesLayout.addView(separator);

                //create the no deal view
                View noDealView = View.inflate(this, LayoutResources.item_deal, null);
                noDealView.setPadding(getResources().getDimensionPixelOffset(BookDimenIds.padding_medium), getResources().getDimensionPixelOffset(BookDimenIds.padding_very_small),
                        getResources().getDimensionPixelOffset(BookDimenIds.padding_medium), getResources().getDimensionPixelOffset(BookDimenIds.padding_very_small));
                final AppCompatRadioButton noDealRadioButton = (AppCompatRadioButton) noDealView.findViewById(BookViewIds.radiobutton);
                noDealRadioButton.setSupportButtonTintList(colorStateList);
                ZTextView noDealTitleTV = (ZTextView) noDealView.findViewById(BookViewIds.tv_title);
                noDealTitleTV.setText(getString(StringIds.reserve_without_deal));
                ZTextView noDealDescriptionTV = (ZTextView) noDealView.findViewById(BookViewIds.tv_description);
                noDealDescriptionTV.setVisibility(View.GONE);
                choicesLayout.addView(noDealView);

                dealView.setOnClickListener(new SelectFirstOptionListener(this, dealRadio, noDealRadioButton));
                noDealView.setOnClickListener(new ClearOptionListener(this, noDealRadioButton, dealRadio));

                // Preselection: a saved deal key equal to availableDeal (ignoring case) checks the
                // deal; a missing or empty key checks the no-deal row; a non-empty key that
                // differs leaves both unchecked.
                if (selectedDeal != null && !selectedDeal.isEmpty()) {
                    if (selectedDeal.equalsIgnoreCase(availableDeal))
                        dealRadio.setChecked(true);

                } else
                    noDealRadioButton.setChecked(true);
                }
            } else if (conditions != null && !conditions.isEmpty()) {
                ZTextView tvDealTitle = (ZTextView) findViewById(BookViewIds.tv_header);
                tvDealTitle.setText(getString(StringIds.please_select_option));

                LinearLayout choicesLayout = (LinearLayout) findViewById(BookViewIds.layout_choices);
                choicesLayout.setVisibility(View.VISIBLE);

                // selectedIndex ends as the position of the first condition whose isAvailable is
                // not 0, or -1 when every condition is unavailable, in which case nothing is
                // preselected.
                int selectedIndex = -1;
                for (int i = 0; i < conditions.size(); ++i) {
                    View conditionView = View.inflate(this, LayoutResources.item_deal, null);
                    conditionView.setPadding(getResources().getDimensionPixelOffset(BookDimenIds.padding_medium), getResources().getDimensionPixelOffset(BookDimenIds.padding_very_small),
                            getResources().getDimensionPixelOffset(BookDimenIds.padding_medium), getResources().getDimensionPixelOffset(BookDimenIds.padding_very_small));
                    AppCompatRadioButton conditionRadio = (AppCompatRadioButton) conditionView.findViewById(BookViewIds.radiobutton);
                    conditionRadio.setSupportButtonTintList(colorStateList);

                    //condition title
                    ZTextView conditionTitle = (ZTextView) conditionView.findViewById(BookViewIds.tv_title);
                    final String conditionTitleStr = conditions.get(i).getName();
                    conditionTitle.setText(conditionTitleStr);
                    ZTextView conditionDescription = (ZTextView) conditionView.findViewById(BookViewIds.tv_description);
                    final String conditionDescriptionStr = conditions.get(i).getDescription();
                    conditionDescription.setText(conditionDescriptionStr);

                    // When the description is empty both the description text and the info icon
                    // are hidden; otherwise tapping the icon opens a dialog with the condition's
                    // title and description.
                    IconFont iconInfo = (IconFont) conditionView.findViewById(BookViewIds.icon_info);

                    //setup description
                    if (conditionDescriptionStr.isEmpty()) {
                        conditionDescription.setVisibility(View.GONE);
                        iconInfo.setVisibility(View.GONE);
                    } else {
                        iconInfo.setVisibility(View.VISIBLE);
                        iconInfo.setOnClickListener(new ErrorDialogClickListener(this, conditionTitleStr, conditionDescriptionStr));
                    }

                    // An unavailable condition keeps its row but disables both the row and its
                    // radio and greys its texts, so it stays visible but cannot be chosen.
                    if (conditions.get(i).getIsAvailable() == 0) {
                        conditionView.setEnabled(false);
                        conditionRadio.setEnabled(false);
                        conditionTitle.setColorType(TextColorType.GREY);
                        conditionDescription.setColorType(TextColorType.GREY);
                    } else {
                        // Only the first available index is kept; later available rows leave it
                        // unchanged. With availability 0, 1, 1 the result is 1.
                        selectedIndex = selectedIndex == -1 ? i : selectedIndex;
                    }
                    choicesLayout.addView(conditionView);

                    // A separator is placed between rows only, never after the last one, which
                    // keeps rows on even child indexes of choicesLayout.
                    if (i != conditions.size() - 1) {
                        //separator
                        ZSeparator conditionSeparator = new ZSeparator(this, SeparatorIndent.LEFT_SIDE_INDENT, SeparatorBackground.LIGHT, false);
                        choicesLayout.addView(conditionSeparator);
                    }

                    //set condition item click listener
                    final int finalI = i;
                    // Each row listener gets its index and the whole choicesLayout so a selection
                    // can be applied across all rows.
                    conditionView.setOnClickListener(new ConditionClickListener(this, finalI, choicesLayout, conditionRadio));
                }
                // The note is appended to dealsLayout below the choices, as a section header
                // followed by the note body.
                if (!dimmiNote.isEmpty()) {
                    ZTextView tvHeader = new ZTextView(this, TextViewType.SECTION_HEADER);
                    tvHeader.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    tvHeader.setText(getString(StringIds.book_note));
                    dealsLayout.addView(tvHeader);

                    ZTextView noteTV = new ZTextView(this, TextViewType.BODY);
                    noteTV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    noteTV.setPadding(getResources().getDimensionPixelOffset(BookDimenIds.padding_side), getResources().getDimensionPixelOffset(BookDimenIds.padding_small),
                            getResources().getDimensionPixelOffset(BookDimenIds.padding_medium), getResources().getDimensionPixelOffset(BookDimenIds.padding_small));

                    noteTV.setText(dimmiNote);
                    dealsLayout.addView(noteTV);
                }
                // options and separators alternate, so option n sits at child 2n
                if (selectedIndex != -1)
                    choicesLayout.getChildAt(selectedIndex << 1).performClick();
            } else {
                dealsLayout.setVisibility(View.GONE);
            }

            // The source picker appears only for new bookings with a non-empty source list; its
            // header gets an asterisk because proceed rejects a sourceId of -1.
            if (bookingSources != null && !bookingSources.isEmpty() && !isModify) {
                LinearLayout layoutSource = (LinearLayout) findViewById(BookViewIds.layout_booking_sources);
                layoutSource.setVisibility(View.VISIBLE);
                ZTextView sourceHeaderTv = (ZTextView) findViewById(BookViewIds.booking_source_header);
                sourceHeaderTv.appendAsterisk();
                sourceView = (ZTextView) findViewById(BookViewIds.tv_booking_source);
                LinearLayout sourceContainer = (LinearLayout) findViewById(BookViewIds.layout_source);
                sourceContainer.setOnClickListener(new ColorStateClickListener(this, colorStateList));

                // A sourceId restored from a saved session is matched against the list to show its
                // label; an id not in the list leaves the label unset while sourceId keeps that
                // value.
                if(sourceId != -1) {
                    for (int i = 0; i < bookingSources.size(); i++) {
                        if(sourceId == bookingSources.get(i).getSourceId()) {
                            sourceView.setText(bookingSources.get(i).getSourceLabel());
                            break;
                        }
                    }
                }
            } else {
                // Setting 0 here is what lets proceed pass its sourceId == -1 check when no picker
                // is shown; it also overrides any sourceId restored from a session.
                sourceId = 0;
            }
            if (isModify)
                bookButton.setText(getResources().getString(StringIds.modify_booking));

            // Must come last, after every input view has been looked up, because it writes into
            // all of them.
            populateFields();
        }
    }

    //Shows a dialog to select booking source
    void showSourceDialog(ColorStateList colorStateList) {
        // Builds a modal list of booking sources, each row a radio with the source label,
        // separated like the condition list so that row i sits at child 2i. On Lollipop and later
        // the Material light dialog theme is used, and the title bar is removed in favour of a
        // section header view.
        Dialog dialog;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            dialog = new Dialog(this, android.R.style.Theme_Material_Light_Dialog);
        } else {
            dialog = new Dialog(this);
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout parentLayout = new LinearLayout(this);
        parentLayout.setOrientation(LinearLayout.VERTICAL);

        ZTextView titleTV = new ZTextView(this, TextViewType.SECTION_HEADER);
        titleTV.setText(getString(StringIds.please_select_option));
        parentLayout.addView(titleTV);

        ScrollView scrollView = new ScrollView(this);

        LinearLayout slotLayout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, getResources().getDimensionPixelOffset(BookDimenIds.padding_medium), 0, getResources().getDimensionPixelOffset(BookDimenIds.padding_medium));
        slotLayout.setLayoutParams(params);
        slotLayout.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < bookingSources.size(); i++) {

            //inflate a slot
            View slot = View.inflate(this, LayoutResources.item_deal, null);
            slot.setPadding(getResources().getDimensionPixelOffset(BookDimenIds.padding_medium), getResources().getDimensionPixelOffset(BookDimenIds.padding_very_small),
                    getResources().getDimensionPixelOffset(BookDimenIds.padding_medium), getResources().getDimensionPixelOffset(BookDimenIds.padding_very_small));
            final AppCompatRadioButton radioButton = (AppCompatRadioButton) slot.findViewById(BookViewIds.radiobutton);
            radioButton.setSupportButtonTintList(colorStateList);

            ZTextView tvTitle = (ZTextView) slot.findViewById(BookViewIds.tv_title);
            final String sourceLabel = bookingSources.get(i).getSourceLabel();
            tvTitle.setText(sourceLabel);

            //no description is shown
            slot.findViewById(BookViewIds.tv_description).setVisibility(View.GONE);
            slot.findViewById(BookViewIds.icon_info).setVisibility(View.GONE);

            slotLayout.addView(slot);

            if (i != bookingSources.size() - 1) {
                //separator
                ZSeparator separator = new ZSeparator(this, SeparatorIndent.LEFT_SIDE_INDENT, SeparatorBackground.LIGHT, false);
                slotLayout.addView(separator);
            }


            // Each row listener gets its index, the dialog and the label; the label is the text
            // bindViews shows in sourceView.
            final int finalI = i;
            final Dialog finalDialog = dialog;
            slot.setOnClickListener(new SourceOptionClickListener(this, slotLayout, radioButton, finalI, finalDialog, sourceLabel));

            // The loop does not stop at a match, so the last row whose id equals sourceId wins;
            // when no row matches, selectedSourceIndex keeps its value from an earlier call.
            if (sourceId == bookingSources.get(i).getSourceId())
                selectedSourceIndex = i;
        }
        scrollView.addView(slotLayout);
        parentLayout.addView(scrollView);
        dialog.setContentView(parentLayout);
        // The preselected row is clicked before dialog.show(), so its radio state is set when the
        // dialog first appears; index 3 maps to child 6.
        if (selectedSourceIndex != -1)
            slotLayout.getChildAt(selectedSourceIndex << 1).performClick();

        dialog.show();
    }

    /**
     * Appends "*" after the label and places a red foreground span over just that character: for
     * the label "Phone" the span covers 5 to 6.
     */
    private String coloredRequiredLabel(String label) {
        //creating asterick label for phone number
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(label);
        int redColorStart = builder.length();
        builder.append("*");
        int redColorEnd = builder.length();
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(ColorIds.color_red)), redColorStart, redColorEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return builder.toString();
    }

    /**
     * Copies the loaded field values into the inputs, skipping null text values, which
     * readIntentExtras can produce from session or booking getters. Checkboxes are only ever
     * checked here, never cleared, because they start unchecked. It also wires the country code
     * field to open the picker.
     */
    private void populateFields() {

        if (firstName != null) {

            firstNameView.setText(firstName);
        }
        if (lastName != null) {
            lastNameView.setText(lastName);
        }
        if (email != null) {
            emailView.setText(email);
        }
        if (phone != null) {
            phoneView.setText(phone);
        }
        // Shows the dialling code with a leading plus, so a code of "44" reads "+44", and sets the
        // flag drawable for countryId, which setIsdFlag clears when no drawable is returned.
        isdCodeView.setText("+" + countryIsdCode);
        setIsdFlag(CountryFlagHelper.getFlagDrawable(this, countryId));
        isdCodeView.setOnClickListener(new AddBookingDetailsClickListener(this));
        if (birthdayFlag == 1) {
            birthdayCheckbox.setIsChecked(true);
        }
        if (anniversaryFlag == 1) {
            anniversaryCheckbox.setIsChecked(true);
        }
        if (firstTimeFlag == 1) {
            firstTimeCheckbox.setIsChecked(true);
        }
        if (notes != null) {
            preferencesView.setText(notes);
        }
    }

    /**
     * Opens a full-screen country list whose adapter reports a choice through
     * AddBookingDetailsCallback, which is also given the dialog; typing in the search box filters
     * the adapter through CountrySearchWatcher.
     */
    final void showCountryCodePicker() {
        // custom dialog
        final Dialog dialog = new Dialog(this);
        dialog.setTitle(getString(StringIds.select_country_code));
        dialog.setContentView(LayoutResources.fragment_country_list);
        dialog.setCancelable(true);

        ListView listView = (ListView) dialog.findViewById(BookViewIds.listview_country);

        final CountryListAdapter adapter = new CountryListAdapter(this, new AddBookingDetailsCallback(this, dialog));
        listView.setAdapter(adapter);

        EditTextStandard etSearch = (EditTextStandard) dialog.findViewById(BookViewIds.et_search);
        etSearch.clearFocus();

        etSearch.addTextChangedListener(new CountrySearchWatcher(this, adapter));

        dialog.show();
        // The window is sized to match the screen after show(), since setLayout acts on the
        // dialog's window once it is displayed.
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * The same callback object serves both add and modify requests; it is created after bindViews
     * in onCreate, before any request can be sent.
     */
    private void initCallback() {
        bookingCallback = new BookingResultCallback(this);
    }

    /**
     * Hides the soft keyboard using the window token of each text input in turn; called once a
     * request has been sent.
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(findViewById(BookViewIds.phone_number).getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(findViewById(BookViewIds.first_name).getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(findViewById(BookViewIds.last_name).getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(findViewById(BookViewIds.email).getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(findViewById(BookViewIds.personal_preferences).getWindowToken(), 0);

    }

    /**
     * Opens the summary screen with the restaurant, the response and the modify flag, then
     * finishes this screen. SINGLE_TOP reuses a summary already on top of the task. Clearing
     * currentSession afterwards stops readIntentExtras from refilling a later booking with this
     * one's data.
     */
    void openBookingSummary(AddBookingResponse response_class) {
        AppUtils.logEvent("bookTable", "showing booking summary :" + orderId + "Res :" + restaurant);
        Intent intent = new Intent(NetworkHelper.getApplication(), BookingSummary.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("source", "AddBooking");
        intent.putExtra("res", restaurant);
        intent.putExtra("response", response_class);
        intent.putExtra("modify", isModify);
        startActivity(intent);
        finish();
        currentSession = null;
    }


    /**
     * Takes the typed phone as entered (not trimmed) and compares it with phone, loaded from the
     * intent, session or preferences. Because && binds before ||, the check reads: verification
     * not required, or (already verified and the number unchanged). With required "1", verified
     * true and stored "98765", typing "98765" goes straight to proceed while "98766" starts
     * verification.
     */
    final void submitBooking() {
        phoneToVerify = phoneView.getText().toString();

        if (this.phoneVerificationRequired.equals("0") || this.phoneVerified
                && !differsFrom(this.phoneToVerify, this.phone))
            proceed();
        else {
            startPhoneVerification();
            BookingAnalytics.trackRestaurantEntry(getApplicationContext(), restaurant, "phoneBookingVerification", screenName);

        }
    }

    /**
     * Case-insensitive inequality, so it matches only on exactly the same characters apart from
     * letter case; no whitespace or formatting is normalised.
     */
    private boolean differsFrom(String value, String other) {
        return !(value.equalsIgnoreCase(other));
    }

    /**
     * Restaurants with the medio flag show the spinner inside the book button; all others hide the
     * button and show a separate loader view.
     */
    final void showLoader() {
        if (restaurant.isMedioSupport())
            bookButton.showLoading();
        else {
            findViewById(BookViewIds.loader).setVisibility(View.VISIBLE);
            bookButton.setVisibility(View.GONE);
        }
    }

    /**
     * Undoes either form of showLoader by hiding the loader view and the button's spinner
     * together; the button is shown again except for "DIMMI", where bindViews hid it for good.
     */
    final void hideLoader() {
        findViewById(BookViewIds.loader).setVisibility(View.GONE);
        bookButton.hideLoading();
        if (!restaurant.getMezzoProvider().equalsIgnoreCase("DIMMI"))
            bookButton.setVisibility(View.VISIBLE);
    }

    /**
     * Validates in the fixed order first name, last name, email, phone, booking source, marking
     * every failing field. visibleScroll makes only the first failing field that lies off screen
     * get scrolled to; any error hides the loader, otherwise the add or modify request is sent and
     * the keyboard hidden. The trimmed values written back into the fields are the ones the
     * requests send.
     */
    private void proceed() {

        firstName = firstNameView.getText().toString().trim();
        lastName = lastNameView.getText().toString().trim();
        email = emailView.getText().toString().trim();
        phone = phoneView.getText().toString().trim();
        notes = preferencesView.getText().toString().trim();

        String errorMessage = getResources().getString(StringIds.mandatory_field_message);

        // validateRequired returns true when the value is missing, so first_name_error is true on
        // error.
        boolean first_name_error = validateRequired(firstName, firstNameView, errorMessage);
        boolean visibleScroll = true;

        if (first_name_error) {
            Rect rect = new Rect();
            // getLocalVisibleRect returns false when no part of the field is visible, and only
            // then is the view scrolled.
            scrollView.getHitRect(rect);
            if (!firstNameView.getLocalVisibleRect(rect)) {
                visibleScroll = false;
                translateView(firstNameView);
            }
        }

        boolean last_name_error = validateRequired(lastName, lastNameView, errorMessage);

        if (last_name_error) {
            if (visibleScroll) {
                Rect rect = new Rect();
                scrollView.getHitRect(rect);
                if (!lastNameView.getLocalVisibleRect(rect)) {
                    visibleScroll = false;
                    translateView(lastNameView);
                }
            }
        }

        boolean email_error = false;
        // The email is judged only by ViewUtils.isValidEmail; unlike the name fields it gets the
        // invalid-email message rather than the mandatory one.
        if (!ViewUtils.isValidEmail(email))
            email_error = true;

        if (email_error) {
            emailView.setError(getString(StringIds.invalid_email));

            if (visibleScroll) {
                Rect rect = new Rect();
                scrollView.getHitRect(rect);
                if (!emailView.getLocalVisibleRect(rect)) {
                    visibleScroll = false;
                    translateView(emailView);
                }
            }
        }

        boolean phoneError = false;
        if (phone == null || phone.isEmpty()) {
            phoneError = true;
            phoneView.setError(errorMessage);

            if (visibleScroll) {
                Rect rect = new Rect();
                scrollView.getHitRect(rect);
                if (!phoneView.getLocalVisibleRect(rect)) {
                    visibleScroll = false;
                    translateView(phoneView);
                }
            }
        }

        boolean bookingSourceError = false;
        // Only new bookings need a source; sourceView exists only when the picker was shown, and
        // in every other new-booking case bindViews set sourceId to 0, so this branch never runs
        // without the picker. An empty error string plus red text marks the field.
        if (!isModify && sourceId == -1) {
            bookingSourceError = true;
            sourceView.setError("");
            sourceView.setCustomColor(getResources().getColor(ColorIds.color_red));

            if (visibleScroll) {
                Rect rect = new Rect();
                scrollView.getHitRect(rect);
                if (!sourceView.getLocalVisibleRect(rect)) {
                    translateView(sourceView);
                }
            }
        }
        // Any single error stops the submit and restores the button or loader; the request is sent
        // only when all five checks pass.
        if (first_name_error || last_name_error || email_error || phoneError || bookingSourceError) {
            hideLoader();
        } else {
            if (isModify)
                sendModifyBooking();
            else {
                sendAddBooking();
            }
            hideKeyboard();
        }
    }

    /**
     * Scrolls the form vertically using the view's on-screen y position as the scroll target.
     */
    public void translateView(View view) {
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        int y = pos[1];

        scrollView.smoothScrollTo(0, y);
    }


    /**
     * Opens the verification screen for the typed number along with the restaurant and country;
     * its result comes back to onActivityResult under phoneVerifyRequestCode.
     */
    private void startPhoneVerification() {

        Intent openPhoneVerification = new Intent(this, BookPhoneVerificationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("PhoneVerificationFragment", true);
        bundle.putInt("res_id", restaurant.getId());
        bundle.putString("phone_number", phoneToVerify);
        bundle.putBoolean("display_phone_no", true);
        // The ISD code is sent as a number; a non-numeric code such as "abc" makes parseInt throw,
        // the exception is reported to Crashlytics, and the key is left out of the bundle while
        // the screen still opens.
        try {
            bundle.putInt("country_isd_code", Integer.parseInt(countryIsdCode));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        bundle.putInt("country_id", countryId);
        openPhoneVerification.putExtras(bundle);
        startActivityForResult(openPhoneVerification, phoneVerifyRequestCode);
    }

    /**
     * Sends the edited contact details, occasion flags, notes, country and chosen deal for the
     * existing order; requestId serves as the time value. Unlike a new booking, no source id,
     * session id or request parameters are sent.
     */
    private void sendModifyBooking() {

        ModifyBookingRequest request = new ModifyBookingRequest();
        request.setOrderId(orderId);
        request.setTime(requestId);
        request.setEmail(email);
        request.setDate(bookingDate);
        request.setResId(resId);
        request.setPhone(phone);
        request.setFirstName(firstName);
        request.setLastName(lastName);
        request.setAnniversary(anniversaryFlag);
        request.setBirthday(birthdayFlag);
        request.setFirstTime(firstTimeFlag);
        request.setPartySize(partySize);
        request.setNotes(notes);
        request.setIsoCode(countryIsdCode);
        request.setCountryId(countryId);
        request.setDealKey(selectedDeal);
        request.setMedioSupport(restaurant.isMedioSupport());
        if (mapping != null) {
            request.setMappingName(mapping.getName());
            request.setMappingOptionValue(mapping.getOptionValue());
        }
        request.setCallback(bookingCallback);
        request.execute();
    }

    /**
     * Builds a new booking from the validated fields plus the session id (customParam), the raw
     * request parameters from the intent, the selected deal and the booking source, then records a
     * reserve-table analytics event once the request is started.
     */
    private void sendAddBooking() {

        AppUtils.logEvent("bookTable", "Making the add booking call......");
        BookingRequest request = new BookingRequest();
        request.setPhone(phone);
        request.setFirstName(firstName);
        request.setLastName(lastName);
        request.setEmail(email);
        request.setDate(bookingDate);
        request.setTime(requestId);
        request.setResId(resId);
        request.setAnniversary(anniversaryFlag);
        request.setBirthday(birthdayFlag);
        request.setFirstTime(firstTimeFlag);
        request.setPartySize(partySize);
        request.setNotes(notes);
        request.setIsoCode(countryIsdCode);
        request.setCountryId(countryId);
        request.setSessionId(customParam);
        request.setRequestParams(requestParams);
        request.setDealKey(selectedDeal);
        request.setSourceId(sourceId);
        request.setMedioSupport(restaurant.isMedioSupport());
        if (mapping != null) {
            request.setMappingName(mapping.getName());
            request.setMappingOptionValue(mapping.getOptionValue());
        }
        request.setCallback(bookingCallback);
        request.execute();
        BookingAnalytics.trackRestaurantEntry(getBaseContext(), restaurant, "reserveTable", screenName);
    }

    /**
     * Returns true when the value is null or empty and sets errorMessage on the field; the true
     * result means the field failed.
     */
    private boolean validateRequired(String value, EditText txtInput, String errorMessage) {
        if (value == null || value.isEmpty()) {
            txtInput.setError(errorMessage);
            return true;
        } else
            return false;
    }


    /**
     * Loads state in a set order: restaurant and resId first, then any saved currentSession, then
     * the other extras, then, in modify mode, the booking details. Booking details fill the
     * contact fields only when there is no session, so unsaved edits kept on back navigation take
     * priority. Party size, date, time, deal key, session id and source id come only from the
     * session here. The final log lines run even when there are no extras.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getSerializable("res") != null) {
                restaurant = (Restaurant2) extras.getSerializable("res");
                if (restaurant != null)
                    resId = Integer.toString(restaurant.getId());
            }

            if (currentSession != null) {
                partySize = currentSession.getPartySize();
                firstName = currentSession.getFirstName();
                lastName = currentSession.getLastName();
                email = currentSession.getEmail();
                phone = currentSession.getPhone();
                countryId = currentSession.getCountryId();
                countryIsdCode = currentSession.getIsoCode();
                birthdayFlag = currentSession.getBirthday();
                anniversaryFlag = currentSession.getAnniversary();
                firstTimeFlag = currentSession.getFirstTime();
                notes = currentSession.getNotes();
                bookingDate = currentSession.getDate();
                requestId = currentSession.getTime();
                selectedDeal = currentSession.getDealKey();
                customParam = currentSession.getSessionId();
                sourceId = currentSession.getSourceId();
            }

            if (extras.getString("display_time") != null)
                displayTime = extras.getString("display_time");
            if (extras.getString("req_params") != null)
                requestParams = extras.getString("req_params");
            if (extras.getString("available_deal") != null)
                availableDeal = extras.getString("available_deal");
            // A missing extra gives getInt's default 0 and thus "0", which lets submitBooking skip
            // verification.
            phoneVerificationRequired = Integer.toString(extras.getInt("isPhoneVerificationRequired"));

            if (extras.getSerializable("mapping") != null)
                mapping = (Mapping) extras.getSerializable("mapping");

            if (extras.getSerializable("conditions") != null)
                conditions = (ArrayList<Conditions>) extras.getSerializable("conditions");

            if (extras.getString("note_dimmi") != null) {

                dimmiNote = extras.getString("note_dimmi");
            }

            if(extras.getSerializable("booking_sources") != null) {
                bookingSources = (ArrayList<Sources>) extras.getSerializable("booking_sources");
            }

            if (extras.getString("source") != null) {
                String source = extras.getString("source");
                if (source.equals("modify")) {

                    isModify = true;
                    // orderId is read whether or not a session exists, since a modify request
                    // always needs it.
                    bookingDetails = (BookingDetails) extras.getSerializable("booking_details");
                    if (currentSession == null) {

                        // ISD code and country id are replaced only when the booking holds a
                        // non-null code or non-zero id, keeping earlier values otherwise.
                        if (bookingDetails.getDinerCountryCodeNumeric() != null)
                            countryIsdCode = bookingDetails.getDinerCountryCodeNumeric();
                        if (bookingDetails.getDinerCountryIdNumeric() != 0)
                            countryId = bookingDetails.getDinerCountryIdNumeric();
                        firstName = bookingDetails.getDinerFirstName();
                        lastName = bookingDetails.getDinerLastName();
                        email = bookingDetails.getDinerEmail();
                        phone = bookingDetails.getDinerPhone();
                        birthdayFlag = bookingDetails.getIsBirthday();
                        anniversaryFlag = bookingDetails.getIsAnniversary();
                        firstTimeFlag = bookingDetails.getIsFirsttime();
                        notes = bookingDetails.getNotes();

                    }
                    orderId = bookingDetails.getOrderId();
                }
                AppUtils.logEvent("bookTable", "source: " + source);
                AppUtils.logEvent("bookTable", "firstName: " + firstName);
                AppUtils.logEvent("bookTable", "lastName: " + lastName);
            }
        }
        AppUtils.logEvent("bookTable", "Bundle strings" + " resId: " + resId);
        AppUtils.logEvent("bookTable", "partySize: " + partySize);
        AppUtils.logEvent("bookTable", "date: " + bookingDate);
    }

    /**
     * Toggles the tapped checkbox first and then reads its new state into the matching flag as 1
     * or 0, so the flags always follow what is displayed. An unmatched view id only toggles.
     */
    public void onCheckboxClicked(View view) {


        AppUtils.logEvent("bookTable", "Check box clicked");

        ((ZCheckbox) view).toggle();

        // Check which checkbox was clicked
        int id = view.getId();
        if (id == BookViewIds.checkbox_birthday) {
            birthdayFlag = birthdayCheckbox.isChecked() ? 1 : 0;
        } else if (id == BookViewIds.checkbox_anniversary) {
            anniversaryFlag = anniversaryCheckbox.isChecked() ? 1 : 0;
        } else if (id == BookViewIds.checkbox_first_time) {
            firstTimeFlag = firstTimeCheckbox.isChecked() ? 1 : 0;
        }
    }

    /**
     * A verification result continues the submit only when it returns OK, carries
     * phone_verification_complete true, and the stored verified flag is also true; then the stored
     * phone and country replace the current ones and proceed runs. Any non-OK result hides the
     * loader. Other request codes pass straight to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == phoneVerifyRequestCode) {

            if (resultCode == RESULT_OK) {
                boolean completed = false;
                if (data != null && data.getExtras() != null) {
                    if (data.getExtras().containsKey("phone_verification_complete")) {
                        completed = data.getExtras().getBoolean("phone_verification_complete", false);
                        if (completed && PrefsUtils.getBoolean("book_user_phone_verified", false)) {
                            phone = PrefsUtils.getString("book_user_phone", phone);
                            phoneView.setText(phone);
                            // The stored country id defaults to 0 when none was saved;
                            // updateCountryId then runs with that value.
                            countryId = PrefsUtils.getInt("phone_country_id", 0);
                            updateCountryId();
                            proceed();
                        }
                    }
                }
            } else {
                hideLoader();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs SourceLoadTask with the current countryId on the thread pool executor, so it does not
     * wait behind other tasks on the default serial executor.
     */
    final void updateCountryId() {
        SourceLoadTask task = new SourceLoadTask(this);
        Integer[] params = new Integer[]{countryId};
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * The form is saved before super.onBackPressed() finishes the activity, while the input views
     * still hold the typed values.
     */
    @Override
    public void onBackPressed() {
        BookingAnalytics.trackRestaurantEntry(getBaseContext(), restaurant, "backButton", screenName);
        saveFormState();
        super.onBackPressed();
    }


    /**
     * Writes the trimmed contact fields, country, flags, notes and source into currentSession,
     * reusing the existing session object when there is one so its other values (date, time, party
     * size, deal, session id) are kept. readIntentExtras reads these back next time this screen
     * opens.
     */
    private void saveFormState() {
        firstName = firstNameView.getText().toString().trim();
        lastName = lastNameView.getText().toString().trim();
        phone = phoneView.getText().toString().trim();
        email = emailView.getText().toString().trim();
        notes = preferencesView.getText().toString().trim();

        BookingRequest request = currentSession == null ? new BookingRequest() : currentSession;
        request.setFirstName(firstName);
        request.setLastName(lastName);
        request.setPhone(phone);
        request.setEmail(email);
        request.setCountryId(countryId);
        request.setIsoCode(countryIsdCode);
        request.setBirthday(birthdayFlag);
        request.setAnniversary(anniversaryFlag);
        request.setFirstTime(firstTimeFlag);
        request.setNotes(notes);
        request.setSourceId(sourceId);
        currentSession = request;
    }

    /**
     * Sizes the flag at two thirds of a 35 by 24 dp box, using integer division: if dpToPx gives
     * 70 and 48, the bounds are 46 by 32 pixels. A null flag removes the drawable and its padding
     * so no gap is left before the code.
     */
    void setIsdFlag(@Nullable Drawable flag) {

        if (flag != null) {
            int width = ViewUtils.dpToPx(this, 35);
            int height = ViewUtils.dpToPx(this, 24);
            flag.setBounds(0, 0, (width * 2) / 3, (height * 2) / 3);
            isdCodeView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(BookDimenIds.padding_small));
            isdCodeView.setCompoundDrawables(flag, null, null, null);
        } else {
            isdCodeView.setCompoundDrawablePadding(0);
            isdCodeView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Trims the text before adding "*", so "First name " becomes "First name*" with no space
     * before the marker.
     */
    private String requiredLabel(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text.trim());
        builder.append("*");

        return builder.toString();
    }
}
