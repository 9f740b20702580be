/*
 * Serializable description of one promotional banner: restaurant and banner ids, tagline,
 * deeplink, title, subtitle, two image strings, button text, an optional ZMenuItem and a type
 * string. The three constants name the banner kinds that bannerType can hold. Apart from
 * bannerType, every object field starts null until its setter is called.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

public class ZBanner implements Serializable {

    public static final String BANNER_NORMAL = "banner";
    public static final String BANNER_EXPRESS_MEAL = "express_item";
    public static final String BANNER_RESTAURANT = "restaurant_banner";

    private int resId;
    private int bannerId;
    private String tagline;
    private String deeplink;
    private String title;
    private String subTitle;
    /**
     * The field and its getter are spelled getBannerBackroundImage, while the setter is
     * setBannerBackgroundImage. Callers must use each name exactly as written.
     */
    private String bannerBackroundImage;
    private String bannerImage;
    private String buttonText;
    /**
     * Held by reference and null unless setMenuItem is called, so code reading it must handle
     * null.
     */
    private ZMenuItem menuItem;
    /**
     * Starts as empty text, so a new banner equals none of BANNER_NORMAL, BANNER_EXPRESS_MEAL or
     * BANNER_RESTAURANT until a type is set.
     */
    private String bannerType = "";

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public String getTagline() {
        return tagline;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }


    public String getBannerBackroundImage() {
        return bannerBackroundImage;
    }

    public void setBannerBackgroundImage(String bannerBackroundImage) {
        this.bannerBackroundImage = bannerBackroundImage;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public ZMenuItem getMenuItem() {
        return menuItem;
    }

    public void setMenuItem(ZMenuItem menuItem) {
        this.menuItem = menuItem;
    }

    public String getBannerType() {
        return bannerType;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
