/*
 * Loads font files from the app's assets into Typeface objects and keeps one per FontStyle in a
 * shared static table. getTypeface maps the style to an asset name through getFontFileName, copies
 * that asset into a temp file with copyToTempFile, builds the Typeface from that file and caches
 * it. The whole check, load and store runs while holding the table's lock, so concurrent first
 * calls for one style load it once. A failure returns Typeface.DEFAULT without caching anything,
 * so a later call tries again.
 */
package com.zomato.ui.android.common;

import android.content.Context;
import android.graphics.Typeface;

import com.crashlytics.android.Crashlytics;
import com.zomato.core.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

public class FontCache {

    public static final Hashtable<FontStyle, Typeface> fontCache = new Hashtable<FontStyle, Typeface>();

    public static String getFontFileName(final FontStyle type) {
        if (type == FontStyle.Bold) {
            return "Roboto-Medium.ttf";
        } else if (type == FontStyle.Regular) {
            return "Roboto-Regular.ttf";
        } else if (type == FontStyle.Thin) {
            return "Roboto-Thin.ttf";
        } else if (type == FontStyle.Test) {
        	return "NotoSansSymbols-Regular-Subsetted.ttf";
        } else if (type == FontStyle.IconFont) {
        	return "zombats-app.ttf";
        } else {
        	// Semibold has no branch of its own and lands here, so it shares the Regular file.
        	return "Roboto-Regular.ttf"; //defaulting it to regular
        }
    }

    public static Typeface getTypeface(final Context context, final FontStyle type) {
        synchronized (fontCache) {
        	// A style is loaded only on its first request; every later call returns the instance
        	// already in the table.
        	if (!fontCache.containsKey(type)) {
        		try {
        			final String fontName = getFontFileName(type);
        			if (StringUtils.isEmpty(fontName)) {
        				return Typeface.DEFAULT;
        			}

        			final InputStream is = context.getAssets().open(fontName);

        			// copy the asset to a temp file to create the typeface from it
        			final File f = copyToTempFile(is);
        			if (f == null) {
        				// if copying failed, just default to the system font.
        				return Typeface.DEFAULT;
        			}

        			final Typeface typeface = Typeface.createFromFile(f);

        			// Only successful loads are stored, so a style that failed stays absent and is
        			// retried on the next request.
        			fontCache.put(type, typeface);
        		}
        		catch (final Throwable e) {
        			// can be Exception or OutOfMemoryError or others
        			Crashlytics.logException(e);
        			e.printStackTrace();
        			return Typeface.DEFAULT;
        		}
        	}

        	return fontCache.get(type);
        }
    }

    // Copies the stream into a temporary file; returns null if that fails
    private static File copyToTempFile(final InputStream is) {
        File file = null;
        try {
            // With a null suffix Java names the file with a ".tmp" ending in the default temp
            // directory.
            file = File.createTempFile("font", null);
            final OutputStream os = new FileOutputStream(file);
            final byte[] buf = new byte[1024];
            int n;
            // read returns -1 at end of stream, which ends the loop; each pass copies at most 1024
            // bytes.
            while ((n = is.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            os.close();
            is.close();
        }
        catch (final Exception e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }
}
