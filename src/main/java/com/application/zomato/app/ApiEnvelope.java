/*
 * Gson model holding an envelope string and its server_checksum value, both marked @Expose so
 * ApiHelper's exposed-fields-only Gson fills them in parseSession.
 */
package com.application.zomato.app;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApiEnvelope implements Serializable {

    @SerializedName("envelope")
    @Expose
    String envelope;
    @SerializedName("server_checksum")
    @Expose
    String checksum;

    public String getChecksum() {
        return checksum;
    }

    public String getEnvelope() { return envelope; }
}
