package com.zomato.ui.android.analytics;

/**
 * Collects event fields before build(). Every field starts as an empty string, so unset values are
 * dropped later by putIfNotEmpty.
 */
public final class JEventBuilder {
    /**
     * Empty-string defaults mean a built event has no null fields unless a setter is passed null.
     */
    String eventName = "";
    String var1 = "";
    String var2 = "";
    String var3 = "";
    String var4 = "";
    String var5 = "";
    String var6 = "";

    JEventBuilder() {
    }

    public JEventBuilder eventName(final String eventName) {
        this.eventName = eventName;
        return this;
    }

    public JEventBuilder var1(final String var1) {
        this.var1 = var1;
        return this;
    }

    public JEventBuilder var2(final String var2) {
        this.var2 = var2;
        return this;
    }

    public JEventBuilder var3(final String var3) {
        this.var3 = var3;
        return this;
    }

    public JEventBuilder var4(final String var4) {
        this.var4 = var4;
        return this;
    }

    public JEventBuilder var5(final String var5) {
        this.var5 = var5;
        return this;
    }

    public JEventBuilder var6(final String var6) {
        this.var6 = var6;
        return this;
    }


    public JEvent build() {
        return new JEvent(this);
    }
}
