/*
 * Builds the promotional card view. The constructor inflates the layout, styles both buttons,
 * fills the title, subtext and button labels from a random variant for the card's name, and loads
 * a random thumbnail. Callers attach behaviour with setPositiveAction and setNegativeAction, which
 * wrap the caller's listener. Those listeners read cardName and actionKey and call the share
 * helper or the store-listing method defined here.
 */
package com.application.zomato.smartCards;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.application.zomato.R;
import com.crashlytics.android.Crashlytics;
import com.zomato.listeners.ClickListener;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.UiUtils;

import java.util.Random;

public class SmartShareCardView extends RelativeLayout{

    private ZTextView titleView;
    private ZTextView subtextView;
    private ZTextView positiveActionView;
    private ImageView leftImageView;
    private ZTextView negativeActionView;

    /**
     * Selects the text set here and the behaviour in both action listeners. Only card_rate_us and
     * card_share_us have content.
     */
    String cardName = "";

    /**
     * Key in the action map that NegativeActionListener sets to false when the card is dismissed.
     */
    String actionKey = "";

    /**
     * Four images, matching the bound passed to nextInt in loadBackgroundImage.
     */
    private static final int[] sharecardImages = new int[] {
            R.drawable.sharecard1,
            R.drawable.sharecard2,
            R.drawable.sharecard3,
            R.drawable.sharecard4,
    };

    /**
     * Each row pairs a title with its subtext, so one random row index keeps the two consistent.
     */
    private static final int[][] rateTitleAndTextIds = new int[][]{
            new int[]{R.string.rate_title_1,R.string.rate_text_1},
            new int[]{R.string.rate_title_2,R.string.rate_text_2},
    };

    private static final int[][] shareTitleAndTextIds = new int[][]{
            new int[]{R.string.share_title_1,R.string.share_text_1},
            new int[]{R.string.share_title_2,R.string.share_text_2},
    };

    public SmartShareCardView(Context context, String cardName, String actionKey) {
        super(context);
        // Both fields are set before initViews, because bindContent switches on cardName.
        this.cardName = cardName;
        this.actionKey = actionKey;
        initViews();
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_smart_share_card,this,true);
        // Width fills the parent and height wraps the content, using LinearLayout parameters.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(getResources().getColor(R.color.smart_card_background));
        titleView = (ZTextView) findViewById(R.id.title);
        subtextView = (ZTextView) findViewById(R.id.subtext);
        positiveActionView = (ZTextView) findViewById(R.id.positive_action);
        leftImageView = (ImageView) findViewById(R.id.left_image);
        negativeActionView = (ZTextView) findViewById(R.id.negative_action);

        int padding = getResources().getDimensionPixelOffset(R.dimen.padding_regular);
        setPadding(0,padding,0,padding);
        // Runs after the findViewById calls, since both steps use the fields those calls set.
        styleButtons();
        bindContent();
    }

    private void styleButtons(){
        int paddingXs = getResources().getDimensionPixelOffset(R.dimen.padding_medium);
        int paddingVs = getResources().getDimensionPixelOffset(R.dimen.padding_small);
        UiUtils.setSquareRippleBackground(positiveActionView,
                getResources().getColor(R.color.material_blue_active),
                0.98F,
                false,
                getContext(),
                getResources().getDimension(R.dimen.corner_radius_small),
                0,
                0);
        positiveActionView.setPadding(paddingXs, paddingVs, paddingXs, paddingVs);
        positiveActionView.setTextColor(getResources().getColor(R.color.color_white_shade_2));

        UiUtils.setSquareRippleBackground(negativeActionView,
                getResources().getColor(R.color.smart_card_background),
                0.98F,
                false,
                getContext(),
                getResources().getDimensionPixelOffset(R.dimen.corner_radius_small),
                2,
                getResources().getColor(R.color.color_white_shade_2));
        negativeActionView.setPadding(paddingXs, paddingVs, paddingXs, paddingVs);
        negativeActionView.setTextColor(getResources().getColor(R.color.color_white_shade_2));
    }

    private void bindContent(){
        loadBackgroundImage();
        // Any other name leaves the layout's own texts unchanged, and only the image is set.
        switch (cardName){
            case "card_rate_us":
                Random random = new Random();
                // nextInt(2) yields 0 or 1, picking one of the two rows.
                int pos = random.nextInt(rateTitleAndTextIds.length);
                titleView.setText(getContext().getString(rateTitleAndTextIds[pos][0]));
                subtextView.setText(getContext().getString(rateTitleAndTextIds[pos][1]));
                positiveActionView.setText(R.string.rate_now);
                negativeActionView.setText(R.string.maybe_later);
                break;
            case "card_share_us":
                random = new Random();
                pos = random.nextInt(shareTitleAndTextIds.length);
                titleView.setText(getContext().getString(shareTitleAndTextIds[pos][0]));
                subtextView.setText(getContext().getString(shareTitleAndTextIds[pos][1]));
                positiveActionView.setText(R.string.invite_friends);
                negativeActionView.setText(R.string.maybe_later);
                break;
        }

    }

    private void loadBackgroundImage(){
        Random random = new Random();
        int index = random.nextInt(4);
        int imgId = sharecardImages[index];
        try{
            BitmapFactory.Options options = new BitmapFactory.Options();

            // The first pass reads only the image's dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), imgId, options);

            // The sample size comes from those bounds compared with the thumbnail size, so the
            // second pass decodes a reduced bitmap.
            options.inSampleSize = UiUtils.calculateInSampleSize(options,
                    getResources().getDimensionPixelOffset(R.dimen.zimageview_thumbnail_image_width),
                    getResources().getDimensionPixelOffset(R.dimen.zimageview_thumbnail_image_height));

            options.inJustDecodeBounds = false;
            Bitmap image = BitmapFactory.decodeResource(getResources(), imgId, options);
            // A corner radius of half the width rounds the image; a square image becomes a circle.
            image = UiUtils.getRoundedCornerBitmap(image, image.getWidth()/2);
            leftImageView.setImageBitmap(image);
        }
        catch (OutOfMemoryError e){
            e.printStackTrace();
            leftImageView.setBackgroundColor(getResources().getColor(R.color.color_light_grey));
        }
    }

    /**
     * Each call installs a new listener, replacing any earlier one on that button.
     */
    public void setPositiveAction(ClickListener clickListener,final Activity activity){
        positiveActionView.setOnClickListener(new PositiveActionListener(this,activity,clickListener));
    }

    public void setNegativeAction(ClickListener clickListener){
        negativeActionView.setOnClickListener(new NegativeActionListener(this,clickListener));
    }

    /**
     * Static, so it can be called without a card. Any failure, including a missing share target,
     * is logged to Crashlytics instead of being thrown.
     */
    public static void shareZomatoApp(final Activity activity){
        try {
            String shareText = activity.getBaseContext().getString(R.string.share_zomato_app);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            // The chooser lets the user pick the target app, and the string resource is the
            // chooser's title.
            activity.startActivity(Intent.createChooser(shareIntent,
                    activity.getResources().getString(R.string.toast_share_longpress)));

        } catch (Throwable e) {
            Crashlytics.logException(e);
        }
    }

    final void openPlayStoreListing(Activity activity){
        try{
            // The market URI with this app's package name opens its store page. If nothing handles
            // it, the exception is printed and nothing else happens.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        }catch(ActivityNotFoundException e){
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
