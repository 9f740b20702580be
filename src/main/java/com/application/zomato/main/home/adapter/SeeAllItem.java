/*
 * Payload of a see-all row: the section and its index among non-empty sections.
 */
package com.application.zomato.main.home.adapter;

import com.application.zomato.data.AdCategorySection2;

class SeeAllItem {
    AdCategorySection2 section;
    int position;
}
