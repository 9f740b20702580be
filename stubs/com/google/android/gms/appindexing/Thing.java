/*
 * Stand-in for Play Services app indexing's Thing (not served by Maven Central): the indexed
 * object's name, address and description.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {

    final String name;
    final Uri url;
    final String description;

    Thing(String name, Uri url, String description) {
        this.name = name;
        this.url = url;
        this.description = description;
    }

    @Override
    public String toString() {
        return name + " <" + url + ">";
    }

    /** Builds a Thing. */
    public static class Builder {
        private String name;
        private Uri url;
        private String description;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUrl(Uri url) {
            this.url = url;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Thing build() {
            return new Thing(name, url, description);
        }
    }
}
