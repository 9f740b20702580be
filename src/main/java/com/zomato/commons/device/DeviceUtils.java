package com.zomato.commons.device;

/**
 * The same helpers as {@link com.zomato.core.model.DeviceUtils}, under the name the deep link router imports.
 */
public class DeviceUtils extends com.zomato.core.model.DeviceUtils {
}
