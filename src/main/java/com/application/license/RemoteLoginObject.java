/*
 * Immutable carrier for an access token, user id, email, username and thumbnail url that crosses
 * process boundaries as a Parcel. writeToParcel flattens it, and CREATOR rebuilds it through the
 * Parcel constructor on the receiving side.
 */
package com.application.license;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user that one app of the family hands to another over RemoteLoginService.
 */
public class RemoteLoginObject implements Parcelable {

    private final String accessToken;
    private final int userId;
    private final String email;
    private final String username;
    private final String thumbUrl;

    public RemoteLoginObject(String accessToken, int userId, String email, String username, String thumbUrl) {
        this.accessToken = accessToken;
        this.userId = userId;
        this.email = email;
        this.username = username;
        this.thumbUrl = thumbUrl;
    }

    /**
     * Java evaluates the this(...) arguments left to right, so the reads come in the order
     * writeToParcel wrote them: a string, an int, then three strings. Reordering either side
     * shifts every later field.
     */
    RemoteLoginObject(Parcel in) {
        this(in.readString(), in.readInt(), in.readString(), in.readString(), in.readString());
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeInt(userId);
        dest.writeString(email);
        dest.writeString(username);
        dest.writeString(thumbUrl);
    }

    /**
     * Android finds this field by its name to rebuild instances, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<RemoteLoginObject> CREATOR = new Creator<RemoteLoginObject>() {
        @Override
        public RemoteLoginObject createFromParcel(Parcel in) {
            return new RemoteLoginObject(in);
        }

        @Override
        public RemoteLoginObject[] newArray(int size) {
            return new RemoteLoginObject[size];
        }
    };
}
