/*
 * Process-wide static slots for the restaurant details and the classified menu, written by the
 * screen that opens the menu and read by the menu screens.
 */
package com.application.zomato.app;

import com.application.zomato.data.MenuClassified;
import com.application.zomato.data.RestaurantDetails;

/**
 * Hands the restaurant and the menu a restaurant page opened over to the menu screens, which are
 * too large to pass in an Intent.
 */
public class AppCache {

    /**
     * Static fields live as long as the process, so a value stays until replaced and is gone after
     * the process is killed; readers must expect null.
     */
    private static RestaurantDetails storedDetails;
    private static MenuClassified storedSummary;

    public static RestaurantDetails getStoredDetails() {
        return storedDetails;
    }

    public static void setStoredDetails(RestaurantDetails details) {
        storedDetails = details;
    }

    public static MenuClassified getStoredSummary() {
        return storedSummary;
    }

    public static void setStoredSummary(MenuClassified summary) {
        storedSummary = summary;
    }
}
