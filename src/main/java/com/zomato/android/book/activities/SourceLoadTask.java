/*
 * Looks up a Country by id off the main thread and shows its ISD code and flag in an
 * AddBookingDetails screen on the main thread. doInBackground passes the ids to findSource, which
 * scans CountryFlagHelper's list for the first country whose id equals the first id. onPostExecute
 * passes that result to showSource, which writes countryIsdCode and updates isdCodeView and the
 * flag.
 */
package com.zomato.android.book.activities;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.view.Gravity;

import com.zomato.core.model.Country;
import com.zomato.ui.android.Helpers.CountryFlagHelper;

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
    protected void onPostExecute(final Object result) {
        this.showSource((Country)result);
    }
    
    /**
     * Returns null when no country matches ids[0] or when reading the country list throws; the
     * exception is only printed.
     */
    @Nullable
    protected Country findSource(final Integer... ids) {
        Country match = null;
        // Only the first id is used; an empty call fails here, outside the try, with
        // ArrayIndexOutOfBoundsException.
        this.sourceId = ids[0];
        Country found = null;
        try {
            for (final Country candidate : CountryFlagHelper.getCountries(this.details)) {
                if (this.sourceId == candidate.getCountryId()) {
                    match = candidate;
                    break;
                }
            }
            found = match;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        Country result;
        if (found != null) {
            result = found;
        }
        else {
            result = null;
        }
        return result;
    }
    
    protected void showSource(final Country country) {
        super.onPostExecute(country);
        if (country != null) {
            // An ISD code of 44 shows as "+44"; a null country leaves the code view as it was.
            this.details.countryIsdCode = String.valueOf(country.getIsdCode());
            this.details.isdCodeView.setText("+" + this.details.countryIsdCode);
            final Drawable flag = country.getFlag();
            this.details.setIsdFlag(flag);
            this.details.isdCodeView.setGravity(Gravity.CENTER_VERTICAL);
        }
    }
}
