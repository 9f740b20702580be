/*
 * Stand-in for the Fabric SDK entry point (not served by Maven Central): remembers the kits
 * it was started with; nothing leaves the device.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Fabric {

    private static volatile List<Kit> kits;

    public static synchronized void with(Context context, Kit... started) {
        List<Kit> list = new ArrayList<Kit>();
        for (Kit kit : started) {
            list.add(kit);
        }
        kits = list;
    }

    public static boolean isInitialized() {
        return kits != null;
    }

    public static <T extends Kit> T getKit(Class<T> type) {
        List<Kit> list = kits;
        if (list != null) {
            for (Kit kit : list) {
                if (type.isInstance(kit)) {
                    return type.cast(kit);
                }
            }
        }
        return null;
    }
}
