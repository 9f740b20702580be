/*
 * Renders one restaurant row (name, address line, thumbnail, optional rating badge and optional
 * wishlist icon) inside a RelativeLayout inflated from a layout resource. The attribute
 * constructors run readAttributes before initView, because initView reads the flags it sets to
 * choose the background, padding and icon visibility; the context-only constructor skips
 * attributes and keeps the field defaults. Callers then fill the row through setRestaurant or
 * setRestaurantFromWishlistItem and wire clicks through the listener setters. The
 * wishlistActionEnabled flag is shared state: it controls the icon's visibility, whether the
 * right-icon listener is registered, and whether binding updates the icon.
 */
package com.zomato.ui.android.Snippets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zomato.model.Restaurant2;
import com.zomato.listeners.ClickListener;
import com.zomato.ui.android.ColorResources;
import com.zomato.ui.android.CustomViews.ZRatingView;
import com.zomato.ui.android.DimenResources;
import com.zomato.ui.android.DrawableIds;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.ImageViews.ZImageView;
import com.zomato.ui.android.LayoutIds;
import com.zomato.ui.android.StringIds;
import com.zomato.ui.android.StyleableAttrs;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.ViewIdResources;
import com.zomato.ui.android.common.UiUtils;

public class RestaurantSnippet extends RelativeLayout {

    private ZTextView nameView;
    private ZTextView addressView;
    /**
     * Package-visible rather than private, so other classes in this package can reach the icon
     * directly.
     */
    IconFont iconFontRight;
    private ZImageView imageView;
    private View photoMask;
    /**
     * Set only from the XML attribute and has no setter; with the context-only constructor it
     * stays false, so setRestaurant hides the rating badge.
     */
    private boolean showRatingView;
    /**
     * Change it through setWishlistActionEnabled so that the icon's visibility follows the flag.
     */
    private boolean wishlistActionEnabled = false;
    private boolean intrinsicPadding = false;
    private ZRatingView ratingView;
    private boolean intrinsicPaddingSmall = false;
    private boolean rippleFeedback = true;
    /**
     * Assigning this public field directly does not change the background; only setZBackgroundType
     * applies it.
     */
    public SnippetTheme zBackgroundType = SnippetTheme.LIGHT;
    private View iconFontRightClickDummy;

    /**
     * Reads back whatever text the name view holds, so it reflects the last bound restaurant or
     * wishlist item.
     */
    public String getRestaurantName() {
        return String.valueOf(nameView.getText());
    }

    public RestaurantSnippet(Context context) {
        super(context);
        initView(context);
    }

    public RestaurantSnippet(Context context, AttributeSet attrs) {
        super(context, attrs);
        //extract custom attributes
        readAttributes(attrs, context);
        // Must follow readAttributes, because initView reads the flags that readAttributes sets.
        initView(context);
    }

    public RestaurantSnippet(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //extract custom attributes
        readAttributes(attrs, context);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The ripple is the default background; the rippleFeedback and dark-theme steps below may
        // replace it, so this call has to come first.
        setBackgroundResource(DrawableIds.feedback_ripple);

        LayoutInflater.from(context).inflate(LayoutIds.snippets_restaurant, this, true);
        iconFontRight = (IconFont) findViewById(ViewIdResources.restaurant_snippet_iconfont_right);
        nameView = (ZTextView) findViewById(ViewIdResources.restaurant_snippet_name);
        addressView = (ZTextView) findViewById(ViewIdResources.restaurant_snippet_address);
        imageView = (ZImageView) findViewById(ViewIdResources.restaurant_snippet_image);
        iconFontRightClickDummy = findViewById(ViewIdResources.iconfont_right_click_dummy);
        ratingView = (ZRatingView) findViewById(ViewIdResources.restaurant_snippet_rating);
        photoMask = findViewById(ViewIdResources.restaurant_photo_mask);
        // The mask is sized in code to the normal restaurant image dimensions, overriding whatever
        // size the layout gives it.
        photoMask.getLayoutParams().height = (int)getResources().getDimension(DimenResources.zimageview_restaurant_normal_height);
        photoMask.getLayoutParams().width = (int)getResources().getDimension(DimenResources.zimageview_restaurant_normal_width);
        if(!rippleFeedback){
            setBackgroundResource(ColorResources.color_transparent);
        }
        if (!wishlistActionEnabled) {
            iconFontRight.setVisibility(GONE);
        } else {
            iconFontRight.setVisibility(VISIBLE);
        }

        // Runs after the ripple-or-transparent choice, so a DARK theme replaces either of them
        // with a solid color.
        setZBackgroundType(zBackgroundType);
        // Vertical padding is small or medium. Horizontal padding is padding_side on both ends
        // only with intrinsicPadding, otherwise zero; for example, intrinsicPadding false with
        // intrinsicPaddingSmall true gives (0, small, 0, small).
        int paddingVertical;
        if(intrinsicPaddingSmall){
            paddingVertical = getResources().getDimensionPixelOffset(DimenResources.padding_small);
        } else {
            paddingVertical= getResources().getDimensionPixelOffset(DimenResources.padding_medium);
        }
        if (intrinsicPadding) {
            setPadding((int) getResources().getDimension(DimenResources.padding_side), paddingVertical,
                    (int) getResources().getDimension(DimenResources.padding_side), paddingVertical);
        } else {
            setPadding(0, paddingVertical, 0, paddingVertical);
        }

        invalidate();
    }

    /**
     * Binds a wishlist-model item. The address line is the item's address plus its locality, and
     * the rating badge is hidden at the end even when the item is null.
     */
    public void setRestaurantFromWishlistItem(com.zomato.model2.Restaurant2 wishlistItem){
        if (wishlistItem != null) {
            nameView.setText(wishlistItem.getName());

            String addressString = wishlistItem.getAddress();
            // The locality is appended after a comma only when it is non-null and non-empty; for
            // example, address "X" with locality "Y" gives "X, Y".
            if (wishlistItem.getLocalityName() != null && !wishlistItem.getLocalityName().isEmpty()) {
                addressString += ", " + wishlistItem.getLocalityName();
            }

            addressView.setText(addressString);
            // The wishlist icon is updated after the image load, whether or not the load throws.
            try {
                // Any Error or Exception thrown by the loader is caught below, so binding carries
                // on.
                com.zomato.ui.android.image.ImageLoaderUtils.displayImage(imageView, null, wishlistItem.getThumb());
            } catch (Error e) {
                // On a failed load, and only with the wishlist action enabled, the icon is set
                // through UiUtils and then given its color and glyph directly: a red filled glyph
                // when wishlisted, a grey thin glyph otherwise.
                if (wishlistActionEnabled) {
                    UiUtils.setWishlistIcon(wishlistItem.isWishlisted(), getContext(), iconFontRight, true);
                    if (wishlistItem.isWishlisted()) {
                        iconFontRight.setTextColor(getResources().getColor(ColorResources.color_red));
                        iconFontRight.setText(getResources().getString(StringIds.iconfont_wishlist_fill));
                    } else {
                        iconFontRight.setTextColor(getResources().getColor(ColorResources.color_disabled_grey));
                        iconFontRight.setText(getResources().getString(StringIds.iconfont_wishlist_thin));
                    }
                }
            } catch (Exception e) {
                if (wishlistActionEnabled) {
                    UiUtils.setWishlistIcon(wishlistItem.isWishlisted(), getContext(), iconFontRight, true);
                    if (wishlistItem.isWishlisted()) {
                        iconFontRight.setTextColor(getResources().getColor(ColorResources.color_red));
                        iconFontRight.setText(getResources().getString(StringIds.iconfont_wishlist_fill));
                    } else {
                        iconFontRight.setTextColor(getResources().getColor(ColorResources.color_disabled_grey));
                        iconFontRight.setText(getResources().getString(StringIds.iconfont_wishlist_thin));
                    }
                }
            }
            // Runs on both the normal path and the failed-load path, after the catch blocks.
            if (wishlistActionEnabled) {
                UiUtils.setWishlistIcon(wishlistItem.isWishlisted(), getContext(), iconFontRight, true);
            }
        }
        ratingView.setVisibility(View.GONE);
    }

    /**
     * A null restaurant leaves every view with its previous content. Otherwise the address line is
     * the locality, plus the city when the city is non-null and non-empty.
     */
    public void setRestaurant(Restaurant2 restaurant) {
        if (restaurant != null) {
            nameView.setText(restaurant.getName());

            String addressString = restaurant.getLocality();
            if (restaurant.getCity() != null && !restaurant.getCity().isEmpty()) {
                addressString += ", " + restaurant.getCity();
            }

            addressView.setText(addressString);
            try {
                com.zomato.ui.android.image.ImageLoaderUtils.displayImage(imageView, null, restaurant.getThumbimage());
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            if (wishlistActionEnabled) {
                UiUtils.setWishlistIcon(restaurant.isUserWishlist(), getContext(), iconFontRight, true);
            }
            // Visibility is checked before it is set to skip redundant calls; the badge's color
            // and value both come from the restaurant.
            if (showRatingView) {
                if (ratingView.getVisibility() != VISIBLE) {
                    ratingView.setVisibility(VISIBLE);
                }
                ratingView.setBackgroundColor(restaurant.getRatingColor());
                ratingView.setRating(restaurant.getRatingEditorOverall());
            } else {
                if (ratingView.getVisibility() != GONE) {
                    ratingView.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Only DARK changes the background; passing LIGHT afterwards stores the value but leaves the
     * solid color in place.
     */
    public void setZBackgroundType(SnippetTheme zBackgroundType) {
        this.zBackgroundType = zBackgroundType;
        if (this.zBackgroundType == SnippetTheme.DARK) {
            setBackgroundColor(getResources().getColor(ColorResources.background_material_light));
        }
    }

    private void readAttributes(AttributeSet attrs, Context context) {
        // Each unset attribute falls back to the field's own default, so an empty AttributeSet
        // behaves like the context-only constructor.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.RestaurantSnippet);
        wishlistActionEnabled = typedArray.getBoolean(StyleableAttrs.RestaurantSnippet_wishlist_action_enabled, false);
        showRatingView = typedArray.getBoolean(StyleableAttrs.RestaurantSnippet_restaurantsnippet_show_rating_view, false);
        intrinsicPadding = typedArray.getBoolean(StyleableAttrs.RestaurantSnippet_restaurantsnippet_intrinsic_padding, false);
        intrinsicPaddingSmall = typedArray.getBoolean(StyleableAttrs.RestaurantSnippet_restaurantsnippet_intrinsic_padding_small, false);
        // Values 0 and 1 map to LIGHT and DARK; any other value leaves the field at its LIGHT
        // default.
        switch (typedArray.getInt(StyleableAttrs.RestaurantSnippet_restaurantsnippet_background_type, 0)) {
            case 0:
                zBackgroundType = SnippetTheme.LIGHT;
                break;
            case 1:
                zBackgroundType = SnippetTheme.DARK;
                break;
            default:
        }
        rippleFeedback = typedArray.getBoolean(StyleableAttrs.RestaurantSnippet_restaurantsnippet_ripple_feedback, true);
        // The TypedArray has to be recycled once it has been read.
        typedArray.recycle();
    }

    /**
     * The listener is registered only if the wishlist action is enabled at the time of this call,
     * so enable it first; enabling it later does not register the listener retroactively.
     */
    public void setOnClickListenerOnRightIcon(final ClickListener clickListener) {
        if (wishlistActionEnabled) {
            //right icon clicks are registered through a dummy icon overlaid on the icon view
            iconFontRightClickDummy.setOnClickListener(new RestaurantSnippetTrackingClickListener(this, clickListener));
        }
    }

    /**
     * Updates the icon even while the wishlist action is disabled and the icon is hidden.
     */
    public void setWishList(boolean isWishListed){
        UiUtils.setWishlistIcon(isWishListed, getContext(), iconFontRight, true);
    }

    /**
     * shows or hides the wishlist icon
     */
    public void setWishlistActionEnabled(boolean enabled) {
        // Changes only the flag and the icon's visibility; a listener already set on the click
        // dummy stays attached.
        wishlistActionEnabled = enabled;
        if (wishlistActionEnabled) {
            iconFontRight.setVisibility(VISIBLE);
        } else {
            iconFontRight.setVisibility(GONE);
        }
    }

    /**
     * clickListener for the entire RestaurantSnippet except the right icon
     */
    public void setOnSnippetClickListener(ClickListener clickListener) {
        // Replaces any earlier click listener on the whole snippet.
        setOnClickListener(new RestaurantSnippetClickRelay(this, clickListener));
    }

    /**
     * long click listener for the entire snippet
     */
    public void setOnLongSnippetClickListener(ClickListener clickListener) {
        // Replaces any earlier long-click listener on the snippet.
        setOnLongClickListener(new RestaurantSnippetLongClickRelay(this, clickListener));
    }



}
