package com.application.zomato.app;

/**
 * The name the legacy search screens check sign-in by; every member is AppUtils'.
 */
public class LoginUtils extends AppUtils {
}
