/*
 * Mutable fluent builder for JEvent: each setter stores one string and returns the same builder,
 * and build() copies the current values into a new JEvent. Most methods are aliases that route to
 * eventName or one of the six slots, so several names write the same field and the last call wins.
 */
package com.zomato.ui.android.analytics;

public final class JEventBuilder {
    /**
     * Every field starts as an empty string, so unset slots are dropped when JumboAnalytics turns
     * the event into JSON, while an unset event name is sent as an empty ename.
     */
    String eventName = "";
    String var1 = "";
    String var2 = "";
    String var3 = "";
    String var4 = "";
    String var5 = "";
    String var6 = "";

    /**
     * Package-private, so callers outside the package get builders through JEvent.builder().
     */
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


    /**
     * The builder stays usable after build(), and later setter calls do not change a JEvent
     * already built, since its fields are final copies.
     */
    public JEvent build() {
        return new JEvent(this);
    }

    public JEventBuilder setEventName(final String eventName) {
        return eventName(eventName);
    }

    /**
     * Names used by the category/action/label/value style callers: the category is the event
     * name, and action, label and value fill var1, var2 and var3.
     */
    public JEventBuilder category(final String category) {
        return eventName(category);
    }

    public JEventBuilder setCategory(final String category) {
        return eventName(category);
    }

    public JEventBuilder setName(final String name) {
        return eventName(name);
    }

    public JEventBuilder action(final String action) {
        return var1(action);
    }

    public JEventBuilder setAction(final String action) {
        return var1(action);
    }

    public JEventBuilder label(final String label) {
        return var2(label);
    }

    public JEventBuilder setLabel(final String label) {
        return var2(label);
    }

    public JEventBuilder value(final String value) {
        return var3(value);
    }

    /**
     * Like value(), this writes var3, the same slot as thirdValue and setValue3; when several of
     * these are called, only the last value is kept.
     */
    public JEventBuilder setValue(final String value) {
        return var3(value);
    }

    public JEventBuilder setVar1(final String var1) {
        return var1(var1);
    }

    public JEventBuilder setVar2(final String var2) {
        return var2(var2);
    }

    public JEventBuilder setVar3(final String var3) {
        return var3(var3);
    }

    public JEventBuilder setVar4(final String var4) {
        return var4(var4);
    }

    public JEventBuilder setVar5(final String var5) {
        return var5(var5);
    }

    public JEventBuilder setVar6(final String var6) {
        return var6(var6);
    }

    /**
     * setValue1 to setValue3 and setValue6 write var1 to var3 and var6 directly by index.
     */
    public JEventBuilder setValue1(final String value) {
        return var1(value);
    }

    public JEventBuilder setValue2(final String value) {
        return var2(value);
    }

    public JEventBuilder setValue3(final String value) {
        return var3(value);
    }

    public JEventBuilder setValue6(final String value) {
        return var6(value);
    }

    /**
     * Ordinal aliases: primary and first write var1, secondary and second write var2, third writes
     * var3, fourth writes var4, sixth writes var6; var5 is reachable only through var5 and
     * setVar5.
     */
    public JEventBuilder primaryValue(final String value) {
        return var1(value);
    }

    public JEventBuilder firstValue(final String value) {
        return var1(value);
    }

    public JEventBuilder secondaryValue(final String value) {
        return var2(value);
    }

    public JEventBuilder secondValue(final String value) {
        return var2(value);
    }

    public JEventBuilder thirdValue(final String value) {
        return var3(value);
    }

    public JEventBuilder fourthValue(final String value) {
        return var4(value);
    }

    public JEventBuilder sixthValue(final String value) {
        return var6(value);
    }
}
