/*
 * Stand-in for the mySPIN server SDK's NMEA position parser (not served by Maven Central).
 */
package com.bosch.myspin.serversdk.vehicledata.a;

import android.location.Location;

import java.text.ParseException;

public class a_2 {

    /**
     * The position of a $GPRMC sentence ("$GPRMC,time,A,ddmm.mmm,N,dddmm.mmm,E,..."), or null
     * when the receiver reports no valid fix (status other than A).
     *
     * @throws ParseException when the text is not such a sentence
     */
    public static Location a(String sentence) throws ParseException {
        String[] f = sentence == null ? new String[0] : sentence.split(",", -1);
        if (f.length < 7 || !f[0].endsWith("RMC")) {
            throw new ParseException("not an RMC sentence: " + sentence, 0);
        }
        if (!"A".equals(f[2])) {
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
        } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
            throw new ParseException("bad position in " + sentence, 0);
        }
    }

    private static double degrees(String value, int degreeDigits) {
        double deg = Double.parseDouble(value.substring(0, degreeDigits));
        double min = Double.parseDouble(value.substring(degreeDigits));
        return deg + min / 60.0;
    }
}
