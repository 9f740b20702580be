/*
 * Shows a loyalty card dialog built from a Loyalty passed in the fragment arguments.
 * onCreateDialog inflates the stamp layout and highlights the discount phrase inside the loyalty
 * text. It then fills two weighted rows with one cell per stamp: a marker row pointing at the next
 * stamp to earn, and a stamp row coloured by progress. Taps on the whole layout or on its dismiss
 * view go through dismissDialog, which plays a slide-out animation before dismissing and uses
 * isExitAnimationRunning to ignore repeat taps while it runs.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.Loyalty;
import com.library.zomato.ordering.utils.ZUtil;
import com.library.zomato.ordering.views.ZAnimationInterface;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.TextViews.TextViewType;

public class LoyaltyStampDialogFragment extends DialogFragment implements ZAnimationInterface {

    Activity mActivity;
    LayoutInflater mInflater;
    View stampLayout;
    int width, height;
    /**
     * Set when the exit animation starts and cleared when it ends, so taps that arrive during the
     * slide-out do not start a second animation or a second dismiss.
     */
    boolean isExitAnimationRunning = false;

    /**
     * Stores the Loyalty as a Serializable argument under the key "loyalty", which onCreateDialog
     * reads back; because it is kept in the arguments rather than a field, the framework hands it
     * to a recreated fragment.
     */
    public static LoyaltyStampDialogFragment newInstance(Loyalty loyalty) {
        LoyaltyStampDialogFragment f = new LoyaltyStampDialogFragment();
        Bundle b = new Bundle();
        b.putSerializable("loyalty", loyalty);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mActivity = getActivity();

        // Display width in pixels is the spacing unit below: on a 1080 px screen, width / 20 gives
        // 54 px of padding or margin and width / 5 gives a 216 px divider.
        width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        height = mActivity.getWindowManager().getDefaultDisplay().getHeight();

        Bundle bundle = getArguments();
        final Loyalty loyalty = (Loyalty) bundle.getSerializable("loyalty");


        LayoutInflater inflater = getActivity().getLayoutInflater();
        stampLayout = inflater.inflate(R.layout.ordering_layout_stamps, null);

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(stampLayout);
        // The window spans the full screen width but is only as tall as its content, over a
        // translucent black background colour resource.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_black_trans_ten)));
        stampLayout.findViewById(R.id.stamp_layout_container).setPadding(width / 20, width / 20, width / 20, 0);
        stampLayout.findViewById(R.id.stamp_layout_container).setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom_overshoot));

        stampLayout.findViewById(R.id.noOfStampsLayout).setPadding(0, width / 20, 0, 0);
        stampLayout.findViewById(R.id.loyalty_subtext).setPadding(0, width / 20, 0, 0);

        // A tap anywhere on the root layout dismisses the dialog, not only a tap on the dismiss
        // view.
        stampLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });

        // Loyalty text is shown only when it has non-blank content; otherwise its view is set to
        // GONE so it takes no space.
        if (loyalty.getLoyaltyText() != null && loyalty.getLoyaltyText().trim().length() > 0) {
            stampLayout.findViewById(R.id.loyalty_text).setPadding(0, width / 20, 0, width / 20);
            stampLayout.findViewById(R.id.loyalty_text).setVisibility(View.VISIBLE);
            Spannable sb = new SpannableStringBuilder(loyalty.getLoyaltyText());

            // Highlight the discount part of the loyalty text in bold white
            if (loyalty.getLoyaltyDiscountText().trim().length() > 0) {
                // Only the first occurrence is styled, since indexOf returns the earliest match;
                // for example, text "Get 20% off now" with discount "20% off" gives start 4 and
                // len 7, so characters 4 to 10 are styled.
                if (loyalty.getLoyaltyText().contains(loyalty.getLoyaltyDiscountText())) {
                    int len = loyalty.getLoyaltyDiscountText().length();
                    int start = loyalty.getLoyaltyText().indexOf(loyalty.getLoyaltyDiscountText());
                    StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
                    // The bold span is inclusive at both ends and the colour span exclusive; both
                    // cover the same range, and the flags only differ when text is later inserted
                    // at the range edges.
                    sb.setSpan(bss, start, start + len, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    ForegroundColorSpan fcs = new ForegroundColorSpan(Color.WHITE);
                    sb.setSpan(fcs, start, len + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            ((TextView) stampLayout.findViewById(R.id.loyalty_text)).setText(sb);
        } else {
            stampLayout.findViewById(R.id.loyalty_text).setVisibility(View.GONE);
        }

        ((TextView) stampLayout.findViewById(R.id.no_of_stamps)).setText(loyalty.getLoyaltyHeader());
        ((TextView) stampLayout.findViewById(R.id.loyalty_subtext)).setText(loyalty.getLoyalty_subtext());


        LinearLayout loyaltyStatusLayout = (LinearLayout) stampLayout.findViewById(R.id.loyaltyLinearLayout);
        LinearLayout markerLayout = (LinearLayout) stampLayout.findViewById(R.id.markerLayout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loyaltyStatusLayout.getLayoutParams();
        layoutParams.setMargins(0, width / 20, 0, 0);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) stampLayout.findViewById(R.id.dismiss_fragment).getLayoutParams();
        layoutParams1.setMargins(0, width / 20, 0, width / 20);

        RelativeLayout.LayoutParams dividerLayoutParams = (RelativeLayout.LayoutParams) stampLayout.findViewById(R.id.stampDivider).getLayoutParams();
        dividerLayoutParams.width = width / 5;

        // The weight sum equals the stamp count and each child added below has weight 1, so each
        // cell gets one equal share of the row's spare width; with 5 stamps, each gets a fifth.
        markerLayout.setWeightSum(loyalty.getMaxLoyaltyCount());
        loyaltyStatusLayout.setWeightSum(loyalty.getMaxLoyaltyCount());
        // Both rows are emptied first so that after the loops they hold exactly getMaxLoyaltyCount
        // children, whatever the inflated layout contained.
        loyaltyStatusLayout.removeAllViews();
        markerLayout.removeAllViews();

        // Marker row: only the marker above the next stamp to be earned is visible
        for (int i = 1; i <= loyalty.getMaxLoyaltyCount(); i++) {
            ZTextView indicatorTV = new ZTextView(mActivity);
            indicatorTV.setTextViewType(TextViewType.TINY);
            // The marker is yellow only when one stamp remains, which is exactly when the visible
            // marker sits over the final stamp; for example, max 5 and count 4 gives yellow.
            indicatorTV.setCustomColor(loyalty.getLoyaltyCount() == loyalty.getMaxLoyaltyCount() - 1 ? getResources().getColor(R.color.color_yellow_dark) : getResources().getColor(R.color.color_text_grey));
            indicatorTV.setText("▲");
            LinearLayout.LayoutParams para1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            para1.weight = 1.0f;
            indicatorTV.setLayoutParams(para1);
            indicatorTV.setGravity(Gravity.CENTER);
            // Only the marker at position count + 1 is shown; with max 5 and count 2 it sits over
            // the third stamp. When count equals max, no position matches and no marker is
            // visible. INVISIBLE rather than GONE keeps every slot, so the visible marker stays
            // aligned with its stamp.
            if (i == loyalty.getLoyaltyCount() + 1) {
                indicatorTV.setVisibility(View.VISIBLE);
            } else {
                indicatorTV.setVisibility(View.INVISIBLE);
            }
            markerLayout.addView(indicatorTV);
        }

        // Stamp row: earned stamps green, the last stamp yellow, the rest grey
        for (int i = 1; i <= loyalty.getMaxLoyaltyCount(); i++) {

            IconFont loyaltyStampIV = new IconFont(mActivity);
            float iconFontPx = mActivity.getResources().getDimension(R.dimen.iconfont_size);
            // Pixels divided by one dip's pixel size gives the size in dp, e.g. 72px at density 3
            // gives 24, which setTextSize then applies as dp.
            float iconFontDip = iconFontPx / ZUtil.dipToPixels(1.0f, mActivity);

            loyaltyStampIV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iconFontDip);
            loyaltyStampIV.setText(mActivity.getString(R.string.zicon_loyalty_empty));

            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            para.weight = 1.0f;
            loyaltyStampIV.setGravity(Gravity.CENTER);
            loyaltyStampIV.setLayoutParams(para);

            // Earned stamps take precedence over the last-stamp colour: with max 5 and count 2 the
            // row reads green, green, grey, grey, yellow, and with count 5 all five are green.
            if (i <= loyalty.getLoyaltyCount()) {
                loyaltyStampIV.setTextColor(mActivity.getResources().getColor(R.color.color_green));

            } else if (i == loyalty.getMaxLoyaltyCount()) {
                loyaltyStampIV.setTextColor(mActivity.getResources().getColor(R.color.color_yellow_dark));
            } else {
                loyaltyStampIV.setTextColor(mActivity.getResources().getColor(R.color.color_text_grey));
            }


            loyaltyStatusLayout.addView(loyaltyStampIV);


        }
        stampLayout.findViewById(R.id.dismiss_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });
        return dialog;
    }

    /**
     * Animates the container off the bottom and calls dismiss only in onAnimationEnd, so the
     * dialog stays up until the slide-out finishes. Does nothing if the layout was never inflated
     * or an exit is already running.
     */
    final void dismissDialog(final Dialog dialog) {

        if (stampLayout != null && !isExitAnimationRunning) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_bottom);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isExitAnimationRunning = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dialog.dismiss();
                    isExitAnimationRunning = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            stampLayout.findViewById(R.id.stamp_layout_container).startAnimation(anim);
        }
    }


    @Override
    public void beforeAnimation(View view, int type) {

    }

    @Override
    public void duringAnimation(View view, int type) {

    }

    @Override
    public void afterAnimation(View view, int type) {

    }
}
