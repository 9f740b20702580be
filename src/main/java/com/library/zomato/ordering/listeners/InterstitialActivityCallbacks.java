package com.library.zomato.ordering.listeners;

import android.content.Intent;

/**
 * Single callback for forwarding a request code, a result code and an Intent.
 */
public interface InterstitialActivityCallbacks {
    void callOnActivityResultOfFragment(int requestCode, int resultCode,Intent data);
}
