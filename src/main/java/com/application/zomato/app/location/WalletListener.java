/*
 * Callback interface told of a new ZWallet value.
 */
package com.application.zomato.app.location;

import com.library.zomato.ordering.data.ZWallet;

public interface WalletListener {
    void onWalletChanged(ZWallet zWallet);
}
