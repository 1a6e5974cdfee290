/*
 * Four independent screen checks. The offers screen must show the first stored offer's
 * description. The blog must open each of its four posts as its own activity, with distinct
 * titles, and close each one through its back row. The video screen must answer start with a
 * Coming Soon dialog. The insurance adapter, hosted in a bare activity, must render item and price
 * rows, keep a typed edit and append a row.
 */
package com.cyrimex.ejcdentistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrimex.ejcdentistry.Activity.MainActivity;
import com.cyrimex.ejcdentistry.Activity.OfferScreen;
import com.cyrimex.ejcdentistry.Activity.VideoAppoinment;
import com.cyrimex.ejcdentistry.Adapter.AddInsuranceAdapter;
import com.cyrimex.ejcdentistry.Dataprovider.AddInsuranceData;
import com.cyrimex.ejcdentistry.DentalXChange.Blog1;
import com.cyrimex.ejcdentistry.DentalXChange.Blog2;
import com.cyrimex.ejcdentistry.DentalXChange.Blog3;
import com.cyrimex.ejcdentistry.DentalXChange.Blog4;
import com.cyrimex.ejcdentistry.DentalXChange.DentalXChange;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/** Offers, the dental blog, the video appointment and the insurance rows. */
public class OffersBlogVideoAndInsuranceTest extends AppTestBase {

    @Test
    public void offersShowTheServersOffer() throws Exception {
        MainActivity home = home();
        click(home, R.id.tv_offers);
        OfferScreen offers = next(home, OfferScreen.class);
        String offer = server.stored("offer").get(0).getString("description");
        // The offer text arrives only after the server responds, so the test polls rather than
        // reading it once.
        waitFor(() -> text(offers, R.id.tv_offer).equals(offer));
    }

    @Test
    public void theBlogOpensEachPost() throws Exception {
        MainActivity home = home();
        click(home, R.id.tv_blog);
        DentalXChange blog = next(home, DentalXChange.class);
        int[] rows = {R.id.ll_blog1, R.id.ll_blog2, R.id.ll_blog3, R.id.ll_blog4};
        // Kept parallel to rows: tapping rows[i] must open posts[i].
        Class<?>[] posts = {Blog1.class, Blog2.class, Blog3.class, Blog4.class};
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < rows.length; i++) {
            click(blog, rows[i]);
            Activity post = next(blog, posts[i].asSubclass(Activity.class));
            // The title is read as the second child of the back row's parent layout; collecting
            // the titles in a set lets the final count show that the four posts differ.
            ViewGroup page = (ViewGroup) post.findViewById(R.id.ll_back).getParent();
            titles.add(((TextView) page.getChildAt(1)).getText().toString());
            click(post, R.id.ll_back);
            assertTrue(post.isFinishing());
        }
        assertEquals(4, titles.size());
    }

    @Test
    public void videoIsComingSoon() throws Exception {
        MainActivity home = home();
        click(home, R.id.tv_video);
        VideoAppoinment video = next(home, VideoAppoinment.class);
        click(video, R.id.ll_startvideo);
        AlertDialog soon = waitForDialog();
        assertEquals("Coming Soon", shadowOf(soon).getMessage().toString());
        press(soon);
        assertFalse(soon.isShowing());
    }

    @Test
    public void insuranceRowsShowItemAndPriceAndAppendOne() {
        // A plain Activity hosts the list, so the adapter is exercised without any app screen
        // around it.
        Activity activity = open(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        List<AddInsuranceData> items = new ArrayList<>();
        AddInsuranceData dental = new AddInsuranceData();
        dental.setEdittext_item("Dental");
        dental.setEdittext_price("900");
        items.add(dental);
        AddInsuranceAdapter adapter = new AddInsuranceAdapter(activity, items);
        list.setAdapter(adapter);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Dental 900", row(list, 0));
        ((EditText) list.getChildAt(0).findViewById(R.id.dental_money)).setText("950");
        adapter.newAddeddata("Vision", "250");
        waitFor(() -> list.getChildCount() == 2);
        // Two items show that newAddeddata appended to the same list passed to the adapter.
        assertEquals(2, items.size());
        assertEquals("Dental 950", row(list, 0));
        assertEquals("Vision 250", row(list, 1));
    }

    /**
     * Joins item and price with a space, so Dental and 900 read as "Dental 900".
     */
    private static String row(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        return ((EditText) row.findViewById(R.id.et_dental)).getText() + " "
                + ((EditText) row.findViewById(R.id.dental_money)).getText();
    }
}
