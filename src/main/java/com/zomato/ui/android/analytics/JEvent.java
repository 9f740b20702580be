/*
 * Immutable analytics event made of a name plus six string slots, filled only through
 * JEventBuilder, where unset slots stay empty strings rather than null.
 */
package com.zomato.ui.android.analytics;

public class JEvent {

    final public String eventName;
    final public String var1;
    final public String var2;
    final public String var3;
    final public String var4;
    final public String var5;
    final public String var6;

    JEvent(JEventBuilder builder) {
        this.eventName = builder.eventName;
        this.var1 = builder.var1;
        this.var2 = builder.var2;
        this.var3 = builder.var3;
        this.var4 = builder.var4;
        this.var5 = builder.var5;
        this.var6 = builder.var6;
    }

    /**
     * Shortcut for the common case of an event name with only the first slot set.
     */
    public static JEvent of(String eventName, String var1) {
        return new JEventBuilder().eventName(eventName).var1(var1).build();
    }

    public static JEventBuilder builder() {
        return new JEventBuilder();
    }
}
