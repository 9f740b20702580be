/*
 * Binds one comment, parsed by Gson from a JSON string into Comment2, to a CommentSnippet hosted
 * in a fresh BaseAppCompactActivity. It then finds the inflated views through ids in
 * ViewIdResources. The shared COMMENT puts HTML entities in both the text and the user name, and
 * the assertions expect them decoded, so entity handling is checked along with the binding. A
 * second, smaller JSON with zero likers covers the empty-likes case.
 */
package com.zomato.ui.android.Snippets;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;
import com.zomato.model.Comment2;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.TextViewType;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.ViewIdResources;
import com.zomato.ui.android.baseClasses.BaseAppCompactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * A comment row as the comment lists build it: its layout inflates the library's custom views
 * (ZTextViews typed from XML, the like snippet, icon fonts, the user image) and shows the comment
 * the server sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentSnippetTest {

    /**
     * likers 3 with is_liked true should show the count "3" and the word "Liked"; there is no
     * verified field, and the test expects the verified badge to stay GONE.
     */
    private static final String COMMENT = "{\"id\":7,\"text\":\"Try the &quot;dum&quot; biryani\","
            + "\"friendly_time\":\"2 hours ago\",\"likers\":3,\"is_liked\":true,"
            + "\"user\":{\"id\":1,\"name\":\"Asha &amp; Ravi\"}}";

    private CommentSnippet bind(String json) {
        Activity screen = Robolectric.buildActivity(BaseAppCompactActivity.class).setup().get();
        CommentSnippet snippet = new CommentSnippet(screen);
        screen.setContentView(snippet);
        // Every test parses its JSON the same way, so tests differ only in the JSON they pass.
        snippet.setComment(new Gson().fromJson(json, Comment2.class));
        return snippet;
    }

    private static String text(View root, int id) {
        // The cast throws ClassCastException if the id names some other view type, so each text
        // check also checks that the view is a ZTextView.
        return ((ZTextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCommentWithItsAuthorTimeAndLikes() {
        CommentSnippet snippet = bind(COMMENT);

        assertEquals("Asha & Ravi", text(snippet, ViewIdResources.comment_snippet_name));
        assertEquals("Try the \"dum\" biryani", text(snippet, ViewIdResources.comment_snippet_comment));
        assertEquals("2 hours ago", text(snippet, ViewIdResources.comment_snippet_time));
        assertEquals("3", text(snippet, ViewIdResources.like_snippet_count));
        assertEquals("Liked", text(snippet, ViewIdResources.like_snippet_text));
        assertEquals(View.GONE, snippet.findViewById(ViewIdResources.comments_user_image_verified).getVisibility());
    }

    @Test
    public void textViewsTakeTheirTypeFromTheLayout() {
        CommentSnippet snippet = bind(COMMENT);

        assertEquals(TextViewType.TITLE, ((ZTextView) snippet.findViewById(ViewIdResources.comment_snippet_name)).getTextViewType());
        assertEquals(TextViewType.BODY, ((ZTextView) snippet.findViewById(ViewIdResources.comment_snippet_comment)).getTextViewType());
        assertEquals(TextViewType.TINY, ((ZTextView) snippet.findViewById(ViewIdResources.comment_snippet_time)).getTextViewType());
    }

    @Test
    public void aCommentWithoutLikesShowsOnlyTheLikeAction() {
        // A minimal comment: no is_liked, no friendly_time, and a user without an id. Zero likers
        // is expected to hide both the count and the heart, and to show only the word "Like".
        CommentSnippet snippet = bind("{\"id\":8,\"text\":\"ok\",\"likers\":0,\"user\":{\"name\":\"Dev\"}}");

        assertEquals("Like", text(snippet, ViewIdResources.like_snippet_text));
        assertEquals(View.GONE, snippet.findViewById(ViewIdResources.like_snippet_count).getVisibility());
        assertEquals(View.GONE, ((IconFont) snippet.findViewById(ViewIdResources.like_snippet_heart)).getVisibility());
    }
}
