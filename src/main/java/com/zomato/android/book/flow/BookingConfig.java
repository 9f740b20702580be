/*
 * Holds plain values that the host app sets once and the booking code reads through
 * BookingLauncher.getConfig. ApiRequest and BookingStatusTask build URLs from the base URL, and
 * BookingLauncher checks the access token and calls the login requester. No value is checked when
 * it is set.
 */
package com.zomato.android.book.flow;

import com.google.android.gms.analytics.Tracker;

/**
 * What the host app hands the booking flow: its user and access token, the API server and its
 * settings, the analytics tracker and the app's map and login screens. The setters keep the
 * host's names; the getters name what each value is.
 */
public class BookingConfig {

    /**
     * Null until setTracker is called.
     */
    private Tracker tracker;
    /**
     * Strings start empty, so their getters return "" rather than null until set; pinnedKey alone
     * starts null.
     */
    private String accessToken = "";
    private String apiKey = "";
    private String clientId = "";
    private String userId = "";
    private String baseUrl = "";
    private String forceServerCookieName = "";
    private String forceServerCookieValue = "";
    private boolean forceServer;
    private String appId = "";
    private int appVersion;
    private boolean useSsl;
    private String pinnedKey;
    private BookingStarter bookingStarter;
    /**
     * With no login requester, BookingLauncher still opens no screen for a signed-out user, but
     * nothing asks them to log in.
     */
    private LoginRequester loginRequester;

    public void setTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    /** The signed-in user's access token ("" when signed out). */
    public void setLabel(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Read back through getApiKey.
     */
    public void setCategory(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * Read back through getClientId.
     */
    public void setAction(String clientId) {
        this.clientId = clientId;
    }

    /** The signed-in user's id ("" when signed out). */
    public void setSource(String userId) {
        this.userId = userId;
    }

    /** The API server's base URL, ending in '/'. */
    public void setMedium(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Read back through getForceServerCookieName.
     */
    public void setCampaign(String forceServerCookieName) {
        this.forceServerCookieName = forceServerCookieName;
    }

    /**
     * Read back through getForceServerCookieValue.
     */
    public void setContent(String forceServerCookieValue) {
        this.forceServerCookieValue = forceServerCookieValue;
    }

    /**
     * Read back through isForceServer.
     */
    public void setEnabled(boolean forceServer) {
        this.forceServer = forceServer;
    }

    /**
     * Read back through getAppId.
     */
    public void setSessionId(String appId) {
        this.appId = appId;
    }

    /**
     * Read back through getAppVersion.
     */
    public void setBookingType(int appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Read back through isUseSsl.
     */
    public void setAnalyticsEnabled(boolean useSsl) {
        this.useSsl = useSsl;
    }

    /**
     * Read back through getPinnedKey.
     */
    public void setSessionToken(String pinnedKey) {
        this.pinnedKey = pinnedKey;
    }

    public void setStarter(BookingStarter bookingStarter) {
        this.bookingStarter = bookingStarter;
    }

    public void setLoginRequester(LoginRequester loginRequester) {
        this.loginRequester = loginRequester;
    }

    public Tracker getTracker() {
        return tracker;
    }

    /**
     * BookingLauncher treats both null and empty as signed out.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getClientId() {
        return clientId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Joined directly to request paths, as in base + "bookings/config.json?res_id=42".
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    public String getForceServerCookieName() {
        return forceServerCookieName;
    }

    public String getForceServerCookieValue() {
        return forceServerCookieValue;
    }

    public boolean isForceServer() {
        return forceServer;
    }

    public String getAppId() {
        return appId;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public boolean isUseSsl() {
        return useSsl;
    }

    public String getPinnedKey() {
        return pinnedKey;
    }

    public BookingStarter getBookingStarter() {
        return bookingStarter;
    }

    public LoginRequester getLoginRequester() {
        return loginRequester;
    }
}
