/*
 * Wraps one VTDGen. Load the bytes with setSource or setDoc, then call build, which parses with
 * the stored namespace flag and wraps the result.
 */
package com.zomato.lib.xml;

import com.ximpleware.VTDGen;
import com.zomato.analytics.xml.VtdNavigator;

/**
 * Parses an XML document with vtd-xml's VTDGen and hands out a {@link VtdNavigator} over it.
 */
public class VtdNavigatorBuilder {

    private final VTDGen generator = new VTDGen();
    /**
     * False unless set; only build reads it, while parse takes its own argument.
     */
    private boolean namespaceAware;

    public void setSource(byte[] xml) {
        generator.setDoc(xml);
    }

    public void setDoc(byte[] xml) {
        setSource(xml);
    }

    public void setNamespaceAware(boolean namespaceAware) {
        this.namespaceAware = namespaceAware;
    }

    public void parse(boolean namespaceAware) throws Exception {
        generator.parse(namespaceAware);
    }

    public VtdNavigator getNav() {
        // Each call wraps the generator's current navigator in a new VtdNavigator.
        return new VtdNavigator(generator.getNav());
    }

    /**
     * Parses the source set before and returns a navigator at the root element.
     */
    public VtdNavigator build() throws Exception {
        parse(namespaceAware);
        return getNav();
    }
}
