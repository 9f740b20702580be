/*
 * Package-private fields that a FontConfig is built from. enabled starts false. extraStyles maps
 * each TextView subclass to one int, so a later put for the same class replaces the earlier one.
 */
package font.style;

import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings a FontConfig is made from. A fresh builder gives the default config: no font path (so
 * fonts are not applied), the fontPath attribute, custom views and links handled, no extra styles.
 */
public class FontConfigBuilder {

    boolean enabled;
    String fontPath;
    int attrId = AttrRes.fontPath;
    boolean handleCustomViews = true;
    boolean handleLinks = true;
    final Map<Class<? extends TextView>, Integer> extraStyles = new HashMap<>();
}
