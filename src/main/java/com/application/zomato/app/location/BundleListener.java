/*
 * Callback interface that hands one Bundle to its implementer.
 */
package com.application.zomato.app.location;

import android.os.Bundle;

public interface BundleListener {
    void onBundleValue(Bundle bundle);
}
