/*
 * Static helpers, chiefly for building styled, clickable text. buildUserNames turns a map of user
 * ids to names into a sentence from string resources, finds each shown name and the count of
 * others in it by indexOf, and lays colour, bold and one of the span classes over each; the spans
 * report ids or a caller object to an IndexValueListener. buildTaggedText swaps {uid:N} tags for
 * names with matching spans, and mapTagSpans reads the bold spans of such text back into ids. The
 * rest covers Crashlytics logging, action bar titles, an app-indexing view action, network state,
 * stream reading and a local account broadcast.
 */
package com.zomato.ui.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.Thing;
import com.zomato.core.utils.StringUtils;
import com.zomato.ui.android.ColorResources;
import com.zomato.ui.android.DimenResources;
import com.zomato.ui.android.StringIds;

import io.fabric.sdk.android.Fabric;

import java.io.InputStream;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Scanner;

/**
 * Holds no state; every member is static.
 */
public class SpanUtils {

    /**
     * Sends the throwable to Crashlytics only when it is non-null and Fabric has been initialized;
     * otherwise nothing happens.
     */
    public static void logException(Throwable ignored) {
        if (ignored != null && (Fabric.isInitialized())) {
            Crashlytics.logException(ignored);
        }
    }

    /**
     * Like logException, but the stack trace is printed for any non-null throwable even when
     * Fabric is not initialized.
     */
    public static void logAndPrintException(Throwable ignored) {
        if (ignored != null) {
            if (Fabric.isInitialized()) {
                Crashlytics.logException(ignored);
            }
            ignored.printStackTrace();
        }
    }

    /**
     * Styles the whole title with the regular font, white colour and the primary text size through
     * one CustomTypefaceSpan. Activities that are not an AppCompatActivity get nothing set. An
     * AppCompatActivity must have a support action bar, since ab is used without a null check.
     */
    public static void setActionBarTitle(final CharSequence title, Activity activity) {
        SpannableString s = new SpannableString(title);

        s.setSpan(new CustomTypefaceSpan(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular), activity.getResources().getColor(ColorResources.color_white), activity.getResources().getDimension(DimenResources.textview_primarytext)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (activity instanceof AppCompatActivity) {
            ActionBar ab = ((AppCompatActivity) activity).getSupportActionBar();
            // On devices flagged by isBuggyLgDevice only the plain string is set, so the font span
            // is dropped there.
            if(isBuggyLgDevice()) {
                ab.setTitle(s.toString());
            } else {
                ab.setTitle(s);
            }
            // Before Lollipop, the bar background is set to the primary colour explicitly.
            if (!com.zomato.core.model.DeviceUtils.isLollipopOrLater()) {
                ab.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, ColorResources.color_primary)));
            }
        }
    }

    /**
     * True only on API 17 (JELLY_BEAN_MR1) when the manufacturer name starts with "lg" in any
     * case. Any exception, such as one from a null manufacturer, yields false.
     */
    public static boolean isBuggyLgDevice() {
        boolean buggy = false;
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
                buggy = (Build.MANUFACTURER.toLowerCase().startsWith("lg"));
            }
        } catch (Exception ignored) {

        }

        return buggy;
    }

    /**
     * Returns null unless shareContent, which must be non-null, has both a non-empty title and a
     * non-empty short web URL; the description is added only when non-empty. Any Throwable from
     * the builders is logged and also gives null, so callers must handle a null action.
     */
    public static Action buildViewAction(com.zomato.core.model.ShareContent shareContent) {

        Action action = null;

        if (shareContent.getTitle() != null && !shareContent.getTitle().isEmpty()
                && shareContent.getWebShortUrl() != null && !shareContent.getWebShortUrl().isEmpty()) {
            try {
                Thing.Builder thingBuilder = new Thing.Builder()
                        .setName(shareContent.getTitle())
                        .setUrl(Uri.parse(shareContent.getWebShortUrl()));
                if (shareContent.getDescription() != null && !shareContent.getDescription().isEmpty()) {
                    thingBuilder.setDescription(shareContent.getDescription());
                }
                Thing object = thingBuilder.build();

                action = new Action.Builder(Action.TYPE_VIEW)
                        .setObject(object)
                        .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                        .build();
            } catch (Throwable t) {
                Crashlytics.logException(t);
            }
        }
        return action;
    }

    /**
     * Returns null for a null map and an empty builder for an empty one. Ids come from the key
     * set, so which users count as first and second follows the map's iteration order. A non-empty
     * userNamesText is used as given and only searched for names; an empty one is filled from the
     * with_user resource matching the count. A theme of 1401 picks white for the styled parts; any
     * other value picks darkest grey.
     */
    public static SpannableStringBuilder buildUserNames(Map<Integer, String> userNames, Context context, String userNamesText, Object listenerObject, final com.zomato.listeners.IndexValueListener listener, int theme) {

        SpannableStringBuilder ss = null;
        if (userNames != null) {

            final Integer[] userIds = userNames.keySet().toArray(new Integer[userNames.keySet().size()]);

            int colorId;
            if (theme == 1401) {
                colorId = ColorResources.color_white;
            } else {
                colorId = ColorResources.color_darkest_grey;
            }

            // Only the first two names are ever styled; from three users on, the rest are covered
            // by one other-users phrase that reports listenerObject when tapped.
            switch (userIds.length) {
                case 0:
                    ss = new SpannableStringBuilder("");
                    break;
                case 1:
                    if (StringUtils.isEmpty((CharSequence) userNamesText)) {
                        userNamesText = String.format(context.getResources().getString(StringIds.with_user_1), userNames.get(userIds[0]));
                    }
                    ss = new SpannableStringBuilder(userNamesText);

                    // indexOf finds only the first occurrence, so a name that appears twice is
                    // styled once. A name missing from a caller-supplied text gives -1 and is
                    // skipped. Each name must be non-null, as indexOf and length are called on it.
                    int start = userNamesText.indexOf(userNames.get(userIds[0]));

                    // Example: with the text "with Ana" and the name "Ana", start is 5, so the
                    // colour, bold and click spans cover 5 to 8.
                    if (start >= 0 && start < ss.length()) {
                        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), start, start + userNames.get(userIds[0]).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new StyleSpan(Typeface.BOLD), start, start + userNames.get(userIds[0]).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (listener != null) {
                            SingleUserSpan userSpan = new SingleUserSpan(listener, userIds);
                            ss.setSpan(userSpan, start, start + userNames.get(userIds[0]).toString().length(), ss.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    break;
                case 2:
                    if (StringUtils.isEmpty((CharSequence) userNamesText)) {
                        userNamesText = String.format(context.getResources().getString(StringIds.with_user_2), userNames.get(userIds[0]), userNames.get(userIds[1]));
                    }
                    ss = new SpannableStringBuilder(userNamesText);

                    // Each name is located on its own; if one is not found, only its spans are
                    // skipped.
                    int user1Start = userNamesText.indexOf(userNames.get(userIds[0]));
                    int user2Start = userNamesText.indexOf(userNames.get(userIds[1]));

                    if (user1Start >= 0 && user1Start < ss.length()) {
                        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), user1Start, user1Start + userNames.get(userIds[0]).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new StyleSpan(Typeface.BOLD), user1Start, user1Start + userNames.get(userIds[0]).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (listener != null) {
                            FirstOfTwoUserSpan userSpan = new FirstOfTwoUserSpan(listener, userIds);
                            ss.setSpan(userSpan, user1Start, user1Start + userNames.get(userIds[0]).length(), ss.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    if (user2Start >= 0 && user2Start < ss.length()) {
                        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), user2Start, user2Start + userNames.get(userIds[1]).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new StyleSpan(Typeface.BOLD), user2Start, user2Start + userNames.get(userIds[1]).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (listener != null) {
                            SecondOfTwoUserSpan userSpan = new SecondOfTwoUserSpan(listener, userIds);
                            ss.setSpan(userSpan, user2Start, user2Start + userNames.get(userIds[1]).length(), ss.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    break;
                case 3:
                    if (StringUtils.isEmpty((CharSequence) userNamesText)) {
                        // The default text is formatted with the first two names only; the third
                        // user is covered by the one_other phrase.
                        userNamesText = String.format(context.getResources().getString(StringIds.with_user_3), userNames.get(userIds[0]), userNames.get(userIds[1]));
                    }

                    // The phrase is looked up even for a caller-supplied text and is styled only
                    // if the text contains it verbatim.
                    String othersString = context.getResources().getString(StringIds.one_other);
                    ss = new SpannableStringBuilder(userNamesText);
                    user1Start = userNamesText.indexOf(userNames.get(userIds[0]));
                    user2Start = userNamesText.indexOf(userNames.get(userIds[1]));

                    if (user1Start >= 0 && user1Start < ss.length()) {
                        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), user1Start, user1Start + userNames.get(userIds[0]).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new StyleSpan(Typeface.BOLD), user1Start, user1Start + userNames.get(userIds[0]).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (listener != null) {
                            FirstOfThreeUserSpan userSpan = new FirstOfThreeUserSpan(listener, userIds);
                            ss.setSpan(userSpan, user1Start, user1Start + userNames.get(userIds[0]).length(), ss.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    if (user2Start >= 0 && user2Start < ss.length()) {
                        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), user2Start, user2Start + userNames.get(userIds[1]).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new StyleSpan(Typeface.BOLD), user2Start, user2Start + userNames.get(userIds[1]).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (listener != null) {
                            SecondOfThreeUserSpan userSpan = new SecondOfThreeUserSpan(listener, userIds);
                            ss.setSpan(userSpan, user2Start, user2Start + userNames.get(userIds[1]).length(), ss.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    // The label span reports listenerObject through onValueChanged rather than a
                    // user id, and it is attached only when listener is non-null.
                    OtherLabelSpan othersSpan = new OtherLabelSpan(listener, listenerObject);
                    if (userNamesText.contains(othersString)) {
                        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), userNamesText.indexOf(othersString), userNamesText.indexOf(othersString) + othersString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new StyleSpan(Typeface.BOLD), userNamesText.indexOf(othersString), userNamesText.indexOf(othersString) + othersString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (listener != null) {
                            ss.setSpan(othersSpan, userNamesText.indexOf(othersString), userNamesText.indexOf(othersString) + othersString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    break;
                default:
                    // Everyone after the first two counts as other. For example, five ids give an
                    // othersCount of 3, which fills both with_user_n and n_others.
                    int othersCount = userIds.length - 2;

                    if (StringUtils.isEmpty((CharSequence) userNamesText)) {
                        userNamesText = String.format(context.getResources().getString(StringIds.with_user_n), userNames.get(userIds[0]), userNames.get(userIds[1]), othersCount);
                    }

                    // This formatted phrase must occur verbatim in the text to be styled, so a
                    // caller text that words the count differently gets no count span.
                    String othersNString = String.format(context.getResources().getString(StringIds.n_others), othersCount);

                    ss = new SpannableStringBuilder(userNamesText);
                    user1Start = userNamesText.indexOf(userNames.get(userIds[0]));
                    user2Start = userNamesText.indexOf(userNames.get(userIds[1]));

                    if (user1Start >= 0 && user1Start < ss.length()) {
                        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), user1Start, user1Start + userNames.get(userIds[0]).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new StyleSpan(Typeface.BOLD), user1Start, user1Start + userNames.get(userIds[0]).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (listener != null) {
                            FirstOfManyUserSpan userSpan = new FirstOfManyUserSpan(listener, userIds);
                            ss.setSpan(userSpan, user1Start, user1Start + userNames.get(userIds[0]).length(), ss.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    if (user2Start >= 0 && user2Start < ss.length()) {
                        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), user2Start, user2Start + userNames.get(userIds[1]).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new StyleSpan(Typeface.BOLD), user2Start, user2Start + userNames.get(userIds[1]).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (listener != null) {
                            SecondOfManyUserSpan userSpan = new SecondOfManyUserSpan(listener, userIds);
                            ss.setSpan(userSpan, user2Start, user2Start + userNames.get(userIds[1]).length(), ss.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    OtherCountSpan countSpan = new OtherCountSpan(listener, listenerObject);

                    if (userNamesText.contains(othersNString)) {
                        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), userNamesText.indexOf(othersNString), userNamesText.indexOf(othersNString) + othersNString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new StyleSpan(Typeface.BOLD), userNamesText.indexOf(othersNString), userNamesText.indexOf(othersNString) + othersNString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (listener != null) {
                            ss.setSpan(countSpan, userNamesText.indexOf(othersNString), userNamesText.indexOf(othersNString) + othersNString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

            }
        }
        // Null only when userNames was null; every other path builds a builder.
        return ss;
    }

    /**
     * Returns an empty builder for null text, and the text unchanged without spans for a null map.
     * Otherwise each {uid:N} tag is replaced, one per pass, in a plain String copy and in the
     * builder at the same index; the String is used to find the next tag while the builder
     * collects the spans. Known ids become the name with darkest-grey colour, bold and, when
     * shouldUseTaps is set, a UidTagSpan. Unknown ids become the literal word Tag.
     */
    public static SpannableStringBuilder buildTaggedText(String taggedText, Map<Integer, String> userNames, boolean shouldUseTaps, final com.zomato.listeners.IndexValueListener tapsCallback, Context context) {

        SpannableStringBuilder taggedTextBuilder;

        if (taggedText == null) {
            taggedTextBuilder = new SpannableStringBuilder("");
        } else {

            taggedTextBuilder = new SpannableStringBuilder(taggedText);

            if (userNames != null) {

                // Ends once no tag remains, since each pass removes the first tag found.
                while (taggedText.contains("{uid:")) {
                    String tag = "{uid:";
                    int start = taggedText.indexOf(tag);
                    // With no closing brace, end is -1, the subSequence call throws, and the
                    // generic catch clears the result.
                    int end = taggedText.indexOf("}", start);
                    try {
                        // Example: "hi {uid:7}!" gives a start of 3 and an end of 9, so the id is
                        // the text from 8 to 9, "7". With 7 mapped to "Ana", the builder becomes
                        // "hi Ana!" with spans over 3 to 6.
                        int uid = Integer.parseInt((String) taggedText.subSequence(start + tag.length(), end));
                        if (userNames.containsKey(uid)) {
                            // The string and the builder both swap only this tag, so duplicate
                            // tags keep the two texts aligned.
                            taggedText = taggedText.substring(0, start) + userNames.get(uid) + taggedText.substring(end + 1);
                            taggedTextBuilder = taggedTextBuilder.replace(start, end + 1, userNames.get(uid));

                            // The span goes where the tag that was just replaced stood.
                            int labelStartIndex = start;
                            taggedTextBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorResources.color_darkest_grey)), labelStartIndex, labelStartIndex + userNames.get(uid).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            taggedTextBuilder.setSpan(new StyleSpan(Typeface.BOLD), labelStartIndex, labelStartIndex + userNames.get(uid).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (shouldUseTaps) {
                                UidTagSpan userSpan = new UidTagSpan(tapsCallback, uid);
                                taggedTextBuilder.setSpan(userSpan, labelStartIndex, labelStartIndex + userNames.get(uid).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        } else {
                            taggedText = taggedText.substring(0, start) + "Tag" + taggedText.substring(end + 1);
                            // end + "}".length() is end + 1, the same range the String replacement
                            // above removes.
                            taggedTextBuilder = taggedTextBuilder.replace(start, end + "}".length(), "Tag");
                        }
                    } catch (IllegalArgumentException e) {
                        // A non-numeric id throws NumberFormatException, a subclass of
                        // IllegalArgumentException. The whole result then becomes empty rather
                        // than partly converted, and the loop stops.
                        taggedTextBuilder = new SpannableStringBuilder("");
                        e.printStackTrace();
                        break;
                    } catch (Exception e) {
                        taggedTextBuilder = new SpannableStringBuilder("");
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }

        return taggedTextBuilder;
    }

    /**
     * Maps each bold tag span of text built by buildTaggedText back to its user id, so that an
     * edit of the text keeps its existing tags.
     */
    public static void mapTagSpans(SpannableStringBuilder taggedText, Map<Integer, String> userNames, Map<StyleSpan, Integer> tagMap) {
        // Every StyleSpan is checked, whatever its origin, and its covered text is compared with
        // each name. When several ids share that name the last one iterated wins, as put replaces
        // earlier entries. Spans whose text matches no name are left out of tagMap.
        for (StyleSpan span : taggedText.getSpans(0, taggedText.length(), StyleSpan.class)) {
            String name = taggedText.subSequence(taggedText.getSpanStart(span), taggedText.getSpanEnd(span)).toString();
            for (Map.Entry<Integer, String> tag : userNames.entrySet()) {
                if (name.equals(tag.getValue())) {
                    tagMap.put(span, tag.getKey());
                }
            }
        }
    }

    /**
     * Utility method to check network state
     *
     * @return boolean which represents the internet connection
     */
    public static boolean isNetworkConnected(final Context mContext) {
        // Looks only at the active network, whatever its type; the result is true when that
        // network exists and reports connected, false when there is none.
        boolean connected = false;
        ConnectivityManager connMgr = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo wifi = connMgr
                .getActiveNetworkInfo();
        if (wifi != null && wifi.isConnected()) {
            connected = true;
        }
        return connected;
    }

    public static String readStream(InputStream is) {
        String result = "";
        try {
            Scanner scanner = new Scanner(is);
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token, decoded with the platform default charset.
            result = scanner.useDelimiter("\\A").next();
        } catch (NoSuchElementException e) {
            // Thrown when the stream is empty
        }
        return result;
    }

    /**
     * Delivers a process-local broadcast with the action UpdateAccountFragment, carrying the data
     * bundle (which may be null) under the extra "bundle". Only receivers registered with
     * LocalBroadcastManager for that action get it.
     */
    public static void broadcastAccountUpdate(Context context, @Nullable Bundle data) {
        Intent intent = new Intent("UpdateAccountFragment");
        intent.putExtra("bundle", data);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
