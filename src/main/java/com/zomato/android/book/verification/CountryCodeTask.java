/*
 * Looks up the country matching the fragment's current country id and shows its ISD code and flag
 * on the fragment's ISD code view. The list is loaded and searched on a background thread, and the
 * views are updated on the main thread in onPostExecute. The task reads and writes the fragment's
 * package-private fields directly, so isdCodeView must be assigned before the task is started.
 */
package com.zomato.android.book.verification;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.zomato.android.book.BookDimenIds;
import com.zomato.android.book.util.ViewUtils;
import com.zomato.core.model.Country;
import com.zomato.ui.android.Helpers.CountryFlagHelper;

import java.util.ArrayList;

class CountryCodeTask extends AsyncTask {

    int countryId;
    final PhoneVerificationFragment owner;

    CountryCodeTask(PhoneVerificationFragment phoneFragment) {
        this.owner = phoneFragment;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Params arrive as the single-element Integer array built in
        // PhoneVerificationFragment.loadCountryInfo, so only the first element is used.
        return findCountry((Integer[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showCountry((Country) result);
    }

    protected Country findCountry(Integer... params) {
        countryId = params[0];
        Country matchedCountry = null;

        try{
            // Any exception while loading the list is printed and swallowed, so the result is then
            // null.
            ArrayList<Country> countries = CountryFlagHelper.getCountries(this.owner.activity);
            for(Country c : countries){
                if(countryId == c.getCountryId()){
                    matchedCountry = c;
                    break;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        // Null when no country id matches or loading the list failed; showCountry then leaves the
        // view unchanged.
        return matchedCountry != null ? matchedCountry : null;
    }

    protected void showCountry(Country country) {
        super.onPostExecute(country);
        if (country != null) {
            owner.isdCodeView.setText("+" + country.getIsdCode());

            Drawable countryFlag = country.getFlag();

            if (countryFlag != null) {
                // The flag is drawn at two thirds of 35x24 dp; for example, if these convert to 70
                // and 48 px, the bounds become 46x32 px after integer division.
                int width = ViewUtils.dpToPx(this.owner.getActivity(), 35);
                int height = ViewUtils.dpToPx(this.owner.getActivity(), 24);

                countryFlag.setBounds(0, 0, ((width * 2) / 3), ((height * 2) / 3));
                this.owner.isdCodeView.setCompoundDrawables(countryFlag, null, null, null);
                this.owner.isdCodeView.setCompoundDrawablePadding(this.owner.getResources().getDimensionPixelOffset(BookDimenIds.padding_medium));
                return;
            }

            // No flag: both the padding and any flag left from an earlier country are cleared.
            this.owner.isdCodeView.setCompoundDrawablePadding(0);
            this.owner.isdCodeView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}
