/*
 * Builds an empty-state panel from an inflated layout holding an image, an icon font, a title, a
 * message, a refresh icon and an optional custom button. Constructors that take an AttributeSet
 * read the type and resource ids first, and only then does initViews inflate the layout, look up
 * the children and call applyType, so the attributes must be loaded before inflation. applyType
 * shows either the XML-supplied content (type -1) or a preset for no internet (0), error (1) or
 * empty (2), and setNoContentViewType runs it again later. The image and the icon font exclude
 * each other, because setting one hides the other. decodeSampledBitmap downsamples resource images
 * before decoding to keep memory use small.
 */
package com.zomato.ui.android.EmptyStates;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zomato.listeners.ClickListener;
import com.zomato.ui.android.Buttons.ZButton;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.ImageViews.ZImageView;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.ErrorDrawables;
import com.zomato.ui.android.DimenResources;
import com.zomato.ui.android.ViewIdResources;
import com.zomato.ui.android.LayoutIds;
import com.zomato.ui.android.StringIds;
import com.zomato.ui.android.StyleableAttrs;

public class NoContentView extends LinearLayout
{

    private IconFont refreshButton;
    private ZImageView imageView;
    private ZButton customButton;
    private ZTextView messageView;
    private ZTextView titleView;

    /**
     * The one-argument constructor never loads attributes and keeps -1, so applyType then only
     * hides the refresh icon.
     */
    private int type = -1;

    /**
     * The initialisers give the unset marker to views built without attributes; applyType skips
     * any id still holding it.
     */
    private int imageDrawableRes = -2147483647;
    private int iconFontRes = -2147483647;
    private int titleRes = -2147483647;
    private int messageRes = -2147483647;

    private IconFont iconView;


    public NoContentView(Context context )
    {
        super( context );
        initViews( context );
    }


    public NoContentView(Context context, AttributeSet attrs )
    {
        super( context, attrs );

        loadAttributes( attrs ,context);
        initViews( context );
    }


    public NoContentView(Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );

        loadAttributes( attrs ,context);
        initViews( context );
    }

    public NoContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);

        loadAttributes( attrs ,context);
        initViews( context );

    }


    private void loadAttributes( AttributeSet attrs, Context context )
    {

        // The values are copied into fields and the array is recycled below, so nothing may read
        // it afterwards.
        final TypedArray typedArray = context.obtainStyledAttributes( attrs, StyleableAttrs.NoContentView );

        // A missing type attribute yields -1, so XML content mode is the default.
        type = typedArray.getInt( StyleableAttrs.NoContentView_nocontentview_type, -1 );

        // -2147483647 marks an attribute that was not set
        imageDrawableRes = typedArray.getResourceId(  StyleableAttrs.NoContentView_nocontentview_imagedrawable, -2147483647 );

        iconFontRes = typedArray.getResourceId( StyleableAttrs.NoContentView_nocontentview_iconfont, -2147483647 );

        titleRes = typedArray.getResourceId( StyleableAttrs.NoContentView_nocontentview_title, -2147483647 );

        messageRes =  typedArray.getResourceId( StyleableAttrs.NoContentView_nocontentview_message, -2147483647 );


        typedArray.recycle();
    }



    private void initViews(Context context )
    {
        // initialize the view elements
        final LayoutInflater layoutInflater = LayoutInflater.from( context );

        // Passing attachToRoot true adds the layout's views as children of this LinearLayout, so
        // the findViewById calls below find them on this view.
        layoutInflater.inflate( LayoutIds.emptystates_no_content, this, true );

        imageView = ( ZImageView )findViewById( ViewIdResources.emptycase_no_content_image );
        messageView = ( ZTextView )findViewById( ViewIdResources.emptycases_no_content_text );
        titleView = ( ZTextView )findViewById( ViewIdResources.emptycase_no_content_title );
        iconView = ( IconFont )findViewById( ViewIdResources.emptycase_no_iconfont );

        // customButton is not looked up here, and setCustomButton fetches it on first use; until
        // then the other custom-button methods do nothing.
        refreshButton = ( IconFont )findViewById( ViewIdResources.refresh_button );

        // apply the type retrieved from the XML attribute
        applyType();
    }


    /**
     *
     * @param 	type		the type of the view: -1 uses the XML attributes, 0 no internet, 1 error, 2 empty
     *
     */
    public void setNoContentViewType(final int type )
    {
        // Views that the new type does not touch keep their previous state; for example, switching
        // from 0 to -1 with no attributes only hides the refresh icon and leaves the image and
        // message in place.
        this.type = type;
        applyType();
    }


    /**
     *
     * to set a drawable for the image view
     *
     * @param resId		drawable resource id
     *
     */
    public void setImageDrawable( final int resId )
    {

        // The same dimension is passed as both required width and required height, so sampling
        // targets a square bound.
        try
        {
            imageView.setImageBitmap( decodeSampledBitmap( getResources(), resId, (int)getResources().getDimension( DimenResources.no_content_view_drawable_width ), ( int )getResources().getDimension( DimenResources.no_content_view_drawable_width ) ) );

        }catch ( OutOfMemoryError e)
        {

        }

            // Runs even after an OutOfMemoryError, showing the image view with whatever bitmap it
            // held before.
            imageView.setVisibility(VISIBLE);
            iconView.setVisibility(GONE);

    }


    public void setCustomButtonText( final String customButtonString )
    {
        // This is a no-op before setCustomButton has fetched the button, and again after
        // hideCustomButton has cleared the reference.
        if( customButton != null )
        {
            customButton.setText( customButtonString );
        }
    }


    /**
     *
     * to set a custom text and a click listener to the custom button
     *
     * @param           buttonText      text to be shown on the custom button
     * @param overridenClickListener    click listener for the custom button
     *
     */
    public void setCustomButton( final String buttonText, final int colorKey, final ClickListener overridenClickListener )
    {
        // Looks the button up again on first use or after hideCustomButton dropped the reference.
        if( customButton == null )
        {
            customButton = ( ZButton )findViewById( ViewIdResources.custom_button );
        }

        customButton.setText( buttonText );
        customButton.setCustomColor( colorKey, true );

        customButton.setVisibility(VISIBLE);

        // Each call installs a new wrapper, replacing any earlier listener.
        customButton.setOnClickListener(new CustomButtonClickListener(this, overridenClickListener));
    }


    /**
     *
     * to hide the custom button
     *
     */
    public void hideCustomButton()
    {
        // Hiding also drops the reference, so later setCustomButtonText, setCustomButtonVisible
        // and setCustomButtonColor calls do nothing until setCustomButton runs again; if the
        // button is already GONE, the reference is kept.
        if( customButton != null && customButton.getVisibility() != GONE )
        {
            customButton.setVisibility(GONE);
            customButton = null;
        }
    }

    public void setCustomButtonVisible( final boolean show )
    {
        if( customButton != null )
        {
            if( show )
            {
                customButton.setVisibility( VISIBLE );
            }
            else
            {
                customButton.setVisibility( GONE );
            }
        }
    }

    /**
     * 
     * to change the color of the custom button
     * 
     * @param   colorKey    color to be used for the custom button
     * 
     */
    public void setCustomButtonColor(final int colorKey )
    {
        if( customButton != null )
        {
            customButton.setButtonCustomColor(colorKey);
        }
    }
    
    /**
     * Decodes in two passes: the first reads only the image size, and the second decodes pixels at
     * the computed sample size in RGB_565, which uses two bytes per pixel and has no alpha.
     */
    public static Bitmap decodeSampledBitmap( final Resources res, final int resId, final int reqWidth, final int reqHeight )
    {
        // fetch the bitmap dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // With inJustDecodeBounds set, decodeResource allocates no pixels and only fills
        // options.outWidth and options.outHeight.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        BitmapFactory.decodeResource( res, resId, options );

        // calculate the sampling rate for the bitmap
        options.inSampleSize = calculateInSampleSize( options, reqWidth, reqHeight );
        // Must be cleared, or the second decode would also return no bitmap.
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        return BitmapFactory.decodeResource( res, resId, options );
    }


    /**
     * The larger rounded ratio of source size to requested size becomes the sample size. Example:
     * a 1000x600 source with a 300x300 request gives a height ratio of 2.0, rounded to 2, and a
     * width ratio of 3.33, rounded to 3, so the result is 3. A 400x400 source gives ratios of
     * 1.33, both rounded to 1, so the result is 1 and the image is not downsampled.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        // calculate the sampling rate for the bitmap
        final double heightRatio = (double) options.outHeight / (double) reqHeight;
        final double widthRatio = (double) options.outWidth / (double) reqWidth;
        final int myHeightRatio = (int) Math.round(heightRatio);
        final int myWidthRatio = (int) Math.round(widthRatio);
        int inSampleSize;
        if (myHeightRatio <= 1 && myWidthRatio <= 1)
        {
            inSampleSize = 1;
        }
        else if (myHeightRatio > myWidthRatio)
        {
            inSampleSize = myHeightRatio < 2 ? 2 : myHeightRatio;
        }
        else
        {
            inSampleSize = myWidthRatio < 2 ? 2 : myWidthRatio;
        }

        return inSampleSize;
    }


    /**
     * In applyType the code text comes from the iconfont string resource.
     */
    public void setIconFont(final String code){

        imageView.setVisibility(GONE);

        iconView.setVisibility(VISIBLE);
        iconView.setText(code);
    }

    public void setMessage( final String message )
    {
        messageView.setText( message );

        messageView.setVisibility( VISIBLE );
    }

    public void setMessageTextColor( final int color )
    {
        messageView.setCustomColor( color );
    }

    public void setMessage( final SpannableStringBuilder message )
    {
        messageView.setText( message );
        // LinkMovementMethod makes clickable spans in the message respond to taps.
        messageView.setMovementMethod( LinkMovementMethod.getInstance() );

        messageView.setVisibility( VISIBLE );
    }



    public void setMessage( final SpannableString message )
    {
        // The SPANNABLE buffer type keeps the text spannable once it is set on the view.
        messageView.setText( message, TextView.BufferType.SPANNABLE );
        messageView.setMovementMethod( LinkMovementMethod.getInstance() );

        messageView.setVisibility(VISIBLE);
    }


    public void setTitle( final String title )
    {
        titleView.setText( title );
        titleView.setVisibility(VISIBLE);


    }

    /**
     *
     * to setup the refresh button click listener
     *
     * @param						refreshClickListener	the click listener for the refresh button
     *
     */
    public void setOnRefreshClickListener( final ClickListener refreshClickListener )
    {
        // Only the listener is set here; whether the icon shows is decided by applyType, which
        // shows it for types 0 and 1.
        refreshButton.setOnClickListener(new RefreshClickListener(this, refreshClickListener));
    }

    public void hideRefreshButton()
    {
        if( refreshButton.getVisibility() != GONE )
        {
            refreshButton.setVisibility( GONE );
        }
    }

    private void applyType()
    {
        // Any type other than -1, 0, 1 and 2 matches no case and leaves every view unchanged.
        switch( type )
        {
            // content taken from the XML attributes
            case -1:
            {
                refreshButton.setVisibility(GONE);

                // The icon font is applied before the image, so when both attributes are set the
                // image wins, because setImageDrawable hides the icon view.
                if( iconFontRes != -2147483647 ){
                    setIconFont(getResources().getString(iconFontRes));
                }

                if( imageDrawableRes != -2147483647 )
                {
                    setImageDrawable( imageDrawableRes );
                }

                if( messageRes != -2147483647 )
                {

                    setMessage( getResources().getString(messageRes) );
                }

                if( titleRes != -2147483647 )
                {
                    setTitle(getResources().getString(titleRes));
                }

                break;
            }

            // error
            case 1:
            {
                // The error preset reuses the NO_INTERNET image and differs from type 0 only in
                // its message and in leaving the custom button alone.
                refreshButton.setVisibility( VISIBLE );

                titleView.setVisibility(GONE);

                setImageDrawable( ErrorDrawables.NO_INTERNET );

                setMessage(getResources().getString(StringIds.error_try_again));

                break;
            }

            // no internet
            case 0:
            {
                titleView.setVisibility(GONE);

                setImageDrawable( ErrorDrawables.NO_INTERNET );

                setMessage(getResources().getString(StringIds.emptycases_no_internet));

                refreshButton.setVisibility( VISIBLE );

                // Only this preset hides the custom button, which also clears its reference.
                hideCustomButton();

                break;
            }

            // empty
            case 2:
            {
                refreshButton.setVisibility(GONE);
                titleView.setVisibility(GONE);

                setImageDrawable(ErrorDrawables.NO_CONTENT);

                refreshButton.setVisibility(GONE);

                setMessage(getResources().getString(StringIds.nothing_here_yet));
                break;
            }

        }
    }

    public void clearImage(){
        // Dropping the bitmap reference lets it be garbage-collected; the image view stays visible
        // but empty.
        imageView.setImageBitmap(null);
    }

    /**
     * Lets go of the image when the screen is torn down.
     */
    public void release() {
        clearImage();
    }
}
