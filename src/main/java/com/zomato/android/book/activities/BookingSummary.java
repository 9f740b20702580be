/*
 * Shows the details of one table booking and lets the diner cancel it, modify it, share it, call
 * or email for help, get directions, or see a ride estimate. The activity starts in one of two
 * ways, both read by readIntentExtras. With an AddBookingResponse it fills the views at once
 * through populateBookingViews. With only an order id it sends a BookingDetailsRequest and passes
 * the reply to bookingListener. Helper listener and callback classes are built with this activity
 * and can reach its package-private methods, and bookingDetails, restaurant and orderId are the
 * state those methods share. Polling runs on a one-shot Timer, and location updates lead to a ride
 * estimate that setUberVisible shows.
 */
package com.zomato.android.book.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.zomato.android.book.BookDimenIds;
import com.zomato.android.book.BookViewIds;
import com.zomato.android.book.ColorIds;
import com.zomato.android.book.LayoutResources;
import com.zomato.android.book.R;
import com.zomato.android.book.StringIds;
import com.zomato.android.book.async.BookingDetailsRequest;
import com.zomato.android.book.flow.BookingLauncher;
import com.zomato.android.book.models.AddBookingResponse;
import com.zomato.android.book.models.BookingDetails;
import com.zomato.android.book.models.Mapping;
import com.zomato.android.book.uber.UberEstimateHelper;
import com.zomato.android.book.uber.UberProduct;
import com.zomato.android.book.util.AppUtils;
import com.zomato.android.book.util.BookingActions;
import com.zomato.android.book.util.BookingAnalytics;
import com.zomato.android.book.util.DateUtils2;
import com.zomato.android.book.util.PrefsUtils;
import com.zomato.listeners.ActionCallback;
import com.zomato.model.Restaurant2;
import com.zomato.permissions.PermissionHelper;
import com.zomato.ui.android.Buttons.ZLoaderButton;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.ImageViews.ZImageView;
import com.zomato.ui.android.Separators.ZSeparator;
import com.zomato.ui.android.Snippets.RestaurantSnippet;
import com.zomato.ui.android.TextViews.FontFace;
import com.zomato.ui.android.TextViews.TextColorType;
import com.zomato.ui.android.TextViews.TextViewType;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.image.ImageLoaderUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The suppression covers calls such as Resources.getColor(int) and the single-argument
 * Html.fromHtml, which are deprecated on newer API levels.
 */
@SuppressWarnings("deprecation")
public class BookingSummary extends ZBaseBackActivity implements LocationListener {

    /**
     * Passed to BookingAnalytics as the screen label when a cancel is tracked.
     */
    private final String screenName = "Booking Details";
    /**
     * Ride products read by setUberVisible; when null or empty, the ride button is hidden rather
     * than shown.
     */
    ArrayList<UberProduct> uberRides;
    Restaurant2 restaurant;
    /**
     * populateBookingViews, scheduleStatusPolling, buildDebugInfo and onLocationChanged all
     * dereference this without a null check, so it must be set before any of them runs.
     */
    BookingDetails bookingDetails;
    String orderId;
    String shareText;
    String socialShareText;
    /**
     * Set to true each time scheduleStatusPolling queues a task, and to false once the server
     * reports that polling should stop.
     */
    boolean pollingActive = false;
    private AddBookingResponse addBookingResponse;
    /**
     * Taken from the "booking_source" extra and sent as the booking type in trackBookingOpen; it
     * stays empty on the AddBooking path.
     */
    private String bookingSource = "";
    /**
     * Created lazily and reused across polls. It is set back to null after cancel(), because a
     * cancelled Timer throws IllegalStateException if asked to schedule again.
     */
    private Timer pollingTimer = null;
    private TimerTask pollingTask = null;
    /**
     * Both callbacks are built with this activity; cancelListener is passed to the cancel
     * confirmation, and bookingListener receives the booking-details reply.
     */
    ActionCallback cancelListener;
    ActionCallback bookingListener;
    /**
     * Stays empty unless the screen was opened from AddBooking, where it becomes the cross icon
     * glyph; setupFullTitleBar uses it as the navigation icon.
     */
    private String navIcon = "";
    // Uber
    private LocationManager locationManager;

    /**
     * The order in this method matters: the layout has to be inflated before readIntentExtras,
     * because that call may hide the loader and fill views straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.logEvent("bookTable", "Booking summary on create");
        setContentView(LayoutResources.activity_booking_summary);

        // Extra Initialization
        readIntentExtras();
        // Built after the extras are read; cancelBooking is reached only through a click, so the
        // callback exists before it is used.
        initCancelListener();

        // Setup Click listeners for Modify and Cancel Booking buttons
        setupClickListeners();
    }

    private void initCancelListener() {
        // Holds this activity so that the outcome of a cancel can act on this screen.
        cancelListener = new CancelBookingCallback(this);
    }

    private void setupClickListeners() {
        // These views are only wired here; whether they are visible is decided later in
        // populateBookingViews from the modifiable and cancellable flags.
        findViewById(BookViewIds.modify_booking_container).setOnClickListener(new ModifyClickListener(this));
        findViewById(BookViewIds.cancel_container).setOnClickListener(new ReloadClickListener(this));
    }

    /**
     * Logs the cancel action, then shows a confirmation through BookingActions with
     * cancelListener. restaurant must be non-null, since both its fields and isMedioSupport are
     * read.
     */
    final void cancelBooking() {
        BookingAnalytics.trackTableAction(getBaseContext(), restaurant, "cancelBooking", orderId, screenName);
        BookingActions.confirmCancel(this, cancelListener, orderId, restaurant.isMedioSupport());
    }

    /**
     * Asks for the booking by orderId and bookingSource, and the reply goes to bookingListener.
     * initBookingListener must run first or the request gets a null listener; readIntentExtras
     * keeps that order.
     */
    final void trackBookingOpen() {
        BookingDetailsRequest bookingRequest = new BookingDetailsRequest();
        bookingRequest.setBookingId(orderId);
        bookingRequest.setBookingType(bookingSource);
        bookingRequest.setListener(bookingListener);
        bookingRequest.submit();
    }

    private void initBookingListener() {
        bookingListener = new BookingDetailsCallback(this);
    }

    /**
     * Timer.schedule with a delay runs the task exactly once, so every further poll needs another
     * call to this method. A server flag other than 1 stops polling and drops the timer.
     */
    final void scheduleStatusPolling() {
        if (bookingDetails.getContinuePolling() == 1) {
            pollingActive = true;
            pollingTask = new PollingTimerTask(this);
            if (pollingTimer == null) {
                pollingTimer = new Timer();
            }
            // The 1000L makes the product a long, so a frequency of 5 gives a 5000 ms delay, and
            // large values do not overflow int.
            pollingTimer.schedule(pollingTask, bookingDetails.getPollingFrequency() * 1000L);
        } else {
            pollingActive = false;
            if (pollingTimer != null) {
                // cancel() ends the timer thread, purge() clears the queued tasks, and the null
                // lets the next schedule build a fresh Timer.
                pollingTimer.cancel();
                pollingTimer.purge();
                pollingTimer = null;
            }
            if (pollingTask != null) {
                pollingTask = null;
            }
        }
    }

    /**
     * Reloads the booking by orderId through a new BookingHistoryCallback.
     */
    final void refreshBooking() {
        BookingHistoryCallback listener = new BookingHistoryCallback(this);
        listener.loadBooking(orderId);
    }

    /**
     * Fills every section from bookingDetails, reading restaurant from it again. If there is no
     * restaurant it returns before touching any view. The phone list and tag list are cleared
     * before they are rebuilt, so calling this again does not add duplicate rows.
     */
    final void populateBookingViews() {
        restaurant = bookingDetails.getRestaurant();
        if (restaurant == null)
            return;

        // Set restaurant details
        RestaurantSnippet resSnippet = (RestaurantSnippet) findViewById(BookViewIds.res_snippet);
        resSnippet.setRestaurant(restaurant);
        resSnippet.setOnClickListener(new CallClickListener(this));

        LinearLayout layoutBookingType = (LinearLayout) findViewById(BookViewIds.layout_booking_type);

        // Populate booking type if it exists
        Mapping bookingMapping = bookingDetails.getMapping();
        // Stays false unless the mapping has a label; the booking-type block is hidden in that
        // case.
        boolean typeAdded = false;
        if (bookingMapping != null && bookingMapping.getLabel() != null) {
            layoutBookingType.setVisibility(View.VISIBLE);
            ZTextView bookingTypeHeader = (ZTextView) findViewById(BookViewIds.tv_booking_type_header);
            bookingTypeHeader.setText(bookingMapping.getLabel());
            ZTextView bookingType = (ZTextView) findViewById(BookViewIds.tv_booking_type);
            bookingType.setText(bookingMapping.getOptionLabel());
            typeAdded = true;
        }

        if (!typeAdded)
            layoutBookingType.setVisibility(View.GONE);

        // Deal Layout
        LinearLayout layoutDeals = (LinearLayout) findViewById(BookViewIds.layout_deals);

        // Both a null deal id and the string "0" mean there is no deal, so the deal block is
        // hidden.
        if (bookingDetails.getDealId() == null || bookingDetails.getDealId().equals("0")) {
            layoutDeals.setVisibility(View.GONE);
        } else {
            layoutDeals.setVisibility(View.VISIBLE);

            // For isDimmiRes restaurants the header switches to the dimmi_special string and the
            // deal notice is hidden.
            if (restaurant.isDimmiRes()) {
                ZTextView tvDealHeader = (ZTextView) findViewById(BookViewIds.tv_deal_header);
                tvDealHeader.setText(getString(StringIds.dimmi_special));
                View deal_note = findViewById(BookViewIds.tv_deal_notice);
                deal_note.setVisibility(View.GONE);
            }

            final ZTextView tvDealTitle = (ZTextView) findViewById(BookViewIds.tv_deal_title);
            String dealTitle = bookingDetails.getDealTitle();
            if (dealTitle != null)
                tvDealTitle.setText(dealTitle);

            final ZTextView tvDealDescription = (ZTextView) findViewById(BookViewIds.tv_deal_description);
            String dealDescription = bookingDetails.getDealDescription();

            IconFont iconInfo = (IconFont) findViewById(BookViewIds.icon_info);

            // With no description, the title gets medium top and bottom padding to fill the space,
            // and both the description and the info icon are hidden.
            if (dealDescription != null && !dealDescription.isEmpty()) {
                tvDealDescription.setText(dealDescription);
                iconInfo.setVisibility(View.VISIBLE);
                iconInfo.setOnClickListener(new DialogClickListener(this, dealTitle, dealDescription));
            } else {
                tvDealTitle.setPadding(0, getResources().getDimensionPixelOffset(BookDimenIds.padding_medium), 0, getResources().getDimensionPixelOffset(BookDimenIds.padding_medium));
                tvDealDescription.setVisibility(View.GONE);
                iconInfo.setVisibility(View.GONE);
            }

        }

        // Status
        ZTextView status1 = (ZTextView) findViewById(BookViewIds.booking_status_text);
        if (bookingDetails.getStatus() != null) {
            status1.setText(bookingDetails.getStatus());
        }

        if (bookingDetails.getStatusColor() != null) {
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException for a string it cannot parse.
            status1.setCustomColor(Color.parseColor(bookingDetails.getStatusColor()));
        }

        ZTextView statusDescription = (ZTextView) findViewById(BookViewIds.booking_status_description);
        if (bookingDetails.getStatusDescription() != null && !bookingDetails.getStatusDescription().isEmpty()) {
            statusDescription.setText(bookingDetails.getStatusDescription());
        } else {
            statusDescription.setVisibility(View.GONE);
        }

        ZTextView bookingDate = (ZTextView) findViewById(BookViewIds.booking_date_text);
        // The server time is parsed from the fixed "yyyy-MM-dd HH:mm:ss" pattern and split into a
        // day label and a 12-hour time, so 19:30:00 prints as 7:30 PM.
        Date d = DateUtils2.parseDate("yyyy-MM-dd HH:mm:ss", bookingDetails.getBookingTime());
        String dateString = DateUtils2.formatDate("EEE d MMM", d);
        String timeString = DateUtils2.formatDate("h:mm a", d);

        String partySize = "";
        // A party size of 0 leaves this segment empty, so the line reads "date, , time". A size of
        // 1 uses the singular guest string, and 4 uses the guests string with 4.
        if (bookingDetails.getPartySize() != 0) {
            partySize = (bookingDetails.getPartySize() == 1)
                    ? getResources().getString(StringIds.guest, bookingDetails.getPartySize())
                    : getResources().getString(StringIds.guests, bookingDetails.getPartySize());
        }

        // One line joins the day, the party size and the time, separated by commas.
        bookingDate.setText(dateString + ", " + partySize + ", " + timeString);

        // When neither modify nor cancel is allowed, the whole action area and its state note are
        // hidden. The two blocks that follow only ever switch views on, for a flag value of 1.
        if (bookingDetails.getModifiable() == 0 && bookingDetails.getCancellable() == 0) {
            findViewById(BookViewIds.modify_separator2).setVisibility(View.GONE);
            findViewById(BookViewIds.modify_booking_container).setVisibility(View.GONE);
            findViewById(BookViewIds.cancel_container).setVisibility(View.GONE);
            findViewById(BookViewIds.layout_booking_state_note).setVisibility(View.GONE);
        }

        // Modifiable block
        if (bookingDetails.getModifiable() == 1) {
            findViewById(BookViewIds.modify_separator2).setVisibility(View.VISIBLE);
            findViewById(BookViewIds.modify_booking_container).setVisibility(View.VISIBLE);
        }

        // Cancellable block
        if (bookingDetails.getCancellable() == 1) {
            findViewById(BookViewIds.cancel_container).setVisibility(View.VISIBLE);
        }

        // Cancel booking note
        if (bookingDetails.getPastBookingFlag() == 1) {
            // For a past booking the state note is hidden even if the booking is still
            // cancellable.
            findViewById(BookViewIds.layout_booking_state_note).setVisibility(View.GONE);
        }

        // Send Text message template
        shareText = getResources().getString(StringIds.simple_share, bookingDetails.getPartySize(), restaurant.getName(),
                dateString, timeString, bookingDetails.getBookingProviderConfirmationId());
        // The text-message version includes the provider confirmation id, the social version below
        // does not, and both end with a restaurant link built from restaurant.getId().
        shareText = shareText + "http://share.example/r/" + restaurant.getId();

        socialShareText = getResources().getString(StringIds.social_share, bookingDetails.getPartySize(), restaurant.getName(),
                dateString, timeString);
        socialShareText = socialShareText + "http://share.example/r/" + restaurant.getId();

        // Call medio if available else send a mail
        if (restaurant.isMedioSupport() && bookingDetails.getInboundPhone() != null && !bookingDetails.getInboundPhone().isEmpty()) {
            // The call-support row appears only when isMedioSupport is true and an inbound phone
            // exists; otherwise the feedback email text is shown instead.
            LinearLayout callSupportLayout = (LinearLayout) findViewById(BookViewIds.layout_call_zomato);
            callSupportLayout.setVisibility(View.VISIBLE);
            if (bookingDetails.getZomatoTimimgs() != null && !bookingDetails.getZomatoTimimgs().isEmpty()) {
                ZTextView supportTimingsText = (ZTextView) findViewById(BookViewIds.tv_zomato_timings);
                supportTimingsText.setText(bookingDetails.getZomatoTimimgs());
                supportTimingsText.setVisibility(View.VISIBLE);
            }
            callSupportLayout.setOnClickListener(new CallSupportClickListener(this));
        } else {
            ZTextView feedbackDetailsTextView = (ZTextView) findViewById(BookViewIds.tv_feedback_details);
            feedbackDetailsTextView.setVisibility(View.VISIBLE);
            String contact = getString(StringIds.feedback_details, "help@reservations.example");
            // Finds where the address sits in the formatted string so that the bold span covers
            // exactly its characters.
            int index = contact.indexOf("help@reservations.example");

            // Select mail ID to be bold
            SpannableString contactText = new SpannableString(contact);
            contactText.setSpan(new StyleSpan(Typeface.BOLD), index, index + "help@reservations.example".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Assign the modified contact string
            feedbackDetailsTextView.setText(contactText, TextView.BufferType.SPANNABLE);

            feedbackDetailsTextView.setOnClickListener(new EmailClickListener(this));
        }
        // The feedback-form entry is shown in both branches above.
        findViewById(R.id.tv_book_feedback).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_book_feedback).setOnClickListener(new FeedbackFormClickListener(this));

        // Call restaurant
        if (restaurant.getPhone() != null && !restaurant.getPhone().isEmpty()) {
            // This block is skipped when the restaurant has no phone, and the phone rows then keep
            // their layout state.
            ZTextView callRestaurant = (ZTextView) findViewById(BookViewIds.call_restaurant);
            callRestaurant.setVisibility(View.VISIBLE);
            callRestaurant.setText(getString(StringIds.call_restaurant, restaurant.getName()));

            String entityPhoneStr = restaurant.getPhone();
            // Phone string split
            String[] entityPhones = entityPhoneStr.split(": ");
            // The phone string is split on ": ", and each piece becomes its own clickable row, so
            // "a: b" gives two rows. removeAllViews clears rows from any earlier fill.
            LinearLayout phoneContainer = (LinearLayout) findViewById(BookViewIds.layout_res_phone);
            phoneContainer.setVisibility(View.VISIBLE);
            phoneContainer.removeAllViews();

            for (int i = 0; i < entityPhones.length; i++) {
                View view = LayoutInflater.from(this).inflate(LayoutResources.restaurant_phone_list_item, phoneContainer, false);
                ZTextView phoneTV = (ZTextView) view.findViewById(BookViewIds.tv_phone);
                phoneTV.setText(entityPhones[i]);
                // Each row's listener gets the whole array plus its own index.
                view.setOnClickListener(new PhoneClickListener(this, entityPhones, i));
                // The last row drops its separator and takes side padding on its left, top and
                // bottom.
                if (i == entityPhones.length - 1) {
                    ZSeparator separator = (ZSeparator) view.findViewById(BookViewIds.separator);
                    separator.setVisibility(View.GONE);
                    view.setPadding(getResources().getDimensionPixelOffset(BookDimenIds.padding_side), getResources().getDimensionPixelOffset(BookDimenIds.padding_side), 0, getResources().getDimensionPixelOffset(BookDimenIds.padding_side));
                }
                phoneContainer.addView(view);
            }

        }

        // Tapping the address area opens directions through MapClickListener.
        ZTextView address = (ZTextView) findViewById(BookViewIds.address);
        address.setText(restaurant.getAddress());

        //  Click to directions
        findViewById(BookViewIds.layout_address).setOnClickListener(new MapClickListener(this));

        // Contact Details
        ZTextView nametxt = (ZTextView) findViewById(BookViewIds.first_name_text);
        // The first and last names are joined with a single space.
        String completeName = bookingDetails.getDinerFirstName() + " " + bookingDetails.getDinerLastName();
        nametxt.setText(completeName);

        ZTextView pnotxt = (ZTextView) findViewById(BookViewIds.diner_phone_number_text);
        pnotxt.setText(bookingDetails.getDinerPhone());

        ZTextView emailtxt = (ZTextView) findViewById(BookViewIds.email_text);
        emailtxt.setText(bookingDetails.getDinerEmail());

        // The tags block is built only when at least one of the birthday, anniversary or
        // first-visit flags is 1; otherwise its container is hidden.
        if (bookingDetails.getIsBirthday() == 1 || bookingDetails.getIsAnniversary() == 1 || bookingDetails.getIsFirsttime() == 1) {
            // Only the birthday badge sets this, so the later badges get a left margin only when a
            // birthday badge comes before them.
            boolean shouldAddMargin = false;
            LinearLayout layoutTags = (LinearLayout) findViewById(BookViewIds.layout_tags);
            layoutTags.removeAllViews();
            if (bookingDetails.getIsBirthday() == 1) {
                ZTextView birthdayBadge = createBadge(getResources().getString(StringIds.birthday));
                layoutTags.addView(birthdayBadge);
                shouldAddMargin = true;
            }
            if (bookingDetails.getIsAnniversary() == 1) {
                ZTextView anniversaryBadge = createBadge(getResources().getString(StringIds.anniversary));
                if (shouldAddMargin) {
                    // The cast holds because createBadge always sets LinearLayout.LayoutParams on
                    // the badge.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) anniversaryBadge.getLayoutParams();
                    params.leftMargin = getResources().getDimensionPixelOffset(BookDimenIds.padding_medium);
                    anniversaryBadge.setLayoutParams(params);
                }
                layoutTags.addView(anniversaryBadge);
            }
            if (bookingDetails.getIsFirsttime() == 1) {
                ZTextView firstVisitBadge = createBadge(getResources().getString(StringIds.first_visit));
                if (shouldAddMargin) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) firstVisitBadge.getLayoutParams();
                    params.leftMargin = getResources().getDimensionPixelOffset(BookDimenIds.padding_medium);
                    firstVisitBadge.setLayoutParams(params);
                }
                layoutTags.addView(firstVisitBadge);
            }
        } else {
            findViewById(BookViewIds.tags_container).setVisibility(View.GONE);
        }

        String notes = bookingDetails.getNotes();
        if (notes != null && !notes.isEmpty()) {
            // The preferences block is shown only for non-empty notes and hidden otherwise.
            findViewById(BookViewIds.personal_preferences_container).setVisibility(View.VISIBLE);
            ZTextView pptxt = (ZTextView) findViewById(BookViewIds.personal_preferences_text);
            pptxt.setText(notes);
        } else {
            findViewById(BookViewIds.personal_preferences_container).setVisibility(View.GONE);
        }

        // Show user a note
        if (bookingDetails.getMessageFromRestaurant() != null && !bookingDetails.getMessageFromRestaurant().isEmpty()) {
            // With no message from the restaurant, both the note header and its body are hidden.
            ZTextView tvNote = (ZTextView) findViewById(BookViewIds.tv_note);
            tvNote.setText(bookingDetails.getMessageFromRestaurant());
        } else {
            View tvNote = findViewById(BookViewIds.tv_note_header);
            tvNote.setVisibility(View.GONE);
            tvNote = findViewById(BookViewIds.tv_note);
            tvNote.setVisibility(View.GONE);
        }

        // Show booking provider data
        showBookingProvider(bookingDetails);

        // Reserve Again
        if ((bookingDetails.getModifiedFlag() != null
                && (bookingDetails.getModifiedFlag().equals("2")
                || bookingDetails.getModifiedFlag().equals("4")))
                || bookingDetails.getPastBookingFlag() == 1) {
            // Reserve-again is offered when the modified flag is "2" or "4", or the booking is in
            // the past; the address container is hidden in that case.
            ZLoaderButton button = (ZLoaderButton) findViewById(BookViewIds.btn_book_again);

            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new ReserveAgainListener(this));

            findViewById(BookViewIds.layout_address_container).setVisibility(View.GONE);
        }
        // The share icon appears in the title bar only when the modified flag is exactly "0"; any
        // other value, or null, shows a plain title.
        if (bookingDetails.getModifiedFlag() != null && bookingDetails.getModifiedFlag().equals("0"))
            setupFullTitleBar(navIcon, null, getString(StringIds.title_activity_booking_summary), true, getString(StringIds.iconfont_actionbar_share), true, new ShareClickListener(this));
        else
            setupTitleBar(getString(StringIds.title_activity_booking_summary));

    }

    /**
     * Opens a chooser for ACTION_SEND with a subject carrying the app version and user id, and
     * attaches a debug log when one could be written. Request code 124 is matched in
     * onActivityResult, and a missing handler is ignored, so nothing happens.
     */
    final void sendEmail(String email) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("application/octet-stream");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(StringIds.book_email_subject) + " - Android " + BookingLauncher.getConfig().getAppVersion() + " " + BookingLauncher.getConfig().getUserId());
        Uri logUri = createLogFileUri();
        if (logUri != null) {
            emailIntent.putExtra(Intent.EXTRA_STREAM, logUri);
        }
        try {
            startActivityForResult(Intent.createChooser(emailIntent, getString(StringIds.book_send_email)), 124);
        } catch (ActivityNotFoundException ex) {
        }
    }

    @Nullable
    private Uri createLogFileUri() {
        FileOutputStream fos;
        OutputStreamWriter writer;
        try {
            File file = File.createTempFile("log", ".txt", getExternalCacheDir());
            fos = new FileOutputStream(file);
            writer = new OutputStreamWriter(fos);
            writer.write(buildDebugInfo());
            writer.flush();
            writer.close();
            return Uri.fromFile(file);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Builds plain labelled lines of debug data. bookingDetails must be non-null, because its
     * order id is read.
     */
    private String buildDebugInfo() {
        return "App Version      : " + BookingLauncher.getConfig().getAppVersion() + "\n" +
                "User Id          : " + BookingLauncher.getConfig().getUserId() + "\n" +
                "User Agent       : " + AppUtils.buildQueryParams(getApplicationContext()) + AppUtils.APP_PARAMS + "\n" +
                "Device Info      : " + Build.MANUFACTURER + ", " + Build.BRAND + ", " + Build.MODEL + "\n" +
                "Identifier(uuid) : " + PrefsUtils.getString("app_id", "") + "\n" +
                "Booking ID       : " + bookingDetails.getOrderId() + "\n";
    }

    /**
     * Gives each badge wrap-content LinearLayout.LayoutParams, which the margin code in
     * populateBookingViews later casts and edits.
     */
    private ZTextView createBadge(String text) {
        ZTextView tv = new ZTextView(this);
        tv.setStyle(TextViewType.WEEK_BADGE_SMALL, FontFace.REGULAR, TextColorType.WHITE);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setBadgeColor(getResources().getColor(ColorIds.result_heading_color));
        tv.setText(text);
        return tv;
    }

    /**
     * Shows the "powered by" row when a provider image exists and swaps which trailing separator
     * and spacer are visible. An image-on-left flag of 1 uses the left image; any other value uses
     * the right one.
     */
    private void showBookingProvider(BookingDetails bookingDetails) {
        String bookingProviderImage = bookingDetails.getBookingProviderImage();
        if (bookingProviderImage != null && !bookingProviderImage.isEmpty()) {
            findViewById(BookViewIds.layout_booking_powered).setVisibility(View.VISIBLE);
            findViewById(BookViewIds.separator_booking_powered).setVisibility(View.VISIBLE);
            findViewById(BookViewIds.separator_last).setVisibility(View.GONE);
            findViewById(BookViewIds.view_last).setVisibility(View.GONE);
            String bookingProviderName = bookingDetails.getBookingProviderName();
            int showLeft = bookingDetails.getBookingProviderShowImageOnLeft();
            ZImageView right = (ZImageView) findViewById(BookViewIds.booking_provider_image_right);
            ZImageView left = (ZImageView) findViewById(BookViewIds.booking_provider_image_left);
            if (showLeft == 1) {
                right.setVisibility(View.GONE);
                ImageLoaderUtils.displayImage(left, null, bookingProviderImage);
            } else {
                left.setVisibility(View.GONE);
                ImageLoaderUtils.displayImage(right, null, bookingProviderImage);
            }
            ZTextView providerText = (ZTextView) findViewById(BookViewIds.booking_provider_text);
            // The provider name is formatted into the string, which is then parsed as HTML. The
            // bold span is placed by searching the rendered text, with markup stripped, for the
            // name.
            Spanned text = Html.fromHtml(String.format(getResources().getString(StringIds.booking_provider_text), bookingProviderName));
            SpannableString providerTextString = new SpannableString(text);
            int index = (text.toString()).indexOf(bookingProviderName);
            providerTextString.setSpan(new StyleSpan(Typeface.BOLD), index, index + bookingProviderName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            providerText.setText(providerTextString);

        } else {
            findViewById(BookViewIds.layout_booking_powered).setVisibility(View.GONE);
            findViewById(BookViewIds.separator_booking_powered).setVisibility(View.GONE);
            findViewById(BookViewIds.separator_last).setVisibility(View.VISIBLE);
            findViewById(BookViewIds.view_last).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Showing the outer loader also shows the inner one. hideLoader hides only the outer one
     * (INVISIBLE keeps its space), and hideInnerLoader hides the inner one separately with GONE.
     */
    final void showLoader() {
        findViewById(BookViewIds.booking_summary_loader).setVisibility(View.VISIBLE);
        showInnerLoader();
    }

    final void hideLoader() {
        findViewById(BookViewIds.booking_summary_loader).setVisibility(View.INVISIBLE);
    }

    final void hideInnerLoader() {
        findViewById(BookViewIds.inner_loader).setVisibility(View.GONE);
    }

    private void showInnerLoader() {
        findViewById(BookViewIds.inner_loader).setVisibility(View.VISIBLE);
    }

    /**
     * Source "AddBooking" means the booking came with the intent and is shown with no fetch. An
     * "order_id" extra instead starts a details request, and with neither, nothing loads.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("source") != null && extras.getString("source").equals("AddBooking")) {
                // Show Cross icon
                navIcon = getString(StringIds.iconfont_cross);
                // The loader is hidden because the details are already here.
                hideLoader();
                if (extras.getSerializable("response") != null) {
                    addBookingResponse = (AddBookingResponse) extras.getSerializable("response");

                    if (addBookingResponse != null && addBookingResponse.getBookingDetails() != null) {
                        bookingDetails = addBookingResponse.getBookingDetails();
                        orderId = bookingDetails.getOrderId();
                        restaurant = bookingDetails.getRestaurant();

                        // Returning here also skips the two log events at the end of this method.
                        if (restaurant == null)
                            return;

                        // Status polling starts only for restaurants where isMedioSupport is true.
                        if (restaurant.isMedioSupport())
                            scheduleStatusPolling();

                        populateBookingViews();
                    }
                }
            } else if (extras.getString("order_id") != null) {
                // The listener must exist before trackBookingOpen submits the request.
                orderId = extras.getString("order_id");
                bookingSource = extras.getString("booking_source");
                initBookingListener();
                trackBookingOpen();
            }
        }

        AppUtils.logEvent("bookTable", "Bundle strings resId: " + (restaurant != null ? restaurant.getId() : "null"));
        AppUtils.logEvent("bookTable", "orderId: " + orderId);
    }

    /**
     * Picks the product with the fewest seconds and shows its wait in whole minutes by integer
     * division. For example, 150 s gives 2 and the plural string, 90 s gives 1 and the singular,
     * and 45 s gives 0 and the plural.
     */
    void setUberVisible(boolean visible) {
        if (visible) {
            if (uberRides == null || uberRides.isEmpty()) {
                hideUberButton();
                return;
            } else {
                showUberButton();
            }

            TextView uberTitle = (TextView) findViewById(BookViewIds.uber_title);
            // The title is cleared before the new text is built.
            uberTitle.setText("");

            UberProduct smallest = uberRides.get(0);
            for (UberProduct up : uberRides) {
                if (up.getSeconds() < smallest.getSeconds()) {
                    smallest = up;
                }
            }

            int minute = smallest.getSeconds() / 60;
            String plural = getResources().getString(StringIds.ride_there_with_uber_plural, minute);
            String singular = getResources().getString(StringIds.ride_there_with_uber_singular, minute);

            String title = minute == 1 ? singular : plural;
            uberTitle.setText(title);

            findViewById(BookViewIds.ride_with_uber).setVisibility(View.VISIBLE);
            hideUberProgress();

        } else {
            hideUberButton();
        }
    }

    public void hideUberProgress() {
        findViewById(BookViewIds.uber_progress).setVisibility(View.GONE);
    }

    /**
     * Skipped once the activity is finishing or when restaurant is null. Otherwise it asks for an
     * estimate from the given location to the restaurant and passes the result to a
     * BookingLoadCallback.
     */
    public void fetchUberEstimate(Location location) {
        if (!isFinishing()) {
            BookingLoadCallback listener = new BookingLoadCallback(this);
            if (restaurant != null) {
                LatLng restaurantLatLong = new LatLng(restaurant.getLatitude(), restaurant.getLongitude());
                UberEstimateHelper uberEstimates = new UberEstimateHelper(this,
                        new LatLng(location.getLatitude(), location.getLongitude()), restaurantLatLong);
                uberEstimates.setEstimateListener(listener);
                uberEstimates.fetchEstimate();
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // Copying the fix and then overwriting its coordinates gives distanceTo two Location
            // objects to compare.
            Location restaurantLocation = new Location(location);
            restaurantLocation.setLatitude(Double.parseDouble(bookingDetails.getRestaurant().getLocation().latitude));
            restaurantLocation.setLongitude(Double.parseDouble(bookingDetails.getRestaurant().getLocation().longitude));

            if (restaurantLocation.distanceTo(location) < 160000)
                fetchUberEstimate(location);

            try {
                // removeUpdates can raise SecurityException if location permission has been
                // revoked, so it is caught and logged.
                locationManager.removeUpdates(this);
            } catch (SecurityException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Not implemented
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Not implemented
    }

    @Override
    public void onProviderDisabled(String provider) {
        // With the provider off no fix will arrive, so the ride progress spinner is hidden.
        hideUberProgress();
    }

    /**
     * Requests updates only when PermissionHelper reports state 0. It uses the best enabled
     * provider (the true argument), with a minimum interval of 10 ms and a minimum distance of 5
     * m, and does nothing if no provider is enabled.
     */
    final void startLocationUpdates() {
        try {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            if (PermissionHelper.getFineLocationPermissionState(this) == 0) {
                Criteria criteria = new Criteria();
                String bestProvider = locationManager.getBestProvider(criteria, true);
                if (bestProvider != null) {
                    locationManager.requestLocationUpdates(bestProvider, 10, 5, this);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void showUberButton() {
        findViewById(BookViewIds.uber_button_container).setVisibility(View.VISIBLE);
    }

    private void hideUberButton() {
        findViewById(BookViewIds.uber_button_container).setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request code 3456 or 100 is passed up to the caller and this screen
        // closes.
        if ((requestCode == 3456 || requestCode == 100) && (resultCode == RESULT_OK)) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 124) {
            // deleteFile removes a file named log.txt from the app's private files directory once
            // the email chooser returns.
            deleteFile("log.txt");
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer here keeps a queued poll from running after the activity is
        // destroyed.
        super.onDestroy();
        if (pollingTimer != null) {
            pollingTimer.cancel();
            pollingTimer.purge();
            pollingTimer = null;
        }
        if (pollingTask != null) {
            pollingTask = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For request code 5, the support email is sent only if every returned result is
        // PERMISSION_GRANTED. An empty permissions array leaves the flag true.
        switch (requestCode) {
            case 5: {
                boolean permissionGranted = true;
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permissionGranted = false;
                        break;
                    }
                }
                if (permissionGranted) {
                    sendEmail("help@reservations.example");
                }
            }
            break;
        }
    }

}
