/*
 * Single callback that SocialHelper calls with each result bundle.
 */
package com.application.zomato.social;

import android.os.Bundle;

/**
 * Hears the result of connecting a social account: "status" 1 with the account's flags, or 0
 * with a message.
 */
public interface SocialResponseListener {
    void onSocialResponse(Bundle result);
}
