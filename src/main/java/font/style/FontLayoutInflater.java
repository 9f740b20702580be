/*
 * A LayoutInflater that builds framework views itself and then gives every TextView among them the
 * font named by the FontConfig singleton, loaded from the assets. The font is applied only when
 * that config is enabled and has a font path. Clones made for new contexts stay of this type, so
 * inflaters obtained in derived contexts keep applying the font.
 */
package font.style;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Layout inflater that gives every TextView it creates the configured font (FontConfig's font
 * path, from the assets) when the config is enabled.
 */
class FontLayoutInflater extends LayoutInflater {

    /**
     * Packages tried in this order for a tag without a package, so a tag such as "WebView" still
     * resolves when it is not under android.widget.
     */
    private static final String[] CLASS_PREFIXES = {"android.widget.", "android.webkit.", "android.app."};

    private final int themeResId;

    /**
     * The theme id is only stored here so that clones can carry it on.
     */
    FontLayoutInflater(LayoutInflater original, Context newContext, int themeResId, boolean cloned) {
        super(original, newContext);
        this.themeResId = themeResId;
    }

    /**
     * Returns a FontLayoutInflater rather than a plain clone. Otherwise a cloned inflater would
     * create views without the font.
     */
    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        return new FontLayoutInflater(this, newContext, themeResId, true);
    }

    /**
     * LayoutInflater routes only tags with no dot in their name here. Fully qualified custom views
     * are created elsewhere and never pass through applyFont.
     */
    @Override
    protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        View view = null;
        for (String prefix : CLASS_PREFIXES) {
            try {
                view = createView(name, prefix, attrs);
                if (view != null) {
                    break;
                }
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        // No prefix matched, so the base class tries its own default package. If that also fails,
        // its ClassNotFoundException reaches the caller.
        if (view == null) {
            view = super.onCreateView(name, attrs);
        }
        applyFont(view);
        return view;
    }

    /**
     * A new Typeface is created from the assets for every TextView inflated. If creation fails
     * with a RuntimeException, the view keeps its own typeface.
     */
    private void applyFont(View view) {
        FontConfig config = FontConfig.getInstance();
        // Non-text views, a disabled config and a null path all return without touching the view.
        if (view instanceof TextView && config.isEnabled() && config.getFontPath() != null) {
            try {
                ((TextView) view).setTypeface(Typeface.createFromAsset(getContext().getAssets(), config.getFontPath()));
            } catch (RuntimeException e) {
                // a missing font file leaves the view's own typeface
            }
        }
    }
}
