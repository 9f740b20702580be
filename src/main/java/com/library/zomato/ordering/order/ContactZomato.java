package com.library.zomato.ordering.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.library.zomato.ordering.R;

/**
 * Contacting support about an order: opens a mail to support about the order (its tab id) and
 * closes.
 */
public class ContactZomato extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tabId = getIntent().getStringExtra("tab_id");
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:help@mail.example"));
        mail.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.Contact_Zomato) + (tabId == null ? "" : " - " + tabId));
        if (mail.resolveActivity(getPackageManager()) != null) {
            startActivity(mail);
        }
        finish();
    }
}
