/*
 * Plain serializable record of one upload row: its id, owning user id, a timestamp in seconds, a
 * numeric type and the raw bytes of the serialized entry, with an empty constructor and one that
 * sets every field.
 */
package com.application.zomato.upload;

import java.io.Serializable;

/**
 * One row of the local uploads table: a pending upload or draft of a user, with its feed entry
 * serialized in bundle.
 */
public class UserActivity implements Serializable {

    public int id;
    public int userId;
    /**
     * Creation time in seconds.
     */
    public long timestamp;
    public int type;
    public byte[] bundle;

    public UserActivity() {
    }

    public UserActivity(int id, int userId, long timestamp, int type, byte[] bundle) {
        this.id = id;
        this.userId = userId;
        this.timestamp = timestamp;
        this.type = type;
        this.bundle = bundle;
    }
}
