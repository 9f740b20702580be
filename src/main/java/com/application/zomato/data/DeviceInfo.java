/*
 * Describes one device by id, name, model and type, with a token, an enabled flag and an app
 * version filled in later through setters. The type never reads back as null or empty, because
 * both the constructor and getDeviceType swap such a value for "TYPE_DEVICE".
 */
package com.application.zomato.data;

import java.io.Serializable;

public class DeviceInfo implements Serializable {

    private String token;

    private String deviceId;
    private String deviceName;
    private String model;

    private String deviceType = "TYPE_DEVICE";
    private boolean enabled;

    private String appVersion;

    public DeviceInfo(String deviceId, String deviceType, String deviceName, String model) {

        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.model = model;

        // An empty string counts as missing, so new DeviceInfo(id, "", name, model) stores
        // "TYPE_DEVICE".
        if (deviceType == null || deviceType.isEmpty()) {
            this.deviceType = "TYPE_DEVICE";
        } else {
            this.deviceType = deviceType;
        }
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {

        // Rechecks on every read and writes the result back, so a field left null or empty without
        // going through the constructor also comes back as "TYPE_DEVICE".
        deviceType = (deviceType == null || deviceType.isEmpty()) ? "TYPE_DEVICE" : deviceType;

        return deviceType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getModel() {
        return model;
    }

}
