/*
 * Heading, description and image URL copied from a section for its category row.
 */
package com.application.zomato.main.home.adapter;

public class SearchCategoryRow {

    public String title;
    public String subtitle;
    public String imageUrl;

}
