/*
 * Opens LargeImage for the user's large photo. The URL is stored under "URL" in a Bundle that is
 * itself the "Init" extra, so the receiver must read the bundle first and then the string.
 */
package com.application.zomato.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.application.zomato.activities.LargeImage;

class UserImageClickListener implements View.OnClickListener {

    final UserPageFragment fragment;

    UserImageClickListener(UserPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.activity, LargeImage.class);
        Bundle b = new Bundle();
        b.putString("URL", fragment.user.get_large_image());
        intent.putExtra("Init", b);
        fragment.startActivity(intent);

    }
}
