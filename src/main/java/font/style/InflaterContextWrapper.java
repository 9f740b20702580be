/*
 * Context wrapper that answers requests for the layout inflater service with one
 * FontLayoutInflater, built on first request from the base context's inflater and reused after
 * that; every other service name goes to the base context.
 */
package font.style;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

public class InflaterContextWrapper extends ContextWrapper {

    private int themeResId;
    private FontLayoutInflater inflater;

    @Override
    public Object getSystemService(String name) {
        Object service;
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (inflater == null) {
                inflater = new FontLayoutInflater(LayoutInflater.from(getBaseContext()), this, themeResId, false);
            }
            service = inflater;
        } else {
            service = super.getSystemService(name);
        }
        return service;
    }


    /**
     * The base context is null here, so getBaseContext returns null until one is attached, and the
     * inflater lookup above needs it; themeResId is passed to the inflater as it stands, 0 by
     * default.
     */
    protected InflaterContextWrapper() {
        super(null);
    }
}
