/*
 * Builds a showcase dialog with an optional image, a title, a description, an optional separator
 * and one optional action button. It keeps the dialog in the static field that the button's
 * DismissClickListener dismisses. showShowcase first calls configureDialog to create and fill the
 * dialog, then wires the action; the dialog is returned without being shown.
 */
package com.zomato.ui.android.showcase;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.DrawableIds;
import com.zomato.ui.android.ViewIdResources;
import com.zomato.ui.android.LayoutIds;
import com.zomato.ui.android.StyleIds;

public class ShowcaseDialogs {

    /**
     * Holds the most recently built dialog until it is dismissed; DismissClickListener dismisses
     * whichever dialog is stored here.
     */
    static Dialog dialog;

    public static Dialog showShowcase(Context context, @Nullable Drawable imageResourceId, String title, String description,
                               String action1, int action1Color, @Nullable com.zomato.listeners.ClickListener dismissEventListener, boolean hasSeparator) {

        // Must run first, because it replaces the static dialog that the lookups below read.
        configureDialog(context, imageResourceId, title, description, hasSeparator);

        ZTextView action1View = (ZTextView) dialog.findViewById(ViewIdResources.showcase_action1);
        // A null or empty action hides the button, so this class then adds no dismiss control.
        if (action1 != null && !action1.isEmpty()) {
            action1View.setText(action1);
            action1View.setTextColor(action1Color);
            // On a tap, the optional listener is told first and the dialog is dismissed after.
            action1View.setOnClickListener(new DismissClickListener(dismissEventListener));
        } else {
            action1View.setVisibility(View.GONE);
        }

        return dialog;
    }

    private static void configureDialog(Context context, @Nullable Drawable imageResourceId, String title, String description,
                                        boolean hasSeparator) {
        dialog = new android.app.Dialog(context) {
            @Override
            protected void onStop() {
                super.onStop();
                // A dismissed dialog is let go, so it does not keep its activity alive.
                if (dialog == this) {
                    dialog = null;
                }
            }
        };
        // The animation style and the no-title feature are set before setContentView, since
        // requestWindowFeature must come before any content is added.
        dialog.getWindow().getAttributes().windowAnimations = StyleIds.DialogAnimation;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutIds.showcase_layout);
        ((ZTextView) dialog.findViewById(ViewIdResources.showcase_title)).setText(title);
        ((ZTextView) dialog.findViewById(ViewIdResources.showcase_description)).setText(description);
        dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(DrawableIds.showcase_background));

        // A null drawable sets the image view to GONE, which also removes the space it would take.
        if (imageResourceId != null) {
            ((ImageView) dialog.findViewById(ViewIdResources.showcase_imageview)).setImageDrawable(imageResourceId);
        } else {
            dialog.findViewById(ViewIdResources.showcase_imageview).setVisibility(View.GONE);
        }

        if (hasSeparator) {
            dialog.findViewById(ViewIdResources.separator).setVisibility(View.VISIBLE);
        } else {
            dialog.findViewById(ViewIdResources.separator).setVisibility(View.GONE);
        }
    }


}
