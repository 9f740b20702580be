/*
 * Robolectric tests of the ordering SDK's photo gallery and its comments screen. Each test signs a
 * user in with OrderingTestSupport.start and builds Photo2, UserDetails, Restaurant2 and Comment2
 * objects by hand. These are passed in the Intent extras, so the screens run on the objects given
 * to them. ZGallery gets a list of photos with a position, and ZPhotoCommentsLikes gets a single
 * photo under "zphoto". Without that extra it finishes itself.
 */
package com.library.zomato.ordering.gallery;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomato.gallery.ZPhotoImageView;
import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.R;
import com.zomato.model.Comment2;
import com.zomato.model.Photo2;
import com.zomato.model.Restaurant2;
import com.zomato.model2.UserDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The ordering SDK's photo gallery, opened from a restaurant page with the photos it passes, lays out
 * a page per photo; its comments screen lists the comments of the photo it is handed.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderingGalleryTest {

    @Test
    public void laysOutAPageForThePassedPhoto() {
        OrderingTestSupport.start(OrderingTestSupport.USER);
        Photo2 photo = new Photo2();
        photo.setId("8001");
        photo.setActiveFlag(true);
        ArrayList<Photo2> photos = new ArrayList<Photo2>();
        photos.add(photo);
        // The ArrayList is passed as a Serializable extra; position 0 with a total of 1 opens the
        // only photo.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZGallery.class)
                .putExtra("source", ZGallery.FROM_RESTAURANT_PAGE).putExtra("photos", photos)
                .putExtra("total_photo_count", 1).putExtra("position", 0);
        // visible() attaches the window so the pager lays out its pages.
        ZGallery gallery = Robolectric.buildActivity(ZGallery.class, intent).setup().visible().get();

        // The page for position 0 carries tag 0 once the pager has built it.
        OrderingTestSupport.waitFor(() -> gallery.pager.findViewWithTag(0) != null);
        LinearLayout page = (LinearLayout) gallery.pager.findViewWithTag(0);
        assertTrue(page.findViewById(R.id.zphoto_photo) instanceof ZPhotoImageView);
    }

    @Test
    public void headsAUsersPhotoWithTheUserAndRestaurant() {
        OrderingTestSupport.start(OrderingTestSupport.USER);
        UserDetails user = new UserDetails();
        user.setId(2);
        user.setName("Asha");
        Restaurant2 restaurant = new Restaurant2();
        restaurant.setId(16);
        restaurant.setName("Pizza Palace");
        Photo2 photo = new Photo2();
        photo.setId("8001");
        photo.setActiveFlag(true);
        photo.setUser(user);
        photo.setRestaurant(restaurant);
        ArrayList<Photo2> photos = new ArrayList<Photo2>();
        photos.add(photo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZGallery.class)
                .putExtra("source", ZGallery.FROM_RESTAURANT_PAGE).putExtra("photos", photos)
                .putExtra("total_photo_count", 1).putExtra("position", 0);
        ZGallery gallery = Robolectric.buildActivity(ZGallery.class, intent).setup().visible().get();

        // The status for position 0 is set by hand and fillStuff(0) is called directly, so the
        // info line is filled without waiting on the pager.
        gallery.asyncStatus[0] = true;
        gallery.fillStuff(0);
        // The info line joins the photo's user name and restaurant name with " at ".
        assertEquals("Asha at Pizza Palace", ((TextView) gallery.findViewById(R.id.gallery_image_info)).getText().toString());
    }

    @Test
    public void listsThePhotosComment() {
        OrderingTestSupport.start(OrderingTestSupport.USER);
        UserDetails user = new UserDetails();
        user.setId(2);
        user.setName("Asha");
        Comment2 comment = new Comment2();
        comment.setId(51);
        comment.setText("Lovely crust");
        comment.setUser(user);
        ArrayList<Comment2> comments = new ArrayList<Comment2>();
        comments.add(comment);
        Photo2 photo = new Photo2();
        photo.setId("8001");
        photo.setActiveFlag(true);
        photo.setComments(comments);
        photo.setCommentsCount(1);
        // The photo with its one comment is passed under "zphoto".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZPhotoCommentsLikes.class).putExtra("zphoto", photo);
        ZPhotoCommentsLikes screen = Robolectric.buildActivity(ZPhotoCommentsLikes.class, intent).setup().get();

        ListView list = (ListView) screen.findViewById(R.id.zphoto_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Lovely crust", ((TextView) row.findViewById(R.id.comments_text)).getText().toString());
        assertEquals("Asha", ((TextView) row.findViewById(R.id.comments_user_name)).getText().toString());
    }

    @Test
    public void closesWhenOpenedWithoutAPhoto() {
        OrderingTestSupport.start(OrderingTestSupport.USER);
        // The Intent has no "zphoto" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZPhotoCommentsLikes.class);
        ZPhotoCommentsLikes screen = Robolectric.buildActivity(ZPhotoCommentsLikes.class, intent).setup().get();

        // The screen ends itself; waitFor polls isFinishing until it turns true.
        OrderingTestSupport.waitFor(screen::isFinishing);
    }

    @Test
    public void showsACommentInARowReusedFromAHiddenOne() {
        OrderingTestSupport.start(OrderingTestSupport.USER);
        UserDetails user = new UserDetails();
        user.setId(2);
        user.setName("Asha");
        Comment2 hidden = new Comment2();
        // The first comment has id -1, a comment the adapter hides; the real comment comes second.
        hidden.setId(-1);
        Comment2 comment = new Comment2();
        comment.setId(51);
        comment.setText("Lovely crust");
        comment.setUser(user);
        ArrayList<Comment2> comments = new ArrayList<Comment2>();
        comments.add(hidden);
        comments.add(comment);
        Photo2 photo = new Photo2();
        photo.setId("8001");
        photo.setActiveFlag(true);
        photo.setComments(comments);
        photo.setCommentsCount(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZPhotoCommentsLikes.class).putExtra("zphoto", photo);
        ZPhotoCommentsLikes screen = Robolectric.buildActivity(ZPhotoCommentsLikes.class, intent).setup().get();

        ListView list = (ListView) screen.findViewById(R.id.zphoto_list);
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The row is first bound to the hidden comment at 0, then the same view is reused for
        // position 1; it must become VISIBLE again and show the text, not stay hidden from the
        // earlier bind.
        View row = adapter.getView(0, null, list);
        row = adapter.getView(1, row, list);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("Lovely crust", ((TextView) row.findViewById(R.id.comments_text)).getText().toString());
    }
}
