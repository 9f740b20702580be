/*
 * Stand-in for the mySPIN server SDK's NMEA position parser (not served by Maven Central).
 */
package com.bosch.myspin.serversdk.vehicledata.a;

import android.location.Location;

public class a_2 {

    /**
     * The position of a $GPRMC sentence ("$GPRMC,time,A,ddmm.mmm,N,dddmm.mmm,E,..."), or null
     * when the sentence is not a valid fix.
     */
    public static Location a(String sentence) {
        if (sentence == null) {
            return null;
        }
        String[] f = sentence.split(",", -1);
        if (f.length < 7 || !f[0].endsWith("RMC") || !"A".equals(f[2])) {
            return null;
        }
        try {
            double lat = degrees(f[3], 2);
            double lon = degrees(f[5], 3);
            if ("S".equals(f[4])) {
                lat = -lat;
            }
            if ("W".equals(f[6])) {
                lon = -lon;
            }
            Location location = new Location("nmea");
            location.setLatitude(lat);
            location.setLongitude(lon);
            location.setTime(System.currentTimeMillis());
            return location;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double degrees(String value, int degreeDigits) {
        double deg = Double.parseDouble(value.substring(0, degreeDigits));
        double min = Double.parseDouble(value.substring(degreeDigits));
        return deg + min / 60.0;
    }
}
