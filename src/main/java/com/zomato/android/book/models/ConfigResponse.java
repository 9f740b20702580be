/*
 * Gson model of a restaurant's booking settings, read by ResponseParser.parseConfig. Top-level
 * limits and phone defaults sit beside three nested types: booking-type choices (ReqParamsConfig
 * with its Options) and the diner's stored details (User). Number fields use int where a missing
 * key should read as 0, and Integer for the default party sizes, which stay null when absent.
 * Lists stay null, not empty, when their key is missing.
 */
package com.zomato.android.book.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A restaurant's booking settings: notice, party-size and advance limits, phone defaults, booking types, sources and the diner's stored details.
 */
public class ConfigResponse implements Serializable {

    @Expose
    @SerializedName("restaurant_notice")
    String restaurantNotice;

    /**
     * ISO code and numeric country id arrive separately; a missing iso code is null, a missing id
     * is 0.
     */
    @Expose
    @SerializedName("phone_iso_code")
    String phoneIsoCode;

    @Expose
    @SerializedName("phone_country_id")
    int phoneCountryId;

    /**
     * A string, so any conversion to a number of days or a date is left to whoever reads it.
     */
    @Expose
    @SerializedName("max_advance_reservation")
    String maxAdvanceReservation;

    /**
     * Integer, like defaultMaxPartySize, so an absent default stays null; unboxing without a check
     * throws NullPointerException.
     */
    @Expose
    @SerializedName("default_min_party_size")
    Integer defaultMinPartySize;

    @Expose
    @SerializedName("default_max_party_size")
    Integer defaultMaxPartySize;

    /**
     * Free-form string naming how slots are grouped; slotSessions holds the sessions themselves.
     */
    @Expose
    @SerializedName("slot_type")
    String slotType;

    @Expose
    @SerializedName("slot_sessions")
    ArrayList<SlotSession> slotSessions;

    /**
     * Numeric flag; 0 when missing, the same as not required.
     */
    @Expose
    @SerializedName("is_phone_verification_required")
    int isPhoneVerificationRequired;

    /**
     * Numeric flag; 0 when missing.
     */
    @Expose
    @SerializedName("user_details_modifiable")
    int userDetailsModifiable;

    /**
     * Null when the config carries no sources list.
     */
    @Expose
    @SerializedName("sources")
    ArrayList<Sources> sourcesList;

    /**
     * Each entry is one booking type with its options; null when the key is missing.
     */
    @Expose
    @SerializedName("req_params")
    ArrayList<ReqParamsConfig> reqParams;

    /**
     * Null when the config has no user object.
     */
    @Expose
    @SerializedName("user")
    User user;

    public String getRestaurantNotice() {
        return restaurantNotice;
    }

    public String getPhoneIsoCode() {
        return phoneIsoCode;
    }

    public int getPhoneCountryId() {
        return phoneCountryId;
    }

    public String getMaxAdvanceReservation() {
        return maxAdvanceReservation;
    }

    public Integer getDefaultMinPartySize() {
        return defaultMinPartySize;
    }

    public Integer getDefaultMaxPartySize() {
        return defaultMaxPartySize;
    }

    public String getSlotType() {
        return slotType;
    }

    public ArrayList<SlotSession> getSlotSessions() {
        return slotSessions;
    }

    public int getIsPhoneVerificationRequired() {
        return isPhoneVerificationRequired;
    }

    public int getUserDetailsModifiable() {
        return userDetailsModifiable;
    }

    public ArrayList<Sources> getSourcesList() {
        return sourcesList;
    }

    public ArrayList<ReqParamsConfig> getReqParams() {
        return reqParams;
    }

    public User getUser() {
        return user;
    }

    /**
     * A booking type the diner must choose (e.g. seating area) and its options.
     */
    public static class ReqParamsConfig implements Serializable {

        /**
         * Request parameter name, shown to the diner through label; DealSlot.reqParams and
         * Mapping.name use keys of the same kind.
         */
        @Expose
        @SerializedName("name")
        String name;

        @Expose
        @SerializedName("label")
        String label;

        /**
         * The choices for this type; null when the JSON has none.
         */
        @Expose
        @SerializedName("options")
        ArrayList<Option> options;

        public String getName() {
            return name;
        }

        public String getLabel() {
            return label;
        }

        public ArrayList<Option> getOptions() {
            return options;
        }

        /**
         * One choice of a booking type: the value sent and the label shown.
         */
        public static class Option implements Serializable {

            /**
             * The value sent back to the server, while label is what the diner sees.
             */
            @Expose
            @SerializedName("value")
            String value;

            @Expose
            @SerializedName("label")
            String label;

            public String getValue() {
                return value;
            }

            public String getLabel() {
                return label;
            }
        }
    }

    /**
     * The diner's details the booking server keeps: name, phone, whether it is verified, email.
     */
    public static class User implements Serializable {

        /**
         * Read through get_name, like phone through get_phone; these underscore getters do not
         * follow the bean pattern, so tools that find properties by getX names will not see them.
         */
        @Expose
        @SerializedName("name")
        String name;

        @Expose
        @SerializedName("phone")
        String phone;

        /**
         * Kept as the raw int; isPhoneVerified turns it into a boolean.
         */
        @Expose
        @SerializedName("phone_verified")
        int phoneVerified;

        @Expose
        @SerializedName("email")
        String email;

        public String get_name() {
            return name;
        }

        public String get_phone() {
            return phone;
        }

        /**
         * True only for exactly 1; 0, a missing key or any other number such as 2 all give false.
         */
        public boolean isPhoneVerified() {
            return phoneVerified == 1;
        }

        public String getEmail() {
            return email;
        }
    }
}
