package com.application.zomato.app;

import java.util.Comparator;

/**
 * Orders '|'-separated city records so that the current city comes first.
 */
public class CityRecordComparator implements Comparator {

    int currentCityId;

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareRecords((String) lhs, (String) rhs);
    }

    public CityRecordComparator(int currentCityId) {
        this.currentCityId = currentCityId;
    }

    /**
     * Compares two '|'-separated records. The id is read from the second-to-last field.
     * Equal ids are ordered by the first field; otherwise the current city's record comes
     * first, and the rest are ordered by the text following the "|city" marker.
     */
    public int compareRecords(String lhs, String rhs) {
        // The id is the field between the last two '|' characters. For "Delhi|cityX|12|tail", the
        // id is 12. The record needs at least two '|' characters, and that field must parse as an
        // int, or this line throws.
        int lhsId = Integer.parseInt(lhs.substring(lhs.substring(0, lhs.lastIndexOf("|")).lastIndexOf("|") + 1, lhs.lastIndexOf("|")));
        int rhsId = Integer.parseInt(rhs.substring(rhs.substring(0,rhs.lastIndexOf("|")).lastIndexOf("|") + 1, rhs.lastIndexOf("|")));
        String sb_val = lhs.substring(lhs.indexOf("|city") + 1);
        // Skips the "|city" marker's leading '|' and then three more characters, and reads up to
        // the next '|'. For "|cityX|", that yields "yX". The record must contain "|city".
        String lhsCityString = sb_val.substring(3, sb_val.indexOf("|"));
        sb_val = rhs.substring(rhs.indexOf("|city")+ 1);
        String rhsCityString = sb_val.substring(3, sb_val.indexOf("|"));
        String lhsName = lhs.substring(0, lhs.indexOf("|"));
        String rhsName = rhs.substring(0, rhs.indexOf("|"));
        if(lhsId == rhsId) {
            return lhsName.compareTo(rhsName);
        } else {
            // A record with the current city's id always sorts before any record with a different
            // id.
            if(lhsId == currentCityId)
                return -1;
            else if(rhsId == currentCityId)
                return 1;
            else
                return lhsCityString.compareTo(rhsCityString);
        }
    }
}
