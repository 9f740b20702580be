/*
 * One transaction as four strings (type, display text, added-on time and display amount), each
 * empty by default; nothing is parsed, so times and amounts stay text.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

public class ZTransaction implements Serializable {

    private String transaction_type = "";
    private String display_text = "";
    private String added_on = "";
    private String display_amount = "";

    public void setTransaction_type(String transaction_type){
        this.transaction_type = transaction_type;
    }
    public String getTransaction_type(){
        return this.transaction_type;
    }
    public void setDisplay_text(String display_text){
        this.display_text = display_text;
    }
    public String getDisplay_text(){
        return this.display_text;
    }
    public void setAdded_on(String added_on){
        this.added_on = added_on;
    }
    public String getAdded_on(){
        return this.added_on;
    }
    public void setDisplay_amount(String display_amount){
        this.display_amount = display_amount;
    }
    public String getDisplay_amount(){
        return this.display_amount;
    }

    /**
     * A String, so match it against getTransaction_type() with equals, which is case-sensitive.
     */
    public static final String TYPE_PURCHASE = "Purchase";
 }
