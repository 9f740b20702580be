/*
 * One date range parsed by Gson, holding display dates, a text line and its pages, with each page
 * held in its own wrapper.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DateRangePages implements Serializable {
	@Expose
	@SerializedName("friendly_start_date")
	String friendlyStartDate;
	
	@Expose
	@SerializedName("friendly_end_date")
	String friendlyEndDate;

	@Expose
	@SerializedName("text")
    String text;

	@Expose
	@SerializedName("pages")
	ArrayList<PageWrapper> pages;

    /**
     * Unwraps each PageWrapper into a new list in the same order. pages has no default, so a reply
     * without that key makes the loop throw NullPointerException.
     */
    public ArrayList<PageImage> getPages() {
        ArrayList<PageImage> ret = new ArrayList<PageImage>();

        for (PageWrapper wrapper : this.pages) {
            ret.add(wrapper.getPage());
        }

        return ret;
    }

    public String getText() {
        return text;
    }

	public String getFriendlyStartDate() {
		return friendlyStartDate;
	}

	public String getFriendlyEndDate() {
		return friendlyEndDate;
	}
}
