package com.library.zomato.ordering;

/**
 * Menu resource IDs use type byte 0x0F, so 2131689472 is 0x7F0F0000, entry 0. Pass them where a
 * menu resource is expected, not a layout.
 */
public final class R$menu {
    public static final int action_address = 2131689472;
    public static final int action_delete_address = 2131689473;
    public static final int action_delete_favorite = 2131689474;
    public static final int action_item_text = 2131689475;
    public static final int comments_action = 2131689476;
    public static final int hotline_article_detail_list = 2131689477;
    public static final int hotline_articles_list = 2131689478;
    public static final int hotline_categories_list = 2131689479;
    public static final int hotline_conversation_detail = 2131689480;

    /**
     * All members are static.
     */
    public R$menu() {
    }
}
