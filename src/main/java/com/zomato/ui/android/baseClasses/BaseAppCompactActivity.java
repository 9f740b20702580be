package com.zomato.ui.android.baseClasses;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's AppCompat screens.
 */
public class BaseAppCompactActivity extends AppCompatActivity {
}
