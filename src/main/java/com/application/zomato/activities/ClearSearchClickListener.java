/*
 * Hides the clear button and empties the city search field when the button is tapped.
 */
package com.application.zomato.activities;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener
{
    final SelectCity selectCity;
    
    ClearSearchClickListener(final SelectCity selectCity) {
        this.selectCity = selectCity;
    }
    
    @Override
    public void onClick(final View view) {
        // INVISIBLE, so the button keeps its layout space.
        view.setVisibility(View.INVISIBLE);
        // searchField may be null, in which case only the button is hidden.
        if (this.selectCity.searchField != null) {
            this.selectCity.searchField.setText("");
        }
    }
}
