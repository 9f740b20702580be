/*
 * Callback through which a tapped ad tile and its list position are reported.
 */
package com.application.zomato.main.adshome;

import com.application.zomato.data.AdTile;

public interface AdClickListener {
    void onAdClicked(AdTile ad, int pos);
}
