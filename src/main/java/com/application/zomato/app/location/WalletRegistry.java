/*
 * Holds a static list of wallet listeners and pushes each wallet change to them in registration
 * order. Duplicate registrations are ignored, and a listener stays referenced until
 * removeWalletListener drops it.
 */
package com.application.zomato.app.location;

import com.library.zomato.ordering.data.ZWallet;

import java.util.ArrayList;

public class WalletRegistry {

    private static ArrayList<WalletListener> walletListeners = new ArrayList<>();

    /**
     * The same ZWallet instance is passed to each listener.
     */
    public static void notifyWallet(ZWallet zWallet){
        for (WalletListener listener : walletListeners){
            listener.onWalletChanged(zWallet);
        }
    }

    public static void addWalletListener(WalletListener walletListener){
        if (!walletListeners.contains(walletListener)){
            walletListeners.add(walletListener);

        }
    }

    public static void removeWalletListener(WalletListener walletListener){

        if (walletListeners.contains(walletListener)){
            walletListeners.remove(walletListener);
        }
    }

}
