/*
 * Tab description read by Gson, with one title per locale variant plus display and filter
 * settings. getLocalizedTitle picks a title from the default Locale's language and country, and
 * getDisplayTitle prefers the short title over it.
 */
package com.zomato.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.core.utils.StringUtils;

import java.io.Serializable;
import java.util.Locale;

public class TabItem implements Serializable {

    @Expose @SerializedName("type") String type = "";
    @Expose @SerializedName("real_id") int realId = 0;
    @Expose @SerializedName("order") int order = 0;
    @Expose @SerializedName("city_id") String cityId = "";
    @Expose @SerializedName("color") String color = "";
    @Expose @SerializedName("title") String title = "";
    @Expose @SerializedName("title_en") String titleEn = "";
    @Expose @SerializedName("title_tr") String titleTr = "";
    @Expose @SerializedName("title_id") String titleId = "";
    @Expose @SerializedName("title_por") String titlePor = "";
    @Expose @SerializedName("title_pt") String titlePt = "";
    @Expose @SerializedName("title_es") String titleEs = "";
    @Expose @SerializedName("title_es_cl") String titleEsCl = "";
    @Expose @SerializedName("title_cs") String titleCs = "";
    @Expose @SerializedName("title_sk") String titleSk = "";
    /**
     * Unlike the other titles it has no initial value, so it may be null; the Polish branch tests
     * it with isNotEmpty rather than equals.
     */
    @Expose @SerializedName("title_pl") String titlePl;
    @Expose @SerializedName("title_it") String titleIt = "";
    @Expose @SerializedName("time_preference") String timePreference = "";
    @Expose @SerializedName("filter_param") String filterParam = "";
    @Expose @SerializedName("title_short") String titleShort = "";
    /**
     * Mapped as a JSON boolean, while showTabs next to it is an int and is returned as is.
     */
    @Expose @SerializedName("show_in_tabs_bar")
    boolean showInTabsBar;
    @Expose @SerializedName("show_tabs")
    int showTabs;
    @Expose @SerializedName("icon_image_url") String iconImageUrl;

    /**
     * With isFullTitle false the default title is returned at once. Otherwise the branches are
     * tried top to bottom, and the first one whose language and country match and whose title is
     * non-empty wins. If none matches, the default title is used.
     */
    public String getLocalizedTitle(boolean isFullTitle) {
        if (isFullTitle) {
            String current = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();

            if (current.equals("tr") && !titleTr.equals("")) {
                return titleTr;
            } else if (current.equals("pt") && country.equalsIgnoreCase("PT") && !titlePt.equals("")) {
                return titlePt;
            } else if (current.equals("in") && !titleId.equals("")) {
                return titleId;
            } else if (current.equals("en") && !titleEn.equals("")) {
                return titleEn;
            } else if (current.equals("pt") && country.equalsIgnoreCase("BR") && !titlePor.equals("")) {
                return titlePor;
            } else if (current.equals("pt") && !titlePt.equals("")) {
                return titlePt;
            } else if (current.equals("es") && country.equalsIgnoreCase("CL") && !titleEsCl.equals("")) {
                return titleEsCl;
            } else if (current.equals("es") && !titleEs.equals("")) {
                return titleEs;
            } else if (current.equals("cs") && !titleCs.equals("")) {
                return titleCs;
            } else if (current.equals("sk") && !titleSk.equals("")) {
                return titleSk;
            } else if (current.equals("pl") && StringUtils.isNotEmpty(titlePl)) {
                return titlePl;
            } else if(current.equals("it") && !titleIt.equals("")) {
                return titleIt;
            } else {
                return title;
            }
        } else {
            return title;
        }
    }

    public String getFilterParam() {
        return filterParam;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDisplayTitle() {
        // A non-empty titleShort is returned as is. An empty one makes this return the full
        // localized title.
        return StringUtils.isNotEmpty(titleShort) ? getTitleShort() : getLocalizedTitle(true);
    }

    public String getTitleShort() {
        return titleShort;
    }

    public void setTitleShort(String titleShort) {
        this.titleShort = titleShort;
    }

    public int getShowTabs() {
        return showTabs;
    }

    public boolean isShowInTabsBar() {
        return showInTabsBar;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }
}
