/*
 * Plain settings holder: each value is stored by its setter and returned unchanged by its getter,
 * and validate is the only check made on them. The values cover credentials (apiKey, clientId,
 * accessToken, appId), server selection (apiServer, the force-server flag and its cookie key and
 * value), version numbers, icons and the test-build flag.
 */
package com.library.zomato.ordering.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings the host app hands to OrderSDK.Initialize: its context (which must implement
 * MainAppCommunicator), preferences, credentials, API server and icons.
 */
public class OrderSDKInitializer {

    /**
     * Kept as passed in, not turned into the application context.
     */
    private Context context;
    private SharedPreferences prefs;
    private String apiKey, clientId, versionString, source, apiServer;
    private String accessToken, accessUUID, appId, whiteLabelAppId;
    private String forceServerCookieKey, forceServerCookieValue;
    /**
     * The ints read 0 until set.
     */
    private int appVersion, appIcon, notificationIcon;
    /**
     * Both flags read false until set; isForceServer and the cookie pair are stored independently,
     * and nothing here ties one to the other.
     */
    private boolean isTestBuild, isForceServer;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    public void setPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public String getVersionString() {
        return versionString;
    }

    public void setVersionString(String versionString) {
        this.versionString = versionString;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getApiServer() {
        return apiServer;
    }

    public void setApiServer(String apiServer) {
        this.apiServer = apiServer;
    }

    public boolean isTestBuild() {
        return isTestBuild;
    }

    public void setIsTestBuild(boolean isTestBuild) {
        this.isTestBuild = isTestBuild;
    }

    public boolean isForceServer() {
        return isForceServer;
    }

    public void setIsForceServer(boolean isForceServer) {
        this.isForceServer = isForceServer;
    }

    public String getForceServerCookieKey() {
        return forceServerCookieKey;
    }

    public void setForceServerCookieKey(String forceServerCookieKey) {
        this.forceServerCookieKey = forceServerCookieKey;
    }

    public String getForceServerCookieValue() {
        return forceServerCookieValue;
    }

    public void setForceServerCookieValue(String forceServerCookieValue) {
        this.forceServerCookieValue = forceServerCookieValue;
    }

    public int getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(int appIcon) {
        this.appIcon = appIcon;
    }

    public int getNotificationIcon() {
        return notificationIcon;
    }

    public void setNotificationIcon(int notificationIcon) {
        this.notificationIcon = notificationIcon;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessUUID() {
        return accessUUID;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getWhiteLabelAppId() {
        return whiteLabelAppId;
    }

    /**
     * The SDK can run once it has a context, preferences, a client id and an API server ending in
     * '/'.
     */
    public boolean validate() {
        // Only context, prefs, clientId and apiServer are checked, so apiKey, the tokens and the
        // icons may be unset. Example: a clientId of "" fails, and an apiServer of "api/v2" fails
        // while "api/v2/" passes.
        return context != null && prefs != null && clientId != null && clientId.length() > 0
                && apiServer != null && apiServer.endsWith("/");
    }
}
