/*
 * Tests cover the review screen and adding a review. The screen's per-star counts, review total
 * and rating bar are checked against the three stored reviews, along with the first row's name,
 * comment and stars. A review is then submitted through AddReview, the stored record is checked,
 * and a reopened screen must show the updated counts. A second test shows that AddReview refuses a
 * review without a rating and one without a comment, and that neither reaches the server.
 */
package com.cyrimex.ejcdentistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrimex.ejcdentistry.Activity.AddReview;
import com.cyrimex.ejcdentistry.Activity.MainActivity;
import com.cyrimex.ejcdentistry.Activity.RatingReview;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Reviews. */
public class ReviewTest extends AppTestBase {
    /**
     * Count views ordered from one star to five; counts reads them in this order.
     */
    private static final int[] COUNTS = {R.id.tv_rating_prog_one, R.id.tv_rating__prog_two,
            R.id.tv_rating_prog_three, R.id.tv_rating_prog_four, R.id.tv_rating_prog_five};

    private RatingReview openReviews(MainActivity home) {
        click(home, R.id.tv_reviews);
        RatingReview screen = next(home, RatingReview.class);
        // An attached adapter marks the server's reviews as bound before the screen is read.
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.rating_user_list)).getAdapter() != null);
        return screen;
    }

    /** The counts per star, one to five, as the screen shows them. */
    private static String counts(RatingReview screen) {
        // Concatenating the digits makes the order meaningful: "00012" means one four-star and two
        // five-star reviews.
        StringBuilder shown = new StringBuilder();
        for (int id : COUNTS) {
            shown.append(text(screen, id));
        }
        return shown.toString();
    }

    @Test
    public void countsAndListsTheReviewsAndAddsOne() throws Exception {
        MainActivity home = home();
        RatingReview screen = openReviews(home);
        // "00012" adds up to the three reviews the total reports.
        assertEquals("00012", counts(screen));
        assertEquals("3 Reviews", text(screen, R.id.no_of_review));
        assertEquals(4.5f, ((RatingBar) screen.findViewById(R.id.rb_reviewNo)).getRating(), 0f);
        JSONObject first = server.stored("review").get(0);
        View row = ((RecyclerView) screen.findViewById(R.id.rating_user_list)).getChildAt(0);
        assertEquals(first.getString("name"), ((TextView) row.findViewById(R.id.tv_userName)).getText().toString());
        assertEquals(first.getString("review"), ((TextView) row.findViewById(R.id.tv_comment)).getText().toString());
        assertEquals(first.getInt("rating"), ((RatingBar) row.findViewById(R.id.ratingBar)).getRating(), 0f);

        click(screen, R.id.ll_add_review);
        AddReview add = next(screen, AddReview.class);
        ((RatingBar) add.findViewById(R.id.rb_rating)).setRating(3);
        type(add, R.id.et_comments, "Friendly, but I waited a while.");
        click(add, R.id.btn_submit);
        AlertDialog thanks = waitForDialog();
        assertEquals("Thank you for your review.", shadowOf(thanks).getMessage().toString());
        press(thanks);
        assertTrue(add.isFinishing());
        // Index 3 follows the three reviews stored before this one.
        JSONObject review = server.stored("review").get(3);
        // The four fields are compared as one string, so a failure shows all of them together.
        assertEquals("1|3|Friendly, but I waited a while.|Demo Patient", review.getString("provider_id") + "|"
                + review.getInt("rating") + "|" + review.getString("review") + "|" + review.getString("name"));

        // Reopening from the same home screen fetches the reviews again, including the new one.
        RatingReview again = openReviews(home);
        // The new three-star review raises the third digit: "00012" becomes "00112".
        assertEquals("00112", counts(again));
        assertEquals("4 Reviews", text(again, R.id.no_of_review));
    }

    @Test
    public void aReviewNeedsARatingAndAComment() throws Exception {
        logIn();
        AddReview add = open(AddReview.class);
        type(add, R.id.et_comments, "No stars");
        click(add, R.id.btn_submit);
        // The rating is checked before the comment: a comment without stars gives this toast.
        assertEquals("Please give a rating", ShadowToast.getTextOfLatestToast());
        ((RatingBar) add.findViewById(R.id.rb_rating)).setRating(5);
        // With a rating but an empty comment, the field shows an error, no dialog opens and the
        // store still holds three reviews.
        type(add, R.id.et_comments, "");
        click(add, R.id.btn_submit);
        assertEquals("Can't be blank", error(add, R.id.et_comments).toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(3, server.stored("review").size());
    }
}
