/*
 * Builds a configurable list row from a fixed inflated layout: a title, an optional subtext and
 * new label, an optional left image or icon-font glyph, an optional right image or proceed glyph,
 * and one of three separators. Settings come from XML attributes through readAttributes(), or stay
 * at the field defaults, and setupViews() then inflates the layout and applies all of them in one
 * pass. The public setters change one view afterwards and expect setupViews() to have found the
 * child views. Several setters update only the stored field and that view, so layout-wide
 * adjustments that setupViews() makes are not redone. The background is chosen from the theme and
 * the feedback flag together.
 */
package com.zomato.ui.android.CustomViews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.zomato.ui.android.ColorResources;
import com.zomato.ui.android.DimenResources;
import com.zomato.ui.android.DrawableIds;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.LayoutIds;
import com.zomato.ui.android.Separators.SeparatorBackground;
import com.zomato.ui.android.Separators.ZSeparator;
import com.zomato.ui.android.StyleableAttrs;
import com.zomato.ui.android.TextViews.FontFace;
import com.zomato.ui.android.TextViews.TextViewType;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.ViewIdResources;

public class ZCustomLabelCell extends RelativeLayout {

	// Marks a resource or color that has not been set
	private static final int DEFAULT_RES = -2147483647;

	private int backgroundRes = DrawableIds.customlabel_zcustomlabel_background_light;
	
	private String titleText = null;
	private String subtext = null;
	private int leftIconSrc = DEFAULT_RES;
    /**
     * Glyph size in pixels. It is only set from the XML attribute, which falls back to
     * iconfont_size_big, so a cell built in code keeps 0 here.
     */
    private int leftIconFontSize;
	private int leftIconFontSrc = DEFAULT_RES;
	private int rightIconSrc = DEFAULT_RES;
	private int customBgColor = DEFAULT_RES;
    /**
     * Holds a color value read with getColor(), not a resource id, and is applied only while the
     * proceed glyph is shown.
     */
    private int proceedIconColor = DEFAULT_RES;
    /**
     * These color resource ids are resolved with getResources().getColor() when setupViews()
     * applies them.
     */
    private int leftIconFontColor = DEFAULT_RES;
    private int titleTextColor = DEFAULT_RES;
    private int subTextColor = DEFAULT_RES;
	
	/**
	 * When non-null, setupViews() shows the new container and fills the new label with this text.
	 */
	private String newLabel = null;
	private String newDesc = null;
	
	/**
	 * When false, setupViews() removes the outer horizontal padding of the leftmost and rightmost
	 * views.
	 */
	private boolean autoInset = true;
	private boolean showProceedIcon = false;
	/**
	 * Defaults to false here but to true when read from XML. A cell built in code therefore gets a
	 * plain color background, while one inflated from XML gets the ripple or dark drawable unless
	 * the attribute says otherwise.
	 */
	private boolean enableFeedback = false;
	
	/**
	 * Consulted only when titleSize is BODY.
	 */
	private TextWeight titleFontFace = TextWeight.REGULAR;
	
	private static final ButtonSize defaultSize = ButtonSize.DEFAULT;
	private static final DividerIndent defaultSeparator = DividerIndent.NONE;
	private static final SeparatorBackground defaultSeparatorBg = SeparatorBackground.LIGHT;
	private static final TextStyle defaultTitleSize = TextStyle.DEFAULT;
	/**
	 * Held per instance: setBackgroundType() on one cell only changes the value that cell's
	 * setupViews() applies.
	 */
	private ThemeStyle backgroundType = ThemeStyle.LIGHT;
	
	private ButtonSize size = defaultSize;
	private DividerIndent separator = defaultSeparator;
	private SeparatorBackground separatorBgType = defaultSeparatorBg;
	private TextStyle titleSize = defaultTitleSize;
	
	/**
	 * Read by the DEFAULT size branch, which then sets the inner row's bottom padding to 0.
	 */
	private boolean removeBottomPadding = false;
	
	private ZTextView titleView;
	private TextView subtextView;
	private IconFont leftIconFontView;
	private ImageView leftIconView;
	private ImageView rightIconView;
	private View textContainer;
    private ZTextView newLabelView;
    private ZTextView newDescView;
	

    /**
     * Without attributes every field keeps its default, so the cell shows no title, subtext or
     * icons until setters are called.
     */
    public ZCustomLabelCell(Context context) {
        super(context);
        setupViews();
    }
    
    public ZCustomLabelCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before setupViews(), which applies the fields they fill.
        readAttributes(attrs, context);
        setupViews();
    }
    
    public ZCustomLabelCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, context);
        setupViews();
    }

    /**
     * The four-argument super constructor exists only from API 21, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ZCustomLabelCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    	super(context, attrs, defStyleAttr, defStyleRes);
    	readAttributes(attrs, context);
    	setupViews();
	}
    
    private void readAttributes(AttributeSet attrs, Context context) {
    	// Reading in attribute properties
    	TypedArray attributeArray = context.obtainStyledAttributes(attrs, StyleableAttrs.ZCustomLabelCell);
    	titleText = attributeArray.getString(StyleableAttrs.ZCustomLabelCell_zcustomlabelcell_title);
     	newLabel = attributeArray.getString(StyleableAttrs.ZCustomLabelCell_zcustomlabelcell_new_label);
     	newDesc = attributeArray.getString(StyleableAttrs.ZCustomLabelCell_zcustomlabelcell_new_desc);
         subtext = attributeArray.getString(StyleableAttrs.ZCustomLabelCell_zcustomlabelcell_subtext);
         // getResourceId returns DEFAULT_RES when the attribute is absent, and setupViews() then
         // hides the matching view.
         leftIconSrc = attributeArray.getResourceId(StyleableAttrs.ZCustomLabelCell_zcustomlabelcell_left_icon_src, DEFAULT_RES);
         leftIconFontSrc = attributeArray.getResourceId(StyleableAttrs.ZCustomLabelCell_zcustomlabelcell_left_iconfont_src,DEFAULT_RES);
         leftIconFontColor = attributeArray.getResourceId(StyleableAttrs.ZCustomLabelCell_zcustomlabelcell_left_iconfont_color, DEFAULT_RES);
         titleTextColor = attributeArray.getResourceId(StyleableAttrs.ZCustomLabelCell_zcustomlabelcell_title_text_color, DEFAULT_RES);
         subTextColor = attributeArray.getResourceId(StyleableAttrs.ZCustomLabelCell_zcustomlabelcell_sub_text_color, DEFAULT_RES);
         rightIconSrc = attributeArray.getResourceId(StyleableAttrs.ZCustomLabelCell_zcustomlabelcell_right_icon_src, DEFAULT_RES);
         customBgColor = attributeArray.getColor(StyleableAttrs.ZCustomLabelCell_zcustomlabelcell_custom_bg_color, DEFAULT_RES);
         autoInset = attributeArray.getBoolean(StyleableAttrs.ZCustomLabelCell_zcustomlabelcell_auto_inset, true);
         showProceedIcon = attributeArray.getBoolean(StyleableAttrs.ZCustomLabelCell_zcustomlabelcell_show_proceed_icon, false);
         // Read as a color value, unlike the icon-font, title and subtext colors above, which are
         // kept as resource ids.
         proceedIconColor = attributeArray.getColor(StyleableAttrs.ZCustomLabelCell_zcustomlabelcell_proceed_icon_color, DEFAULT_RES);
         // Feedback defaults to on for XML-inflated cells, which differs from the field
         // initializer.
         enableFeedback = attributeArray.getBoolean(StyleableAttrs.ZCustomLabelCell_zcustomlabelcell_enable_feedback, true);
         leftIconFontSize = attributeArray.getDimensionPixelOffset(StyleableAttrs.ZCustomLabelCell_zcustomlabelcell_left_iconfont_size,
                 context.getResources().getDimensionPixelOffset(DimenResources.iconfont_size_big));
         // Each XML enum value maps to an int. An int without a case leaves the field at its
         // initializer, so a title_fontface of 5 keeps REGULAR; the switches below work the same
         // way.
         switch(attributeArray.getInt(StyleableAttrs.ZCustomLabelCell_zcustomlabelcell_title_fontface, 1)) {
         	case 0: titleFontFace = TextWeight.BOLD; break;
         	case 1: titleFontFace = TextWeight.REGULAR; break;
         }

         // Sets this cell's theme from the XML attribute.
         switch (attributeArray.getInt(StyleableAttrs.ZCustomLabelCell_zcustomlabelcell_background_type, 0)) {
           case 0: backgroundType = ThemeStyle.LIGHT; break;
           case 1: backgroundType = ThemeStyle.DARK; break;
         }

         switch (attributeArray.getInt(StyleableAttrs.ZCustomLabelCell_zcustomlabelcell_separator_background_type, 0)) {
           case 0: separatorBgType = SeparatorBackground.LIGHT; break;
           case 1: separatorBgType = SeparatorBackground.DARK; break;
           case 2: separatorBgType = SeparatorBackground.EBEBEB; break;
         }

         switch (attributeArray.getInt(StyleableAttrs.ZCustomLabelCell_zcustomlabelcell_size, 0)) {
           case 0: size = ButtonSize.DEFAULT; break;
           case 1: size = ButtonSize.MINI; break;
         }

         switch (attributeArray.getInt(StyleableAttrs.ZCustomLabelCell_zcustomlabelcell_separator, 0)) {
           case 0: separator = DividerIndent.NONE; break;
           case 1: separator = DividerIndent.END_TO_END; break;
           case 2: separator = DividerIndent.LEFT_INDENT; break;
           case 3: separator = DividerIndent.BOTH_SIDE_INDENT; break;
         }

         switch (attributeArray.getInt(StyleableAttrs.ZCustomLabelCell_zcustomlabelcell_title_size, 0)) {
           case 0: titleSize = TextStyle.DEFAULT; break;
           case 1: titleSize = TextStyle.BODY; break;
           case 2: titleSize = TextStyle.TITLE; break;
         }

         // recycle() hands the array back to the system, so it must not be read after this line.
         attributeArray.recycle();
    }
    
    
    /**
     * Rebuilds the whole cell from the stored fields. It can be called again after fields change
     * because removeAllViews() drops the earlier inflation first. Any Throwable is logged and
     * swallowed, so a failure part way leaves the cell partly configured and later cached view
     * fields unset.
     */
    public void setupViews(){
        try{
            removeAllViews();
            // Replaces any layout params the parent gave with full width and wrapping height.
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // This sets only this view's own background, so it does not depend on the children
            // inflated below.
            setBackgroundType(backgroundType);

            int cellId = LayoutIds.customlabel_cell_top_aligned;
            // attachToRoot is true, so the inflated views become this cell's children and the
            // findViewById calls below can find them.
            LayoutInflater.from(getContext()).inflate(cellId, this, true);

            titleView = (ZTextView)findViewById(ViewIdResources.customview_customlabel_title);
            newLabelView = (ZTextView)findViewById(ViewIdResources.customview_new_label);
            newDescView = (ZTextView)findViewById(ViewIdResources.customview_new_desc);
            subtextView = (TextView)findViewById(ViewIdResources.customview_customlabel_subtext);
            leftIconView = (ImageView)findViewById(ViewIdResources.customview_customlabel_icon_left);
            leftIconFontView = (IconFont) findViewById(ViewIdResources.customview_customlabel_iconfont_left);

            rightIconView = (ImageView)findViewById(ViewIdResources.customview_customlabel_icon_right);
            textContainer = findViewById(ViewIdResources.text_house);

            View leftHouse = findViewById(ViewIdResources.left_house);
            View innerHouse = findViewById(ViewIdResources.customlabel_cell_horizontal_house);

            //Set cell size
            switch (size) {
              case DEFAULT: {
                innerHouse.setMinimumHeight((int)getResources().getDimension(DimenResources.zcustom_label_min_height_default));

                int topPadding = (int) getResources().getDimension(DimenResources.customlabel_cell_padding_top);
                int bottomPadding = (int) getResources().getDimension(DimenResources.customlabel_cell_padding_bottom);    

                // With removeBottomPadding set, the bottom padding becomes 0 while the top padding
                // takes the dimension value. The left and right padding keep the layout's values.
                if(removeBottomPadding){
                    innerHouse.setPadding(innerHouse.getPaddingLeft(), topPadding, innerHouse.getPaddingRight(), 0);
                } else {
                    innerHouse.setPadding(innerHouse.getPaddingLeft(), topPadding, innerHouse.getPaddingRight(), bottomPadding);
                }
              }
              break;
              // MINI only lowers the minimum height and leaves the layout's padding untouched.
              case MINI: innerHouse.setMinimumHeight((int)getResources().getDimension(DimenResources.zcustom_label_min_height_mini)); break;
            }



            // All three separators are hidden first, so the switch below leaves at most the chosen
            // one visible.
            findViewById(ViewIdResources.separator_left_indent).setVisibility(GONE);
            findViewById(ViewIdResources.separator_end_to_end).setVisibility(GONE);
            findViewById(ViewIdResources.separator_both_side_indent).setVisibility(GONE);

            switch (separator) {
                case NONE: /* nothing to do here */ break;

                case END_TO_END: {
                  findViewById(ViewIdResources.separator_end_to_end).setVisibility(VISIBLE);
                }
                break;

                case LEFT_INDENT: {
                  findViewById(ViewIdResources.separator_left_indent).setVisibility(VISIBLE);
                }
                break;

                case BOTH_SIDE_INDENT: {
                  findViewById(ViewIdResources.separator_both_side_indent).setVisibility(VISIBLE);
                }
                break;
            }


            /* Show the new container only when a new label is set */
            if(newLabel != null){
                findViewById(ViewIdResources.customview_new_container).setVisibility(VISIBLE);

                newLabelView.setVisibility(VISIBLE);
                newLabelView.setText(newLabel);
            }else{
                // Only the label is hidden here; the new-container visibility comes from the
                // layout.
                newLabelView.setVisibility(GONE);
            }




            if(titleText == null){
                titleView.setVisibility(GONE);
            } else {
                titleView.setVisibility(VISIBLE);
                titleView.setText(titleText);
            }
            
            // TITLE is always bold and ignores titleFontFace. DEFAULT keeps whatever style the
            // layout gives the title.
            if(titleSize.equals(TextStyle.BODY)) {
            	if(titleFontFace == TextWeight.BOLD) {
            		titleView.setStyle(TextViewType.BODY, FontFace.BOLD);
            	} else {
            		titleView.setStyle(TextViewType.BODY, FontFace.REGULAR);
            	}
            } else if(titleSize.equals(TextStyle.TITLE)) {
    			titleView.setStyle(TextViewType.TITLE, FontFace.BOLD);
            }

            if(subtext == null){
                subtextView.setVisibility(GONE);

                // The cast requires left_house to sit inside a LinearLayout. With a different
                // parent it throws, and setupViews() ends in the catch below.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)leftHouse.getLayoutParams();
                // With no subtext, the single title line and the left block are centered
                // vertically against each other.
                lp.gravity = Gravity.CENTER_VERTICAL;
                leftHouse.setLayoutParams(lp);

                leftHouse.setPadding(leftHouse.getPaddingLeft(),
                        0,
                        leftHouse.getPaddingRight(),
                        leftHouse.getPaddingBottom());
            }else{
                subtextView.setVisibility(VISIBLE);
                subtextView.setText(subtext);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)leftHouse.getLayoutParams();
                // With two text lines, the left block is pinned to the top and pushed down by 4 ×
                // dpi_1. If dpi_1 resolves to 3.0 px, the top padding is 12 px, and the int cast
                // drops any fraction.
                lp.gravity = Gravity.TOP;
                leftHouse.setLayoutParams(lp);

                leftHouse.setPadding(leftHouse.getPaddingLeft(),
                        (int) (4*getResources().getDimension(DimenResources.dpi_1)),
                        leftHouse.getPaddingRight(),
                        leftHouse.getPaddingBottom());
            }

            // An image id equal to DEFAULT_RES means no left image was given.
            if(leftIconSrc == DEFAULT_RES){
                leftIconView.setVisibility(GONE);
            }else{
                leftIconView.setVisibility(VISIBLE);
                leftIconView.setImageResource(leftIconSrc);
            }

            if(leftIconFontSrc == DEFAULT_RES){
                leftIconFontView.setVisibility(GONE);
            }else{
                leftIconFontView.setVisibility(VISIBLE);
                // setText(int) treats the value as a string resource id holding the glyph. The
                // size is applied in raw pixels because it was read as a pixel offset.
                leftIconFontView.setText(leftIconFontSrc);
                leftIconFontView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftIconFontSize);
            }

            // The image and the glyph can both show, and the left block disappears only when
            // neither is set.
            if((leftIconSrc == DEFAULT_RES) && (leftIconFontSrc == DEFAULT_RES)) {
                leftHouse.setVisibility(GONE);
            }  else {
              leftHouse.setVisibility(VISIBLE);
            }



            if(rightIconSrc == DEFAULT_RES){
                rightIconView.setVisibility(GONE);
            }else{
                rightIconView.setVisibility(VISIBLE);
                rightIconView.setImageResource(rightIconSrc);
            }

            // The icon-font color is applied only when a glyph is set, and the resource id is
            // resolved before use.
            if ((leftIconFontSrc != DEFAULT_RES) &&(leftIconFontColor != DEFAULT_RES)) {
                leftIconFontView.setTextColor(getResources().getColor(leftIconFontColor));
            }
            if (titleText != "INVALID" && (titleTextColor != DEFAULT_RES)) {
                titleView.setTextColor(getResources().getColor(titleTextColor));
            }
            // The cast requires the layout's subtext view to be a ZTextView whenever a subtext
            // color is given.
            if (subtext != "INVALID" && (subTextColor != DEFAULT_RES)) {
            	((ZTextView) subtextView).setTextColor(getResources().getColor(subTextColor));
            }
            // With autoInset off, the left padding of the left image is zeroed, or that of the
            // text block when no left image is set. The right side works the same way with the
            // right image. An icon-font glyph alone does not count as a left image here.
            if(!autoInset){
                if(leftIconSrc != DEFAULT_RES){
                    View leftView = leftIconView;
                    leftView.setPadding(0, leftView.getPaddingTop(), leftView.getPaddingRight(), leftView.getPaddingBottom());
                }else {
                    View leftView = textContainer;
                    leftView.setPadding(0, leftView.getPaddingTop(), leftView.getPaddingRight(), leftView.getPaddingBottom());
                }

                if(rightIconSrc != DEFAULT_RES){
                    View rightView = rightIconView;
                    rightView.setPadding(rightView.getPaddingLeft(), rightView.getPaddingTop(), 0, rightView.getPaddingBottom());
                }else{
                    View rightView = textContainer;
                    rightView.setPadding(rightView.getPaddingLeft(), rightView.getPaddingTop(), 0, rightView.getPaddingBottom());
                }
            }

            ((ZSeparator)findViewById(ViewIdResources.separator_end_to_end)).setBackgroundType(separatorBgType);
            ((ZSeparator)findViewById(ViewIdResources.separator_both_side_indent)).setBackgroundType(separatorBgType);
            ((ZSeparator)findViewById(ViewIdResources.separator_left_indent)).setBackgroundType(separatorBgType);

            // Update the proceed icon
            updateProceedIcon(showProceedIcon);
            // Must follow updateProceedIcon(), because the color is applied only when
            // showProceedIcon is true.
            setProceedIconColor(proceedIconColor);

            //Making all custom label cells clickable by default
            setClickable(true);
            invalidate();
            

        } catch(Throwable e) {
          // The error is reported to Crashlytics and printed, and nothing is rethrown to the
          // caller.
          Crashlytics.logException(e);
          e.printStackTrace();
        }
    }
    
    /**
     * Recolors all three separators, whether visible or not, without storing the type. A later
     * setupViews() therefore goes back to separatorBgType.
     */
    public void setSeparatorBgType(SeparatorBackground separatorBgType){
        ((ZSeparator)findViewById(ViewIdResources.separator_end_to_end)).setBackgroundType(separatorBgType);
        ((ZSeparator)findViewById(ViewIdResources.separator_both_side_indent)).setBackgroundType(separatorBgType);
        ((ZSeparator)findViewById(ViewIdResources.separator_left_indent)).setBackgroundType(separatorBgType);
    }

    /**
     * Records the type and shows the matching separator. Separators already visible stay visible,
     * since only setupViews() hides all of them first.
     */
    public void setSeparatorType(DividerIndent separatorType) {
    	this.separator = separatorType;
    	switch (this.separator) {
	        case NONE: /* nothing to do here */ break;
	
	        case END_TO_END: {
	          findViewById(ViewIdResources.separator_end_to_end).setVisibility(VISIBLE);
	        }
	        break;
	
	        case LEFT_INDENT: {
	          findViewById(ViewIdResources.separator_left_indent).setVisibility(VISIBLE);
	        }
	        break;
	
	        case BOTH_SIDE_INDENT: {
	          findViewById(ViewIdResources.separator_both_side_indent).setVisibility(VISIBLE);
	        }
	        break;
    	}
    }
    
    
    /**
     * Requires setupViews() to have found titleView, and shows the title even if it was hidden.
     */
    public void setTitleString(String titleText){
        this.titleText = titleText;
        titleView.setText(titleText);
        titleView.setVisibility(VISIBLE);
    }
    
    /**
     * The view keeps the spans, while the field stores only the plain text, so a later
     * setupViews() redraws the title without styling.
     */
    public void setTitleString(Spanned titleText){
        this.titleText = titleText.toString();
        titleView.setText(titleText);
        titleView.setVisibility(VISIBLE);
    }
    
    /**
     * Null or empty input is ignored and keeps any earlier subtext. Unlike setupViews(), this does
     * not update the left block's gravity or top padding for two lines.
     */
    public void setSubtextString(String subtext){
    	if(subtext == null || subtext.equals(""))
    		return;
        this.subtext = subtext;
        subtextView.setText(this.subtext);
        subtextView.setVisibility(VISIBLE);
    }
    
    /**
     * Shows both the image and its container. The id is stored, so a later setupViews() keeps the
     * image.
     */
    public void setLeftIconSourceId(int leftIconSrc){
        this.leftIconSrc = leftIconSrc;
        leftIconView.setImageResource(this.leftIconSrc);
        leftIconView.setVisibility(VISIBLE);
        findViewById(ViewIdResources.left_house).setVisibility(VISIBLE);
    }

    /**
     * Changes only the glyph text, not visibility. Passing DEFAULT_RES clears the text, and a
     * later setupViews() would then hide the view.
     */
    public void setLeftIconFontSourceId(int leftIconFontSrc){
        this.leftIconFontSrc = leftIconFontSrc;
        if(leftIconFontSrc != DEFAULT_RES){
          leftIconFontView.setText(this.leftIconFontSrc);
        } else {
          leftIconFontView.setText("");
        }
    }

    /**
     * Visibility is left as it is, so the image shows only if the view was already visible.
     */
    public void setRightIconSourceId(int rightIconSrc){
        this.rightIconSrc = rightIconSrc;
        rightIconView.setImageResource(this.rightIconSrc);
    }

    /**
     * The color is not reapplied here; only setupViews() calls setProceedIconColor().
     */
    public void setShowProceed(boolean showProceed) {
    	this.showProceedIcon = showProceed;
    	updateProceedIcon(showProceed);
    }

    /**
     * Repeats the size branch of setupViews() on an already built cell, reading the current
     * removeBottomPadding.
     */
    public void setSize (ButtonSize size){
        this.size = size;
        View innerHouse = findViewById(ViewIdResources.customlabel_cell_horizontal_house);

        switch (this.size) {
          case DEFAULT: {
            innerHouse.setMinimumHeight((int)getResources().getDimension(DimenResources.zcustom_label_min_height_default));

            int topPadding = (int) getResources().getDimension(DimenResources.customlabel_cell_padding_top);
            int bottomPadding = (int) getResources().getDimension(DimenResources.customlabel_cell_padding_bottom);

            if(removeBottomPadding){
                innerHouse.setPadding(innerHouse.getPaddingLeft(), topPadding, innerHouse.getPaddingRight(), 0);
            } else {
                innerHouse.setPadding(innerHouse.getPaddingLeft(), topPadding, innerHouse.getPaddingRight(), bottomPadding);
            }
          }
          break;
          case MINI: innerHouse.setMinimumHeight((int)getResources().getDimension(DimenResources.zcustom_label_min_height_mini)); break;
        }
    }


    /**
     * Showing the proceed glyph also hides the right image. Hiding the glyph does not bring the
     * image back.
     */
    private void updateProceedIcon(boolean showProceed) {
    	if(showProceed) {
    		this.showProceedIcon = true;
    		findViewById(ViewIdResources.customview_customlabel_iconfont_right).setVisibility(VISIBLE);

            //Hide the image
            findViewById(ViewIdResources.customview_customlabel_icon_right).setVisibility(GONE);
    	} else {
    		this.showProceedIcon = false;
    		findViewById(ViewIdResources.customview_customlabel_iconfont_right).setVisibility(GONE);
    	}
    }

    /**
     * colorId is a color value, not a resource id. Nothing changes when it is DEFAULT_RES or when
     * the glyph is hidden.
     */
    private void setProceedIconColor(int colorId) {
        if(colorId != DEFAULT_RES && showProceedIcon) {
            ((IconFont)findViewById(ViewIdResources.customview_customlabel_iconfont_right)).setTextColor(colorId);
        }
    }

    /**
     * Shows the image and its container. A failure while setting the bitmap is printed and
     * otherwise ignored.
     */
    public void setLeftIconImageFromBitmap(Bitmap bitmap){
        try{
            leftIconView.setImageBitmap(bitmap);
            leftIconView.setVisibility(VISIBLE);
            findViewById(ViewIdResources.left_house).setVisibility(VISIBLE);
        }catch(Exception | Error e){
            e.printStackTrace();
        }
    }
    
    /**
     * call this if you don't want bottom padding in the cell, 
     * useful if you want to put a list view/scroll view bottom most in the cell.
     * @param removePadding
     */
    public void setRemoveBottomPadding(boolean removePadding){
    	this.removeBottomPadding = removePadding;
    	View innerHouse = findViewById(ViewIdResources.customlabel_cell_horizontal_house);

        switch (this.size) {
          case DEFAULT: {
            // In DEFAULT size this uses the without-padding minimum height whatever removePadding
            // is, while setupViews() and setSize() use the default one. A later setSize() call
            // brings the default height back.
            innerHouse.setMinimumHeight((int)getResources().getDimension(DimenResources.zcustom_label_min_height_default_without_padding));

            int topPadding = (int) getResources().getDimension(DimenResources.customlabel_cell_padding_top);
            int bottomPadding = (int) getResources().getDimension(DimenResources.customlabel_cell_padding_bottom);

            if(removeBottomPadding){
                innerHouse.setPadding(innerHouse.getPaddingLeft(), topPadding, innerHouse.getPaddingRight(), 0);
            } else {
                innerHouse.setPadding(innerHouse.getPaddingLeft(), topPadding, innerHouse.getPaddingRight(), bottomPadding);
            }
          }
          break;
          case MINI: innerHouse.setMinimumHeight((int)getResources().getDimension(DimenResources.zcustom_label_min_height_mini)); break;
        }
    }

    /**
     * Reapplies the current theme so that the new feedback flag takes effect at once.
     */
    public void setFeedbackEnabled(boolean enable){
        this.enableFeedback = enable;
        setBackgroundType(backgroundType);
    }
    
    /**
     * There are four outcomes. With feedback on, a dark theme gets the dark drawable and a light
     * theme gets the ripple. With feedback off, the background or white color resource is used,
     * which setBackgroundResource turns into a plain color drawable.
     */
    public void setBackgroundType(ThemeStyle backgroundType) {
    	this.backgroundType = backgroundType;
    	if(enableFeedback){
            if(this.backgroundType == ThemeStyle.DARK){
            setBackgroundResource(DrawableIds.customlabel_zcustomlabel_background_dark);
            }else{
                setBackgroundResource(DrawableIds.feedback_ripple);
            }
    	}else{
            if(this.backgroundType == ThemeStyle.DARK){
            setBackgroundResource(ColorResources.color_background);
            }else{
                setBackgroundResource(ColorResources.color_white);
            }
    	}
    }
    
    public ThemeStyle getBackgroundType() {
    	return this.backgroundType;
    }
    
   /**
    * Expects View.VISIBLE, INVISIBLE or GONE. The stored subtext is unchanged, so setupViews()
    * recomputes visibility from it.
    */
   public void setSubTextVisibility(int visibility){
	   subtextView.setVisibility(visibility);
    
   }

   /**
    * Hides only the given separator and records it as the current type. NONE changes nothing on
    * screen.
    */
   public void hideSeparator(DividerIndent separator){
       this.separator = separator;

       switch (this.separator){
           case NONE: /* nothing to do here */ break;

           case END_TO_END: {
               findViewById(ViewIdResources.separator_end_to_end).setVisibility(GONE);
           }
           break;

           case LEFT_INDENT: {
               findViewById(ViewIdResources.separator_left_indent).setVisibility(GONE);
           }
           break;

           case BOTH_SIDE_INDENT: {
               findViewById(ViewIdResources.separator_both_side_indent).setVisibility(GONE);
           }
           break;
       }
    }
}
