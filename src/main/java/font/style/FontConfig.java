/*
 * Immutable font settings built from a FontConfigBuilder and held in one process-wide static
 * instance. getInstance builds a default from a fresh builder the first time it finds none, and a
 * config passed to setInstance replaces that instance for every later call. Besides the enabled
 * flag, font path, attribute id and the custom-view and link switches, it keeps a read-only map
 * from TextView subclasses to the default style attribute each widget uses. getInstance and
 * setInstance are not synchronized.
 */
package font.style;

import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides a means of configuring the font to be applied, to what styles and on which views.
 */
@SuppressWarnings("WeakerAccess")
public class FontConfig {
    private static FontConfig instance;

    public static void setInstance(FontConfig config) {
        instance = config;
    }

    public static FontConfig getInstance() {
        if (instance == null)
            instance = new FontConfig(new FontConfigBuilder());
        return instance;
    }

    /**
     * Default style attribute per built-in text widget class; MultiAutoCompleteTextView reuses the
     * AutoCompleteTextView style.
     */
    private static final Map<Class<? extends TextView>, Integer> textViewStyles = new HashMap<>();

    static {
        textViewStyles.put(TextView.class, android.R.attr.textViewStyle);
        textViewStyles.put(Button.class, android.R.attr.buttonStyle);
        textViewStyles.put(EditText.class, android.R.attr.editTextStyle);
        textViewStyles.put(AutoCompleteTextView.class, android.R.attr.autoCompleteTextViewStyle);
        textViewStyles.put(MultiAutoCompleteTextView.class,
            android.R.attr.autoCompleteTextViewStyle);
        textViewStyles.put(CheckBox.class, android.R.attr.checkboxStyle);
        textViewStyles.put(RadioButton.class, android.R.attr.radioButtonStyle);
        textViewStyles.put(ToggleButton.class, android.R.attr.buttonStyleToggle);
    }

    private final boolean enabled;
    private final String fontPath;
    private final int attrId;
    private final boolean handleCustomViews;
    private final boolean handleLinks;
    private final Map<Class<? extends TextView>, Integer> extraStyles;

    protected FontConfig(FontConfigBuilder builder) {
        this.enabled = builder.enabled;
        this.fontPath = builder.fontPath;
        this.attrId = builder.attrId;
        this.handleCustomViews = builder.handleCustomViews;
        this.handleLinks = builder.handleLinks;

        // Allow customization/overriding
        final Map<Class<? extends TextView>, Integer> tempExtraStyles = new HashMap<>(textViewStyles);
        tempExtraStyles.putAll(builder.extraStyles);
        this.extraStyles = Collections.unmodifiableMap(tempExtraStyles);
    }

    public String getFontPath() {
        return fontPath;
    }

    boolean isEnabled() {
        return enabled;
    }

    public boolean isCustomViewCreation() {
        return handleCustomViews;
    }

    public boolean isLinkFonts() {
        return handleLinks;
    }

    Map<Class<? extends TextView>, Integer> getExtraStyles() {
        return extraStyles;
    }
}
