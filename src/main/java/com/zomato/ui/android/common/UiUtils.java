/*
 * Static helpers shared by the UI layer: screen and resource measurements, color shading, view
 * backgrounds and elevation, word capitalizing and span building, bitmap sampling and rounding,
 * keyboard and window modes, tooltips, and state switches for icon-font glyphs. Besides the fonts
 * held by FontCache, the only shared state is the public static fields. The toggle methods choose
 * the next state by comparing an icon's current text with a glyph string resource, so the icon
 * must have been set from those same resources. Several public methods only forward to another
 * helper here under a second name.
 */
package com.zomato.ui.android.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ScaleXSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zomato.core.model.DeviceUtils;
import com.zomato.core.utils.ResourceUtils;
import com.zomato.ui.android.ColorResources;
import com.zomato.ui.android.DimenResources;
import com.zomato.ui.android.DrawableIds;
import com.zomato.ui.android.IntegerResources;
import com.zomato.ui.android.StringIds;
import com.zomato.ui.android.StyleIds;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.Tabs.PagerSlidingTabStrip;
import com.zomato.ui.android.animation.InteractionTracker;
import com.zomato.ui.android.animation.PopAnimationCallback;
import com.zomato.ui.android.internal.touch.ButtonTouchListener;
import com.zomato.ui.android.tooltip.ClosePolicy;
import com.zomato.ui.android.tooltip.ToolTipAnimation;
import com.zomato.ui.android.tooltip.ToolTipBuilder;
import com.zomato.ui.android.tooltip.TooltipCallback;
import com.zomato.ui.android.tooltip.ToolTipManager;
import com.zomato.ui.android.tooltip.TooltipPosition;

public class UiUtils {

    /**
     * Read once, when the class is first loaded.
     */
    public static final int sdkVersion = android.os.Build.VERSION.SDK_INT;
    public static String boldFontFilename = "BOLD_FONT_FILENAME";
    public static String regularFontFilename = "REGULAR_FONT_FILENAME";
    /**
     * Mutable global; any caller can change it for every later reader.
     */
    public static LogLevel logLevel = LogLevel.Verbose;

    /**
     * Pixels for the current configuration, so the value follows orientation changes.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

	public static int getScreenHeight(Context context) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		return displayMetrics.heightPixels;
	}
	
	public static void setViewElevation(final View view, final float elevation,
			final boolean hasShadow) {

		// Before Lollipop this method does nothing. With hasShadow false, clearing the outline
		// provider keeps the elevation but removes the shadow drawn from the outline.
		if (DeviceUtils.isLollipopOrLater()) {
			view.setElevation(elevation);
			if (!hasShadow) {
				view.setOutlineProvider(null);
			}
		}

	}
	
	public static void removeGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // Jelly Bean and later use removeOnGlobalLayoutListener; older versions only have the
        // deprecated removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    }
	
	/**
	 * Scales only the HSV value and keeps alpha, e.g. factor 0.8 on a color with value 1.0 gives
	 * value 0.8.
	 */
	public static int darkenColor(int color, float factor) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[2] *= factor;
		return Color.HSVToColor(Color.alpha(color),hsv);
	}
	
	/**
	 * Like darkenColor but replaces alpha with 255 * opacity truncated, e.g. opacity 0.5 gives 127
	 * and 0.35 gives 89.
	 */
	public static int shadeColor(int color, float factor, float opacity) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[2] *= factor;
		return Color.HSVToColor((int)(255*opacity),hsv);
	}

	/**
	 * Lollipop and later use setBackground; older versions use the deprecated
	 * setBackgroundDrawable.
	 */
	public static void setBackgroundCompat(View view, Drawable d) {
		if (DeviceUtils.isLollipopOrLater()) {
			view.setBackground(d);
		} else {
			view.setBackgroundDrawable(d);
		}
	}

	/**
	 * Initialiazes a View with a square background with ripple effect on click - > on Pre Lollipop devices
	 * Two LayerDrawables in a TransitionDrawable are being used here
	 * @param pressedScale scale to be used when View is pressed
	 * @param darkenOnClick essential to bring in the effect of ripple on Pre Lollipop devices
	 * @param color backgorund color of the square
	 * @param cornerRadius corner radius of the square
	 * @param strokeColor color of stroke of the square
	 * @param strokeWidth width of strok of the square
	 */

	public static void setSquareRippleBackground(final View view, final int color, final float pressedScale, final boolean darkenOnClick, final Context context, final float cornerRadius, final int strokeWidth, final int strokeColor) {

		// mutate gives this drawable its own state, so changing corner, color and stroke leaves
		// other drawables loaded from the same resource alone. The resource's first layer must be
		// a GradientDrawable or the cast fails.
		final LayerDrawable normalLayer = (LayerDrawable) context.getResources().getDrawable(DrawableIds.square_background).mutate();

		final GradientDrawable normalGradient = (GradientDrawable) normalLayer.getDrawable(0);
		normalGradient.setCornerRadius(cornerRadius);
		normalGradient.setColor(color);
		normalGradient.setStroke(strokeWidth, strokeColor);

		if (android.os.Build.VERSION.SDK_INT > 100) {
			setBackgroundCompat(view, normalLayer);
		} else {

			final LayerDrawable pressedLayer = (LayerDrawable) context.getResources().getDrawable(DrawableIds.square_background).mutate();
			final GradientDrawable pressedGradient = (GradientDrawable) pressedLayer.getDrawable(0);
			// The pressed value is scaled by 0.8; with darkenOnClick its alpha becomes 89,
			// otherwise it stays fully opaque.
			pressedGradient.setColor(shadeColor(color, .8F, darkenOnClick ? .35F : 1F));
			pressedGradient.setStroke(strokeWidth, strokeColor);
			pressedGradient.setCornerRadius(cornerRadius);

			// TransitionDrawable shows its first layer at rest, so the normal layer has to come
			// first.
			final TransitionDrawable backgroundDrawable = new TransitionDrawable(new Drawable[]{normalLayer, pressedLayer});
			view.setOnTouchListener(new ButtonTouchListener(pressedScale,80, true));
			setBackgroundCompat(view, backgroundDrawable);
		}
	}

	/**
     * Initialiazes a View with a background with ripple effect on click - > on Pre Lollipop devices
     * The drawable with two ColorDrawables is being used here
     */
	public static void setRippleBackground(final View view, final int color, final Context context) {

		// Pressed shade: value times 0.85 at alpha 127; the unpressed color comes first so it
		// shows at rest.
		final ColorDrawable pressed = new ColorDrawable(shadeColor(color, .85F, 0.5F));
		final ColorDrawable unpressed = new ColorDrawable(color);
		final TransitionDrawable backgroundDrawable = new TransitionDrawable(new Drawable[]{unpressed, pressed});
		view.setOnTouchListener(new ButtonTouchListener(1.0F, 50, true));
		setBackgroundCompat(view, backgroundDrawable);
	}

	/**
	 * Capitalizes the first letter of every word in a String based on the delimiter specified.
	 */
	public static final String capitalizeWords(final String text,
			final char... delimiters) {

		// A call with no delimiters passes an empty array and returns text unchanged; only an
		// explicit null array falls back to whitespace through isDelimiter.
		final int delimLen = delimiters == null ? -1 : delimiters.length;
		if (TextUtils.isEmpty(text) || delimLen == 0) {
			return text;
		}
		final char[] buffer = text.toCharArray();
		boolean capitalizeNext = true;
		// The first letter after a delimiter is title-cased and the others are lowercased, e.g.
		// capitalizeWords("new DELHI", ' ') gives "New Delhi"; delimiters are copied unchanged.
		for (int i = 0; i < buffer.length; i++) {
			final char ch = buffer[i];
			if (isDelimiter(ch, delimiters)) {
				capitalizeNext = true;
			} else if (capitalizeNext) {
				buffer[i] = Character.toTitleCase(ch);
				capitalizeNext = false;
			} else {
				buffer[i] = Character.toLowerCase(ch);
			}
		}
		return new String(buffer);
	}

	/**
	 * Is the character specified as a delimiter.
	 */
	private static boolean isDelimiter(final char ch, final char[] delimiters) {
		if (delimiters == null) {
			return Character.isWhitespace(ch);
		}
		for (final char delimiter : delimiters) {
			if (ch == delimiter) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Rounds to the nearest pixel, e.g. 16dp at density 2.0 gives 32, and 1.25dp at density 1.5
	 * gives 1.875, which rounds to 2.
	 */
	public static int dpToPx(Context context, float dp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}

	public static String buildStaticMapUrl(double dLatitude, double dLongitude, boolean isFullWidth, Context context) {

		String   url;
		int      width;
		int      height;
		String   dimen;

		width = context.getResources().getDisplayMetrics().widthPixels;
		height = context.getResources().getDisplayMetrics().heightPixels;

		width -= (int) context.getResources().getDimension(DimenResources.padding_side) * 2;
		// Height is derived from the screen width and replaces the value read above. Example:
		// width 1080px and padding_side 30px give width 1020 and height 540 - 90 = 450.
		height = (context.getResources().getDisplayMetrics().widthPixels / 2) - (int) context.getResources().getDimension(DimenResources.padding_side) * 3;

		// Both numbers are halved for the size parameter, so the example yields "510x225"; the
		// request also asks for scale 2.
		dimen = String.valueOf(width / 2) + "x" + String.valueOf(height / 2);

		if (!isFullWidth) {
			// The narrow form uses a quarter of the width minus padding_very_small, e.g. 255 minus
			// that padding, and keeps the same height.
			dimen = String.valueOf((width / 4) - (int) context.getResources().getDimension(DimenResources.padding_very_small)) + "x" + String.valueOf(height / 2);
		}

		// The coordinates use Java's default double formatting, joined by a comma.
		String latLong = dLatitude + "," + dLongitude;

		if (isFullWidth) {
			url = "http://maps.googleapis.com/maps/api/staticmap?center="+latLong+"&zoom=14&size="+dimen+"&maptype=roadmap&scale=2&markers=icon:http%3A%2F%2Fcdn.example%2Fimages%2Fpin_checkin%402x.png|scale:2|"+latLong;
		}
        else {
			url = "http://maps.googleapis.com/maps/api/staticmap?center="+latLong+"&zoom=14&size="+dimen+"&maptype=roadmap&scale=2&markers=icon:http%3A%2F%2Fcdn.example%2Fimages%2Fpin_checkin%402x.png|scale:2|" + latLong;

		}
        return url;
    }

	public static void toggleWishlistIcon(Context context, IconFont icon, boolean isDisabled) {

		int unselectedIconColor;

		if (isDisabled) {
			unselectedIconColor = context.getResources().getColor(ColorResources.color_disabled_grey);
			}
			else {
			unselectedIconColor = context.getResources().getColor(ColorResources.color_white);
		}

		String selected_string = context.getResources().getString(StringIds.iconfont_wishlist_thin);

		CharSequence currentText = icon.getText();
		// Only the exact thin glyph counts as unselected and becomes the red filled glyph; any
		// other text, filled or empty, becomes thin in the unselected color.
		if (currentText.equals(selected_string)) {
			icon.setText(context.getResources().getString(StringIds.iconfont_wishlist_fill));
			icon.setTextColor(context.getResources().getColor(ColorResources.color_red));
		} else {
			icon.setText(context.getResources().getString(StringIds.iconfont_wishlist_thin));
			icon.setTextColor(unselectedIconColor);
		}
	}

	public static void setWishlistIcon(boolean isFavorite, Context context, IconFont icon, boolean isDisabled) {

		int unselectedIconColor;

		if (isDisabled) {
			unselectedIconColor = context.getResources().getColor(ColorResources.color_disabled_grey);
		}
		else {
			unselectedIconColor = context.getResources().getColor(ColorResources.color_white);
		}

		// Sets the state from the flag instead of toggling, so the current text doesn't matter.
		if(isFavorite) {
			icon.setText(context.getResources().getString(StringIds.iconfont_wishlist_fill));
			icon.setTextColor(context.getResources().getColor(ColorResources.color_red));
		}
		else {
			icon.setText(context.getResources().getString(StringIds.iconfont_wishlist_thin));
			icon.setTextColor(unselectedIconColor);
		}
	}

	public static void setFollowIcon(boolean isFollowing, Context context, IconFont followIcon) {

		if (isFollowing) {
			followIcon.setText(context.getResources().getString(StringIds.iconfont_followed));
			followIcon.setTextColor(context.getResources().getColor(ColorResources.color_green));
		}
		else {
			followIcon.setText(context.getResources().getString(StringIds.iconfont_follow));
			followIcon.setTextColor(context.getResources().getColor(ColorResources.color_disabled_grey));
		}
	}
	
	public static void toggleFollowIcon(Context context, IconFont followIcon) {

		String selected_string = context.getResources().getString(StringIds.iconfont_follow);

		CharSequence currentText = followIcon.getText();
		// The follow glyph becomes followed in green; any other text becomes follow in grey.
		if (currentText.equals(selected_string)) {
			followIcon.setText(context.getResources().getString(StringIds.iconfont_followed));
			followIcon.setTextColor(context.getResources().getColor(ColorResources.color_green));
		} else {
            followIcon.setText(context.getResources().getString(StringIds.iconfont_follow));
            followIcon.setTextColor(context.getResources().getColor(ColorResources.color_disabled_grey));
		}
	}

	public static void toggleHeartIcon(Context context, IconFont icon, boolean isDisabled) {
		int unselectedIconColor;

        if (isDisabled) {
			unselectedIconColor = context.getResources().getColor(ColorResources.color_iconfont_unset);
        }
		else {
			unselectedIconColor = context.getResources().getColor(ColorResources.color_white);
        }

		if (icon == null || context == null) return;

		String heartFilled = context.getResources().getString(StringIds.iconfont_heart_filled);
		String heartEmpty = context.getResources().getString(StringIds.iconfont_heart_empty);

		// Runs the icon animation with no callback before the glyph is swapped.
		InteractionTracker.with((PopAnimationCallback) null).animateIcon(icon);

		CharSequence currentText = icon.getText();
		// The filled heart becomes empty in the unselected color; any other text becomes filled in
		// red.
		if (currentText.equals(heartFilled)) {
			icon.setText(heartEmpty);
			icon.setTextColor(unselectedIconColor);
		} else {
			icon.setText(heartFilled);
			icon.setTextColor(context.getResources().getColor(ColorResources.color_iconfont_red));
		}
	}
	
	public static void toggleLikeIcon(Context context, IconFont icon, TextView label, RelativeLayout likeLayout, boolean isDisabled) {
		int unselectedIconColor;

        if (isDisabled) {
			unselectedIconColor = context.getResources().getColor(ColorResources.color_iconfont_unset);
        }
		else {
			unselectedIconColor = context.getResources().getColor(ColorResources.color_white);
        }

		if (icon == null || context == null) return;

		String heartFilled = context.getResources().getString(StringIds.iconfont_heart_filled);
		String heartEmpty = context.getResources().getString(StringIds.iconfont_heart_empty);

		// Animates the whole layout rather than the icon, and the label text switches in step with
		// the glyph.
		InteractionTracker.with((PopAnimationCallback) null).animateLayout(likeLayout);

		CharSequence currentText = icon.getText();
		if (currentText.equals(heartFilled)) {
			icon.setText(heartEmpty);
			icon.setTextColor(unselectedIconColor);
			label.setText(context.getResources().getString(StringIds.social_snippet_like));
		} else {
			icon.setText(heartFilled);
			icon.setTextColor(context.getResources().getColor(ColorResources.color_iconfont_red));
			label.setText(context.getResources().getString(StringIds.social_snippet_liked));
		}

	}

	public static void setHeartIcon(boolean isFavorite, Context context, IconFont icon, Boolean isDisabled) {
		int unselectedIconColor;

        if (isDisabled)
			unselectedIconColor = context.getResources().getColor(ColorResources.color_iconfont_unset);
        else
			unselectedIconColor = context.getResources().getColor(ColorResources.color_white);

		if (icon == null || context == null) {
			return;
		}

		if (isFavorite) {
			icon.setText(context.getResources().getString(StringIds.iconfont_heart_filled));
			icon.setTextColor(context.getResources().getColor(ColorResources.color_iconfont_red));
		} else {
			icon.setText(context.getResources().getString(StringIds.iconfont_heart_empty));
			icon.setTextColor(unselectedIconColor);
		}
	}

    public static int calculateInSampleSize(final BitmapFactory.Options options, final int reqWidth,
                                            final int reqHeight) {

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Stays 1 when the image already fits within both requested sizes.
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize > reqHeight
                    && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    // For getting rounded bitmaps; the original bitmap is returned if rounding fails

    public static Bitmap getRoundedBitmap(Bitmap bitmap, float roundPixelSize) {

        if (bitmap != null) {
            try {
                // The copy is ARGB_8888 so the cut-away corners can be transparent.
                Bitmap roundedBitmap = Bitmap
                        .createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(roundedBitmap);

                Paint paint = new Paint();
                Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                RectF rectF = new RectF(rect);

                paint.setAntiAlias(true);
                canvas.drawARGB(0, 0, 0, 0);
                canvas.drawRoundRect(rectF, roundPixelSize, roundPixelSize, paint);

                // The round rect marks where the image may show; SRC_IN then draws the source only
                // over those pixels, leaving the corners clear.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap, rect, rect, paint);
                // On any error this line is skipped, so the caller gets the input back unchanged.
                bitmap = roundedBitmap;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public static Spannable scaleCharacters(final CharSequence orig, final float scaleX) {

        if (orig == null) return null;
        final int len = orig.length();
        // With fewer than two characters there is no gap to fill, so the text is only wrapped as a
        // Spannable.
        if (len < 2) {
            return orig instanceof Spannable ? ((Spannable) orig) : new SpannableString(orig);
        }
        // A SpannableStringBuilder argument is edited in place and returned, so the caller's
        // object changes.
        final SpannableStringBuilder str = orig instanceof SpannableStringBuilder ?
                (SpannableStringBuilder) orig : new SpannableStringBuilder(orig);
        // Walk backwards so that inserting does not shift the positions still to visit
        for (int i = len - 1; i >= 1; i--) {
            // Example: "abc" becomes a, NBSP, b, NBSP, c, with each inserted space scaled by
            // scaleX; the output length is 2 * len - 1.
            str.insert(i, "\u00A0"); // NBSP
            str.setSpan(new ScaleXSpan(scaleX), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return str;
    }

    public static void setActionBarTitle(final String baseString, final Activity activity) {
        final SpannableString titleString = new SpannableString(baseString);
        titleString.setSpan(new CustomTypefaceSpan(
                FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular),
                activity.getResources().getColor(ColorResources.color_white),
                activity.getResources().getDimension(DimenResources.textview_primarytext)), 0,
                titleString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Only AppCompatActivity hosts are handled; for any other activity the built title is left
        // unused.
        if (activity instanceof AppCompatActivity) {
            final ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();

            if(actionBar != null) {
                actionBar.setBackgroundDrawable(
                        activity.getResources().getDrawable(ColorResources.color_primary));

                // On devices DeviceUtils flags as LG Jelly Bean the title goes in as a plain
                // string, without the span.
                if(DeviceUtils.isLgJellyBean()) {
                    actionBar.setTitle(titleString.toString());
                }
                else {
                    actionBar.setTitle(titleString);
                }
            }
        }
    }

    public static void setStyledText(String text, Context context, TextView text_view) {
        SpannableString actionbarString = new SpannableString(text);

        actionbarString.setSpan(new CustomTypefaceSpan(
                        FontCache.getTypeface(context.getApplicationContext(), FontStyle.Regular),
                        context.getResources().getColor(ColorResources.color_white),
                        context.getResources().getDimension(DimenResources.textview_primarytext)),
                0, actionbarString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // text_view is set only when the context is one of these two activity types; any other
        // context leaves it untouched.
        if (context instanceof ActionBarActivity) {
            final ActionBar actionBar = ((ActionBarActivity) context).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(
                        context.getResources().getDrawable(ColorResources.color_primary));
            }
            text_view.setText(actionbarString);
        } else if (context instanceof AppCompatActivity) {
            final ActionBar actionBar = ((AppCompatActivity) context).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(
                        context.getResources().getDrawable(ColorResources.color_primary));
            }
            text_view.setText(actionbarString);
        }
    }

    public static void styleTabStrip(PagerSlidingTabStrip paginationTabs, Context context) {
        // to make it visible
        paginationTabs.setVisibility(View.VISIBLE);
        paginationTabs.setAllCaps(false);
        paginationTabs.setShouldExpand(false);

        paginationTabs.setmZomatoHome(false);
        // Colors
        paginationTabs.setBackgroundColor(
                context.getResources().getColor(ColorResources.color_tab_background));
        paginationTabs.setDividerColor(
                context.getResources().getColor(ColorResources.color_transparent));
        paginationTabs.setUnderlineColor(
                context.getResources().getColor(ColorResources.color_light_grey_for_tabs));
        paginationTabs.setIndicatorColor(
                context.getResources().getColor(ColorResources.color_red));

        // Height
        int indicator_height = (int) context.getResources()
                .getDimension(DimenResources.default_separator_height);
        paginationTabs.setIndicatorHeight(indicator_height);
        ViewGroup.LayoutParams tabParam = paginationTabs.getLayoutParams();
        tabParam.height = (int) context.getResources().getDimension(DimenResources.tab_height);
        paginationTabs.setTextSize((int) context.getResources()
                .getDimension(DimenResources.tab_text_size));
        // The integer resource is taken as a dp count and converted to pixels.
        paginationTabs.setTabPaddingLeftRight((int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        context.getResources().getInteger(IntegerResources.tab_strip_text_size13),
                        context.getResources().getDisplayMetrics()));
        // The Bold style maps to the Roboto-Medium asset in FontCache.
        Typeface proximaNova = FontCache.getTypeface(context.getApplicationContext(),
                FontStyle.Bold);
        paginationTabs.setTypeface(proximaNova, Typeface.NORMAL);
        // A raw pixel value, not converted from dp.
        paginationTabs.setUnderlineHeight(1);
        paginationTabs
                .setTextColor(context.getResources().getColor(ColorResources.color_black));
    }

    public static void showKeyboard(final Activity activity, final EditText editText) {
        try {
            // Focus is requested first so the forced keyboard opens for this field.
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearFocus(final View view) {
        try {
            view.clearFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void hideKeyboard(final Activity activity) {
        try{
            // Needs a focused view with a window token; otherwise nothing happens.
            if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        0);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets the status bar color on Lollipop and later.
     * @param activity
     *
     */
    public static void setStatusBarColor2(final Activity activity, final int colorId) {
        try {
        if(DeviceUtils.isLollipopOrLater()) {
            // colorId goes through ResourceUtils.getColor, so it is a color resource id, not a
            // color value.
            activity.getWindow()
                    .setStatusBarColor(ResourceUtils.getColor(colorId));
        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * ToolTip Utility code to show anchored tooltip over any view
     * @param context
     * @param anchorView
     * @param delay
     * @param cancelOnOutsideTouch
     * @param position
     * @param dismissCallback
     */
    public static void showToolTip(final Context context, final View anchorView, final long delay, final boolean cancelOnOutsideTouch, final TooltipPosition position, final TooltipCallback dismissCallback, final String tooltipText , final boolean textSizeHasToBeReduced) {

        // The tooltip closes on a touch anywhere or after delay, is at most the screen width wide
        // and fades over one second.
        final ToolTipBuilder builder = new ToolTipBuilder()
                .anchor(anchorView, position)
                .closePolicy(ClosePolicy.TOUCH_ANYWHERE, delay)
                .text(tooltipText)
                .reduceTextSize(textSizeHasToBeReduced)
                .withStyleId(StyleIds.ToolTipLayoutDefaultStyle_CustomFont)
                .withArrow(true)
                .fadeDuration(1000L)
                .maxWidth(context.getResources().getDisplayMetrics().widthPixels)
                .withCallback(dismissCallback)
                .cancelOnOutsideTouch(cancelOnOutsideTouch)
                .floatingAnimation(ToolTipAnimation.DEFAULT)
                .typeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));

        ToolTipManager.make(context, builder.build()).show();
    }

    public static void setAdjustPan(final Activity activity) {
        try {
            // Keeps the keyboard hidden on entry and pans the window instead of resizing it.
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    // Empty for zero unless the count is shown, element for one, two_four for two to four, five_more otherwise
    public static String pluralize(final String element, final String two_four,
                                   final String five_more, final int count, final boolean shouldShowCount) {
        String result = "";
        if (count == 0 && !shouldShowCount) {
            result = "";
        } else {
            // Example: count 1 gives element, 3 gives two_four and 7 gives five_more; with
            // shouldShowCount, zero and negative counts also give five_more.
            if (count == 1) {
                result = element;
            } else if (count >= 2 && count <= 4) {
                result = two_four;
            } else {
                result = five_more;
            }
        }
        return result;
    }

	public static int getStatusBarHeight(final Context context) {
		int result = 0;
		// Looks up the platform's own dimension by name; returns 0 when the platform does not
		// define it.
		int resourceId = context.getResources().getIdentifier("status_bar_height",
													   "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

    public static SpannableStringBuilder buildIconTextSpan(final Context context, final String icon, final int textSize, final int color, final float shiftFactor, final String text) {
        final SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (icon != null && icon.trim().length() > 0) {
            final SpannableString iconSpannable = new SpannableString(icon);
            final IconFontSpan iconFontSpan = new IconFontSpan(context, textSize, color, shiftFactor);
            // The icon span covers only the first character, so any further icon characters draw
            // in the surrounding style.
            iconSpannable.setSpan(iconFontSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(iconSpannable);
            // A space separates icon and text; a blank icon or blank text is left out, so both
            // blank gives an empty builder.
            ssb.append(" ");
        }

        if (text != null && text.trim().length() > 0) {
            ssb.append(text);
        }
        return ssb;
    }

    

    /**
     * Both this method and setStatusBarColorRes forward the same id to setStatusBarColor2.
     */
    public static void setStatusBarColor(final Activity activity, final int colorId) {
        setStatusBarColor2(activity, colorId);
    }

    public static void setStatusBarColorRes(final Activity activity, final int colorId) {
        setStatusBarColor2(activity, colorId);
    }

    /**
     * Same result as pluralize.
     */
    public static String getCountText(final String element, final String two_four,
                                      final String five_more, final int count, final boolean shouldShowCount) {
        return pluralize(element, two_four, five_more, count, shouldShowCount);
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPixelSize) {
        return getRoundedBitmap(bitmap, roundPixelSize);
    }

    public static void setViewBackground(View view, Drawable drawable) {
        setBackgroundCompat(view, drawable);
    }

    /**
     * Like setAdjustPan, but the window is resized for the keyboard instead of panned.
     */
    public static void setAdjustResize(final Activity activity) {
        try {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the bitmap to size x size and clips it to a circle; on failure the input is returned.
     */
    public static Bitmap getCircularBitmap(Bitmap bitmap, int size) {
        // A null bitmap or non-positive size returns the input untouched.
        if (bitmap == null || size <= 0) {
            return bitmap;
        }
        try {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
            // A corner radius of half the side turns the square into a circle, e.g. size 100 gives
            // radius 50.
            return getRoundedBitmap(scaled, size / 2f);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
