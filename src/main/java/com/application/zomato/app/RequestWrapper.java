package com.application.zomato.app;

/**
 * The name the car-mode location search reads the response cache by; every member is
 * CacheManager's.
 */
public class RequestWrapper extends CacheManager {
}
