package com.zomato.commons.xml;

/**
 * The same parser entry as {@link com.zomato.lib.xml.VtdNavigatorBuilder}, under the name this package's callers use.
 */
public class VtdGenerator extends com.zomato.lib.xml.VtdNavigatorBuilder {
}
