package com.application.zomato.utils;

/**
 * The name the restaurant page opens its call popup by; see CallOrderDialogFragment.
 */
public class CallDialogFragment extends CallOrderDialogFragment {
}
