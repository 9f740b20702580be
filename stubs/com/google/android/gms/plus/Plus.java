/*
 * Stand-in for Play Services' Google+ sign-in (play-services-plus is not served by Maven
 * Central): the service needs a signed-in Google account (GoogleApiClient's, none unless a
 * test sets one), so without it a client asking for it fails to connect; the account name is
 * that account's, and there is no profile (current person).
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

    public static final Api API = new Api("Plus.API", true);
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    private Plus() {
    }

    /** The signed-in user's profile. */
    public static final class People {
        People() {
        }

        public Person getCurrentPerson(GoogleApiClient client) {
            return null;
        }
    }

    /** The signed-in user's account. */
    public static final class Account {
        Account() {
        }

        public String getAccountName(GoogleApiClient client) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient must be connected.");
            }
            return GoogleApiClient.getSignedInAccount();
        }
    }
}
