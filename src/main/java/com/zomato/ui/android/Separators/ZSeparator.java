/*
 * A LinearLayout that holds one inflated separator layout and paints its child with id
 * ViewIdResources.view. The indent type chooses which of three layouts is inflated, and the
 * background type chooses the colour. The XML constructors first read indent, background and
 * force-bold from styled attributes. The programmatic constructor takes them as arguments.
 * refreshSeparator then builds the child. setBackgroundType, applyBoldHeight and setCustomColor
 * all look that child up, so they work only after a layout has been inflated. refreshSeparator and
 * setIndentType re-inflate the child and reapply the stored colour and bold height.
 */
package com.zomato.ui.android.Separators;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zomato.ui.android.ColorResources;
import com.zomato.ui.android.DimenResources;
import com.zomato.ui.android.LayoutIds;
import com.zomato.ui.android.StyleableAttrs;
import com.zomato.ui.android.ViewIdResources;

public class ZSeparator extends LinearLayout {
    /**
     * Fallbacks used when the styled attributes are missing or hold an unmapped value.
     */
    private static final SeparatorIndent defaultIndentType=SeparatorIndent.END_TO_END;
    private static final SeparatorBackground defaultBackground=SeparatorBackground.DARK;
    /**
     * A dimension resource id, not pixels; applyBoldHeight resolves it. Only the force_bold
     * attribute switches it to separator_bold_height.
     */
    private int separatorHeight=DimenResources.separator_height;

    private boolean forceBold=false;
    SeparatorIndent indentType =SeparatorIndent.END_TO_END;
    SeparatorBackground background=defaultBackground;

    /**
     * Attributes must be read before refreshSeparator, because refresh picks the layout and colour
     * from the fields readAttributes sets.
     */
    public ZSeparator(Context context, AttributeSet attrs) {
        super(context,attrs);
        readAttributes(attrs,context);
        refreshSeparator();
    }

    public ZSeparator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs,context);
        refreshSeparator();
    }

    /**
     * This path leaves separatorHeight at separator_height even when forceBold is true, so
     * applyBoldHeight uses the normal height here.
     */
    public ZSeparator(Context context, SeparatorIndent indentType, SeparatorBackground background,boolean forceBold){
        super(context);
        this.indentType =indentType;
        this.background=background;
        this.forceBold=forceBold;
        refreshSeparator();
    }

    public SeparatorIndent getIndentType() {
        return indentType;
    }

    /**
     * Like refreshSeparator this removes existing children before inflating, then recolours the
     * new view child.
     */
    public void setIndentType(SeparatorIndent indentType) {
        this.indentType = indentType;
        // All three enum values are covered, so id is always replaced. A null indentType makes the
        // switch throw NullPointerException.
        int id = 0;
        switch (indentType){
            case END_TO_END:
                id= LayoutIds.separator_end_to_end;
                break;
            case BOTH_SIDE_INDENT:
                id= LayoutIds.separator_with_both_margins;
                break;
            case LEFT_SIDE_INDENT:
                id =LayoutIds.separator_with_left_margin;
                break;
        }
        // The layout is inflated with attachToRoot true. Without clearing, a second separator
        // would be appended and findViewById would keep returning the old child's view.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(id, this, true);
        // The freshly inflated child carries only the layout's own colour, so the stored
        // background is applied again.
        setBackgroundType(background);
        // The new child also has the layout's own height, so the bold height must be reapplied
        // after every inflate.
        if(forceBold)
            applyBoldHeight();
    }

    private void readAttributes(AttributeSet attrs, Context context){
        // The TypedArray is recycled at the end; any early return added here would have to recycle
        // it too.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.ZSeparator);

        forceBold=a.getBoolean(StyleableAttrs.ZSeparator_force_bold,false);

        // force_bold overrides both sep_indent_type and sep_background_type: the result is always
        // LIGHT and END_TO_END, whatever the XML says.
        if(forceBold){
            separatorHeight=DimenResources.separator_bold_height;
            background=SeparatorBackground.LIGHT;
            indentType=SeparatorIndent.END_TO_END;
        }else{
            // The XML codes map as 0 END_TO_END, 1 LEFT_SIDE_INDENT, 2 BOTH_SIDE_INDENT, which
            // differs from the enum's declaration order. An absent attribute returns -1, which
            // falls to the default.
            int type=a.getInt(StyleableAttrs.ZSeparator_sep_indent_type,-1);

            if (type == 0){
                indentType =SeparatorIndent.END_TO_END;
            }else if(type == 1){
                indentType =SeparatorIndent.LEFT_SIDE_INDENT;
            }
            else if(type == 2){
                indentType =SeparatorIndent.BOTH_SIDE_INDENT;
            }
            else {
                indentType =defaultIndentType;
            }

            // Codes 0 to 5 map to LIGHT, DARK, BLACK, LIGHTER, EBEBEB, LIGHT_GREY. For example, 1
            // gives DARK and 7 falls back to DARK.
            type=a.getInt(StyleableAttrs.ZSeparator_sep_background_type,-1);
            if (type == 0){
                background =SeparatorBackground.LIGHT;
            }else if(type == 1){
                background =SeparatorBackground.DARK;
            }
            else if(type == 2){
                background =SeparatorBackground.BLACK;
            }
            else if(type == 3){
                background =SeparatorBackground.LIGHTER;
            }
            else if(type == 4){
                background =SeparatorBackground.EBEBEB;
            }
            else if(type == 5){
                background = SeparatorBackground.LIGHT_GREY;
            }
            else {
                background = defaultBackground;
            }
        }
        a.recycle();
    }

    /**
     * Only recolours the current child without re-inflating, so the separator must already hold a
     * layout. The stored type is reused by later refreshes.
     */
    public void setBackgroundType(SeparatorBackground type){
        this.background = type;

        int color = 0;
        switch (background){
            case DARK:
                color= getResources().getColor(ColorResources.color_separator_background_dark);
                break;
            case LIGHT:
                color= getResources().getColor(ColorResources.color_separator_background_light);
                break;
            case BLACK:
                color= getResources().getColor(ColorResources.color_separator_background_black);
                break;
            case LIGHTER:
                color= getResources().getColor(ColorResources.color_separator_background_grey);
                break;
            case EBEBEB:
                color= getResources().getColor(ColorResources.color_section_header_divider);
                break;
            case LIGHT_GREY:
                color= getResources().getColor(ColorResources.color_separator_background_light_grey);
                break;
        }

        // findViewById returns the first descendant with this id, which is the single inflated
        // child after removeAllViews.
        findViewById(ViewIdResources.view).setBackgroundColor(color);
    }

    /**
     * Rebuilds the whole child from indentType, background and forceBold, discarding any custom
     * colour or layout params set earlier.
     */
    public void refreshSeparator(){
        int id = LayoutIds.separator_end_to_end;
        // Starting values that the two switches below overwrite, since they cover every enum
        // value.
        int color = getResources().getColor(ColorResources.color_separator_background_dark);
        switch (indentType){
            case END_TO_END:
                id= LayoutIds.separator_end_to_end;
                break;
            case BOTH_SIDE_INDENT:
                id= LayoutIds.separator_with_both_margins;
                break;
            case LEFT_SIDE_INDENT:
                id =LayoutIds.separator_with_left_margin;
                break;
        }

        switch (background){
            case DARK:
                color = getResources().getColor(ColorResources.color_separator_background_dark);
                break;
            case LIGHT:
                color = getResources().getColor(ColorResources.color_separator_background_light);
                break;
            case BLACK:
                color = getResources().getColor(ColorResources.color_separator_background_black);
                break;
            case LIGHTER:
                color = getResources().getColor(ColorResources.color_separator_background_grey);
                break;
            case EBEBEB:
                color = getResources().getColor(ColorResources.color_section_header_divider);
                break;
            case LIGHT_GREY:
                color = getResources().getColor(ColorResources.color_separator_background_light_grey);
                break;
        }

        removeAllViews();
        LayoutInflater.from(getContext()).inflate(id, this, true);
        findViewById(ViewIdResources.view).setBackgroundColor(color);
        if(forceBold)
            applyBoldHeight();
    }

    public void applyBoldHeight(){
        // getDimension returns pixels as a float and the cast truncates, so 1.5px becomes 1. The
        // minimum height and the child's MATCH_PARENT-width params both use this value.
        setMinimumHeight((int) (getResources().getDimension(separatorHeight)));
        findViewById(ViewIdResources.view).setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (getResources().getDimension(separatorHeight))));
    }

    /**
     * Changes only the child's colour, not the background field, so the next refreshSeparator or
     * setIndentType restores the enum's colour.
     */
    public void setCustomColor(int color){
        findViewById(ViewIdResources.view).setBackgroundColor(color);
    }



}
