/*
 * A list of device tags that starts with one TYPE_DEVICE entry built from the activity's first
 * image path; imagePaths must be non-empty or construction throws.
 */
package com.application.zomato.upload;

import com.application.zomato.data.DeviceInfo;

import java.util.ArrayList;

class DeviceTagList extends ArrayList<DeviceInfo> {
    final CheckInActivity activity;

    DeviceTagList(CheckInActivity dialogactivity) {
        activity = dialogactivity;
        add(new DeviceInfo(activity.imagePaths.get(0), "TYPE_DEVICE", "", ""));
    }
}
