/*
 * Empty subclass of BaseAppCompactActivity; it adds no fields or methods.
 */
package com.application.zomato.activities.baseActivites;

import com.zomato.ui.android.baseClasses.BaseAppCompactActivity;

public class ZBaseAppCompactActivity extends BaseAppCompactActivity {



}
