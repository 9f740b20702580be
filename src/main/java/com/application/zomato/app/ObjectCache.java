package com.application.zomato.app;

/**
 * The name the comment tasks read the response cache by; every member is CacheManager's.
 */
public class ObjectCache extends CacheManager {
}
