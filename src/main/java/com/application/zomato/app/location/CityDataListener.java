/*
 * Callback interface that receives a single LocationDetails result.
 */
package com.application.zomato.app.location;

import com.application.zomato.data.LocationDetails;

public interface CityDataListener {

    public void onCityData(LocationDetails result);

}
