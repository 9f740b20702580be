package com.application.zomato.bosch.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.views.FlowLayout;
import com.zomato.ui.android.ZViewPager.NoSwipeViewPager;

/**
 * Holds the views of one row so they are looked up once and reused when the row is recycled; host
 * is the owning adapter.
 */
public class BoschViewHolder {
    public BoschViewHolder(RestaurantDetailsAdapter adapter) {
        host = adapter;
    }
    
	final RestaurantDetailsAdapter host;
    TextView textView1;
    TextView textView2;
    TextView textView3;
    TextView textView4;
    TextView textView5;
    TextView textView6;
    TextView textView7;
    TextView textView8;
    View     view1;
    View     view2;
    View     view3;
    View     view4;
    TextView textView9;
    TextView textView10;
    View     view5;
    View     view6;
    NoSwipeViewPager  viewPager;
    View     view7;
    FlowLayout layout;
    View     view8;
    View     view9;
    LinearLayout linearLayout1;
    LinearLayout linearLayout2;
    LinearLayout linearLayout3;
    LinearLayout linearLayout4;
    LinearLayout linearLayout5;
    RelativeLayout relativeLayout;
    View     view10;
    View     view11;
    View     view12;
    View     view13;
    ImageView imageView1;
    ImageView imageView2;
    ImageView imageView3;
    TextView textView11;
    TextView textView12;
    TextView textView13;
    TextView textView14;
    TextView textView15;
    ImageView imageView4;
    ImageView imageView5;
}
