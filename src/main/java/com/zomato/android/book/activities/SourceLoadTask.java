package com.zomato.android.book.activities;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.view.Gravity;

import com.zomato.core.model.Country;
import com.zomato.ui.android.Helpers.CountryFlagHelper;

/**
 * Looks up a country by id on a background thread, then shows its ISD code and flag on the booking
 * form.
 */
class SourceLoadTask extends AsyncTask
{
    final AddBookingDetails details;
    int sourceId;
    
    SourceLoadTask(final AddBookingDetails details) {
        super();
        this.details = details;
    }
    
    @Override
    protected Object doInBackground(final Object[] array) {
        return this.findSource((Integer[])array);
    }
    
    @Override
    protected void onPostExecute(final Object o) {
        this.showSource((Country)o);
    }
    
    /**
     * Returns null when no country matches array[0] or when reading the country list throws; the
     * exception is only printed.
     */
    @Nullable
    protected Country findSource(final Integer... array) {
        Country country = null;
        this.sourceId = array[0];
        Country country2 = null;
        try {
            for (final Country country3 : CountryFlagHelper.getCountries(this.details)) {
                if (this.sourceId == country3.getCountryId()) {
                    country = country3;
                    break;
                }
            }
            country2 = country;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        Country country4;
        if (country2 != null) {
            country4 = country2;
        }
        else {
            country4 = null;
        }
        return country4;
    }
    
    /**
     * Does nothing on null, so the ISD code and flag already shown stay as they are.
     */
    protected void showSource(final Country country) {
        super.onPostExecute(country);
        if (country != null) {
            // countryIsdCode holds the digits only; the "+" is added just for display.
            this.details.countryIsdCode = String.valueOf(country.getIsdCode());
            this.details.isdCodeView.setText("+" + this.details.countryIsdCode);
            final Drawable flag = country.getFlag();
            this.details.setIsdFlag(flag);
            this.details.isdCodeView.setGravity(Gravity.CENTER_VERTICAL);
        }
    }
}
