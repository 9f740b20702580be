package com.library.zomato.ordering.gallery;

import android.content.Intent;
import android.widget.LinearLayout;

import com.application.zomato.gallery.ZPhotoImageView;
import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.R;
import com.zomato.model.Photo2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertTrue;

/** The ordering SDK's photo gallery, opened from a restaurant page with the photos it passes: it lays out a page per photo. */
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZGallery.class)
                .putExtra("source", ZGallery.FROM_RESTAURANT_PAGE).putExtra("photos", photos)
                .putExtra("total_photo_count", 1).putExtra("position", 0);
        ZGallery gallery = Robolectric.buildActivity(ZGallery.class, intent).setup().visible().get();

        OrderingTestSupport.waitFor(() -> gallery.pager.findViewWithTag(0) != null);
        LinearLayout page = (LinearLayout) gallery.pager.findViewWithTag(0);
        assertTrue(page.findViewById(R.id.zphoto_photo) instanceof ZPhotoImageView);
    }
}
