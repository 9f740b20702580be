package com.zomato.analytics.vtd;

/**
 * The same parser entry as {@link com.zomato.lib.xml.VtdNavigatorBuilder}, under the name this package's callers use.
 */
public class VtdNavigatorSource extends com.zomato.lib.xml.VtdNavigatorBuilder {
}
