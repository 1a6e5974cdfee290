/*
 * Tests drive the gallery from the home screen and check that each thumbnail opens a zoom dialog
 * showing the bitmap loaded for its own image address on the local test server. openGallery waits
 * until the gallery is ready before returning. opens performs the tap, the picture check and the
 * cancel for one thumbnail. The second test uploads a PNG straight through the Retrofit upload
 * service, bypassing the UI, and then expects that upload on the first thumbnail. Both tests read
 * the server's stored "gallery" records, treating the last one as the newest.
 */
package com.cyrimex.ejcdentistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.cyrimex.ejcdentistry.Activity.GalleryActivt;
import com.cyrimex.ejcdentistry.Activity.MainActivity;
import com.cyrimex.ejcdentistry.Activity.TouchImageView;
import com.cyrimex.ejcdentistry.Fileupload.FileUploadService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Retrofit;

/** The gallery, and a file uploaded through FileUploadService joins it. */
public class GalleryTest extends AppTestBase {
    /**
     * The seven thumbnail views in on-screen order; position i is paired with the i-th newest
     * stored gallery record.
     */
    private static final int[] THUMBNAILS = {R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6, R.id.img7};

    private GalleryActivt openGallery() throws Exception {
        MainActivity home = home();
        click(home, R.id.tv_gallery);
        GalleryActivt gallery = next(home, GalleryActivt.class);
        // img7 is the last thumbnail, so once it has a click listener every thumbnail does, and
        // taps made after this return reach bound views.
        waitFor(() -> gallery.findViewById(R.id.img7).hasOnClickListeners());
        return gallery;
    }

    /** Taps the thumbnail, checks that its dialog shows the picture of that address, and cancels it. */
    private void opens(GalleryActivt gallery, int thumbnail, String image) {
        click(gallery, thumbnail);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TouchImageView view = dialog.findViewById(R.id.touchimageview);
        // The address must match exactly the URI under which the image loader cached the bitmap,
        // or the cache lookup below finds nothing.
        String url = "http://127.0.0.1:" + server.port() + "/images/" + image;
        // Passing only when the dialog's drawable is one of the bitmaps cached for this address
        // ties the shown picture to this image, not to any picture that happened to load.
        waitFor(() -> {
            List<Bitmap> loaded = MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache());
            return view.getDrawable() instanceof BitmapDrawable && loaded.contains(((BitmapDrawable) view.getDrawable()).getBitmap());
        });
        dialog.findViewById(R.id.cancle).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachThumbnailOpensItsPicture() throws Exception {
        GalleryActivt gallery = openGallery();
        List<JSONObject> pictures = server.stored("gallery");
        for (int i = 0; i < THUMBNAILS.length; i++) {
            // Thumbnails run newest first: with ten stored records, img1 gets index 9 and img7
            // gets index 3.
            opens(gallery, THUMBNAILS[i], pictures.get(pictures.size() - 1 - i).getString("image"));
        }
    }

    @Test
    public void anUploadedFileShowsInTheGallery() throws Exception {
        // The base URL ends with "/" so the service's relative path resolves under it, sending the
        // upload directly to the test server.
        FileUploadService service = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + server.port() + "/")
                .build().create(FileUploadService.class);
        // The path is resolved against the working directory the tests run in.
        byte[] png = Files.readAllBytes(Paths.get("stubs/images/provider2.png"));
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", "smile.png",
                RequestBody.create(MediaType.parse("image/png"), png));
        String answer = service.upload(RequestBody.create(MediaType.parse("text/plain"), "My smile"), file)
                .execute().body().string();
        assertEquals("yes", new JSONObject(answer).getString("status"));
        List<JSONObject> pictures = server.stored("gallery");
        // A new upload is appended last, which makes it the newest record, so the gallery should
        // show it on img1.
        JSONObject upload = pictures.get(pictures.size() - 1);
        assertEquals("My smile", upload.getString("description"));

        opens(openGallery(), R.id.img1, upload.getString("image"));
    }
}
