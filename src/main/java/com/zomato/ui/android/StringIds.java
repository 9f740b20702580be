/*
 * Copies string resource ids from the app's generated R.string class into constants, so UI library
 * code names StringIds fields instead of that class. Each right-hand side must exist in the app's
 * resources, or this class does not compile. Adding a string for the library means adding both the
 * resource and a line here.
 */
package com.zomato.ui.android;

/**
 * Ids of the string resources the UI library reads, taken from the app's R.
 */
public final class StringIds {

    /**
     * Entries are kept in alphabetical order of the resource name, and new ones should follow it.
     */
    public static final int emptycases_no_internet = com.application.zomato.R.string.emptycases_no_internet;
    public static final int error_try_again = com.application.zomato.R.string.error_try_again;
    public static final int facebook = com.application.zomato.R.string.facebook;
    /**
     * The iconfont_ strings hold glyphs for the typeface IconFont sets. They come in on and off
     * pairs: follow and followed, heart empty and filled, selected and unselected checkbox,
     * wishlist fill and thin.
     */
    public static final int iconfont_follow = com.application.zomato.R.string.iconfont_follow;
    public static final int iconfont_followed = com.application.zomato.R.string.iconfont_followed;
    public static final int iconfont_heart_empty = com.application.zomato.R.string.iconfont_heart_empty;
    public static final int iconfont_heart_filled = com.application.zomato.R.string.iconfont_heart_filled;
    public static final int iconfont_selected_checkbox = com.application.zomato.R.string.iconfont_selected_checkbox;
    public static final int iconfont_unselected_checkbox = com.application.zomato.R.string.iconfont_unselected_checkbox;
    public static final int iconfont_wishlist_fill = com.application.zomato.R.string.iconfont_wishlist_fill;
    public static final int iconfont_wishlist_thin = com.application.zomato.R.string.iconfont_wishlist_thin;
    /**
     * Counts come as separate one_ and many_ ids from R.string rather than from a plurals
     * resource, so the choice between singular and plural is made in code.
     */
    public static final int many_followers = com.application.zomato.R.string.many_followers;
    public static final int many_posts = com.application.zomato.R.string.many_posts;
    public static final int many_reviews = com.application.zomato.R.string.many_reviews;
    public static final int n_others = com.application.zomato.R.string.n_others;
    public static final int negative = com.application.zomato.R.string.negative;
    public static final int nothing_here_yet = com.application.zomato.R.string.nothing_here_yet;
    /**
     * Comment and like counts have one singular id and two plural ids each, numbered _1 and _2.
     */
    public static final int number_of_comment_1 = com.application.zomato.R.string.number_of_comment_1;
    public static final int number_of_comments_1 = com.application.zomato.R.string.number_of_comments_1;
    public static final int number_of_comments_2 = com.application.zomato.R.string.number_of_comments_2;
    public static final int number_of_like_photo_1 = com.application.zomato.R.string.number_of_like_photo_1;
    public static final int number_of_likes_photo_1 = com.application.zomato.R.string.number_of_likes_photo_1;
    public static final int number_of_likes_photo_2 = com.application.zomato.R.string.number_of_likes_photo_2;
    public static final int one_follower = com.application.zomato.R.string.one_follower;
    public static final int one_other = com.application.zomato.R.string.one_other;
    public static final int one_post = com.application.zomato.R.string.one_post;
    public static final int one_review = com.application.zomato.R.string.one_review;
    public static final int positive = com.application.zomato.R.string.positive;
    public static final int social_snippet_like = com.application.zomato.R.string.social_snippet_like;
    public static final int social_snippet_liked = com.application.zomato.R.string.social_snippet_liked;
    public static final int twitter = com.application.zomato.R.string.twitter;
    /**
     * with_user_1 to with_user_3 and with_user_n are four separate ids, chosen in code rather than
     * through a plurals resource.
     */
    public static final int with_user_1 = com.application.zomato.R.string.with_user_1;
    public static final int with_user_2 = com.application.zomato.R.string.with_user_2;
    public static final int with_user_3 = com.application.zomato.R.string.with_user_3;
    public static final int with_user_n = com.application.zomato.R.string.with_user_n;
    public static final int zbutton_default = com.application.zomato.R.string.zbutton_default;
    public static final int zbutton_order_online = com.application.zomato.R.string.zbutton_order_online;
    public static final int zbutton_submit = com.application.zomato.R.string.zbutton_submit;
}
