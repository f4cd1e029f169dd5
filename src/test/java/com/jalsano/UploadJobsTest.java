/*
 * Exercises the wallpaper upload form end to end against the test server. open signs in, reaches
 * the upload screen through Home's drawer and waits for the colour list and category spinner to
 * fill; pickImage, chooseColours and submit then fill in and send the form. recent reads the
 * server's recent list back over HTTP to check what was stored. The form lives on the fragment
 * that open stores in the upload and fragment fields, so open must run before every other helper.
 */
package com.jalsano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsano.Activities.HomeActivity;
import com.jalsano.Activities.UploadActivity;
import com.jalsano.app.R;

import app.core.utils.SessionManager;
import app.wallpapers.UploadImageFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.concurrent.Callable;

public class UploadJobsTest extends AppTest {

    /**
     * Set by open and read by every other helper.
     */
    UploadActivity upload;
    UploadImageFragment fragment;

    /** Signs in as the given user, opens Upload from Home's drawer and waits for colours and categories. */
    void open(String userId) throws Exception {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setLoggedIn(true);
        session.setUserId(userId);
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.uploadll).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(UploadActivity.class.getName(), intent.getComponent().getClassName());
        upload = start(UploadActivity.class, intent);
        // The upload screen has a single tab, so its first fragment is the image form.
        fragment = (UploadImageFragment) upload.getSupportFragmentManager().getFragments().get(0);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Eight colours, and six spinner entries with the "Select a Category" prompt at
                // position 0, show that both server requests were answered.
                return fragment.colorList.size() == 8 && fragment.categorySpinner.getCount() == 6;
            }
        });
    }

    /** Browse: the picker answers with a picture file. */
    void pickImage() {
        fragment.browseButton.performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The chooser is answered directly with a file Uri, as a gallery picker would return it.
        shadowOf(upload).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/data/images/w1.png"))));
    }

    /** Opens the colour dialog, ticks the given rows and presses OK. */
    void chooseColours(int... rows) throws Exception {
        fragment.selectColorButton.performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        final RecyclerView list = dialog.findViewById(R.id.colorrv);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        for (int row : rows) {
            // Scrolling, then idling the main looper, lays out the row so its view holder exists;
            // a row still off screen would give null.
            list.scrollToPosition(row);
            shadowOf(Looper.getMainLooper()).idle();
            list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.brand_select).performClick();
        }
        dialog.findViewById(R.id.okbtn).performClick();
    }

    void submit() {
        // Clearing earlier toasts means toast() reports only what this submit shows, and null when
        // it shows nothing.
        ShadowToast.reset();
        fragment.submitButton.performClick();
    }

    JsonObject recent() throws Exception {
        // Reads the list through a plain URL connection, apart from the app's own client.
        InputStream in = new URL(server.url() + "get_recent_wallpaper").openStream();
        JsonObject reply = new JsonParser().parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        in.close();
        return reply;
    }

    @Test
    public void uploadsAWallpaper() throws Exception {
        // Spinner position 0 is the prompt and position 1 is category index 0 ("Nature - 1"), so
        // the selection of position 2 below sends category index 1; its renamed value proves which
        // category was stored.
        server.categories.get(1).getAsJsonObject().addProperty("category_name", "Abstract-Art");
        open("1");
        assertEquals(1, upload.tabLayout.getTabCount());
        assertEquals("Image", ((TextView) upload.tabLayout.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("Select a Category", fragment.categorySpinner.getItemAtPosition(0));
        assertEquals("Nature - 1", fragment.categorySpinner.getItemAtPosition(1));
        pickImage();
        assertTrue(fragment.imageView.getDrawable() != null);
        assertTrue(fragment.uriPathTextView.getText().toString().startsWith("PATH : file:"));
        fragment.imageNameEditText.setText("Dunes");
        fragment.descriptionTextView.setText("Sand at dusk");
        chooseColours(0, 7);
        // Rows 0 and 7 give these two codes, which the server stores as the colour names Red and
        // White.
        assertEquals("Selected Colors : #E53935,#FAFAFA", fragment.selectedColorsTextView.getText().toString());
        fragment.categorySpinner.setSelection(2);
        submit();
        // The progress dialog shows as soon as submit is tapped and hides when the reply arrives.
        assertTrue(fragment.progressDialog.isShowing());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !fragment.progressDialog.isShowing();
            }
        });
        assertEquals("Wallpaper uploaded", toast());
        // newest first in the server's recent list
        JsonObject added = recent().getAsJsonArray("video-status-image").get(0).getAsJsonObject();
        assertEquals("Dunes", added.get("name").getAsString());
        assertEquals("Sand at dusk", added.get("description").getAsString());
        assertEquals("Abstract-Art", added.get("category_name").getAsString());
        assertEquals("Red,White", added.get("color_names").getAsString());
        assertEquals("Alice Artist", added.get("user_name").getAsString());
        // The server keeps the uploaded bytes under the stored image name.
        assertTrue(server.uploads.get(added.get("image").getAsString()).length > 0);
    }

    @Test
    public void submitChecksNameColoursDescriptionCategoryInTurn() throws Exception {
        open("1");
        int before = server.wallpapers.size();
        // without a picture a tap does nothing
        fragment.imageNameEditText.setText("Dunes");
        // With no picture, the tap shows no toast at all.
        submit();
        assertEquals(null, toast());
        // Cleared so that, once a picture is picked, the name check is the first to fail.
        fragment.imageNameEditText.setText("");

        pickImage();
        submit();
        // Each later check is reached only after the field before it is filled: name, colours,
        // description, then category.
        assertEquals("Please Enter Image Name", toast());
        fragment.imageNameEditText.setText("Dunes");
        submit();
        assertEquals("Please Select Atleast 1 colorasr", toast());
        chooseColours(1);
        submit();
        assertEquals("Please Enter Description", toast());
        fragment.descriptionTextView.setText("Sand at dusk");
        submit();
        assertEquals("Please Select a Category", toast());
        assertFalse(fragment.progressDialog.isShowing());
        // No rejected submit added a wallpaper on the server.
        assertEquals(before, server.wallpapers.size());
    }

    @Test
    public void failedUploadShowsServersMessage() throws Exception {
        // User 99 has no account on the server, so the upload is refused.
        open("99");
        pickImage();
        fragment.imageNameEditText.setText("Dunes");
        fragment.descriptionTextView.setText("Sand at dusk");
        chooseColours(1);
        fragment.categorySpinner.setSelection(1);
        int before = server.wallpapers.size();
        submit();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !fragment.progressDialog.isShowing();
            }
        });
        // The server's error text is shown unchanged and nothing is stored.
        assertEquals("No user with id 99", toast());
        assertEquals(before, server.wallpapers.size());
    }
}
