/*
 * End-to-end tests of the editor flow on Robolectric. Each test opens EditActivity on a picture
 * from the test server and drives its panels, the add-text and sticker screens, and the result
 * screen. It clicks views, injects touches, and passes started intents and results between
 * activities by hand. Gallery is registered before every test under the "media" authority and
 * stores inserted images as cache files, so saves and shares can be checked by reading them back.
 */
package com.jalsano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.LinearGradient;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ads.api.ApiConfig;
import app.ads.views.ClipartView;
import app.ads.views.TextSticker;
import app.utils.BitmapUtils;

import com.jalsano.Activities.AddtextActivity;
import com.jalsano.Activities.EditActivity;
import com.jalsano.Activities.FinalActivity;
import com.jalsano.Activities.HomeActivity;
import com.jalsano.Activities.SmileyActivity;
import com.jalsano.app.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class EditorJobsTest extends AppTest {

    /** Test-side stand-in for the device's media store, which the sandbox lacks: images go to files. */
    public static class Gallery extends ContentProvider {
        /**
         * Backing files in insert order. The n-th insert writes media(n-1) and returns id n, so
         * the first picture lands in media0 under id 1.
         */
        public List<File> files = new ArrayList<>();
        /** Takes no picture, as a media store without storage access. */
        public boolean refusing;

        /**
         * Returns null while refusing. MediaStore.Images.Media.insertImage then returns null too,
         * which is the case ShareHelper checks.
         */
        public Uri insert(Uri uri, ContentValues values) {
            if (refusing) return null;
            File file = new File(getContext().getCacheDir(), "media" + files.size());
            files.add(file);
            Uri item = ContentUris.withAppendedId(uri, files.size());
            try {
                // the reading stream sees what the app writes later
                shadowOf(getContext().getContentResolver()).registerOutputStream(item, new FileOutputStream(file));
                shadowOf(getContext().getContentResolver()).registerInputStream(item, new FileInputStream(file));
            } catch (IOException e) {
                // A file that cannot be opened becomes an unchecked failure, so the test stops at
                // that point.
                throw new RuntimeException(e);
            }
            return item;
        }

        public boolean onCreate() { return true; }
        /**
         * update and delete report one changed row but change nothing, and query returns no
         * cursor.
         */
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 1; }
        public int delete(Uri uri, String where, String[] args) { return 1; }
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
        public String getType(Uri uri) { return "image/jpeg"; }
    }

    public Gallery gallery;

    @Before
    public void setUpGallery() {
        // A fresh Gallery for every test, so files starts empty and the first saved picture is
        // always index 0.
        gallery = Robolectric.setupContentProvider(Gallery.class, "media");
    }

    /**
     * Every editor test needs the picture decoded before it touches the panels, so this waits for
     * the main image view to get a drawable.
     */
    public EditActivity editor() throws Exception {
        // as a wallpaper viewer's edit button starts it
        Intent intent = new Intent().putExtra("FINAL_URI", ApiConfig.imageBaseUrl + "images/w1.png");
        EditActivity edit = start(EditActivity.class, intent);
        waitImage(edit.gallery_imageView);
        return edit;
    }

    /**
     * Rows appear only after the adapter has data and a layout pass has run on the main looper.
     * The wait ends once the list has more than pos children.
     */
    public static View child(final ViewGroup list, final int pos) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() > pos;
            }
        });
        return list.getChildAt(pos);
    }

    /**
     * A network-loaded ImageView has no drawable until its download finishes, so the drawable
     * appearing marks arrival.
     */
    public static void waitImage(final ImageView image) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return image.getDrawable() != null;
            }
        });
    }

    /**
     * Each panel opens from the navigation menu and its back button returns there. Frame and
     * texture items load images into their own views, and an adjustment item sets a colour filter
     * on the picture.
     */
    @Test
    public void editorPanelsApplyTheirItems() throws Exception {
        EditActivity edit = editor();
        edit.findViewById(R.id.btn_frameNAVMENU).performClick();
        assertTrue(visible(edit, R.id.layout_frame));
        child(edit.frame_recyclerview, 1).performClick();
        waitImage(edit.frame_imageView);
        edit.findViewById(R.id.btn_back_frame).performClick();
        assertTrue(visible(edit, R.id.layout_navigation_menu));

        edit.findViewById(R.id.btnimagetextureblends).performClick();
        child(edit.blend_recyclerview, 2).performClick();
        waitImage(edit.blend_imageView);
        edit.findViewById(R.id.btn_back_textures).performClick();
        assertTrue(visible(edit, R.id.layout_navigation_menu));

        edit.findViewById(R.id.btnimageeffects).performClick();
        assertTrue(visible(edit, R.id.layout_effects));
        child(edit.adjustment_recyclerview, 1).performClick();
        assertNotNull(edit.gallery_imageView.getColorFilter());
        edit.findViewById(R.id.btn_back_effects).performClick();
        assertTrue(visible(edit, R.id.layout_navigation_menu));
    }

    /**
     * Runs the crop screen with the intent the editor started, hands its result code and data back
     * to the editor, and waits for the cropped picture.
     */
    public static void crop(EditActivity edit) throws Exception {
        // Robolectric removes this request from the queue, so a later call sees only newer
        // requests.
        Intent cropIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity crop = start(CropImageActivity.class, cropIntent);
        shadowOf(edit).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        waitImage(edit.gallery_imageView);
    }

    /**
     * Picking then cropping gives an output path containing "cropped". A second crop gives a
     * different path. An editor whose picture never loads starts no crop.
     */
    @Test
    public void galleryAndCropShowTheCroppedPicture() throws Exception {
        EditActivity edit = editor();
        edit.findViewById(R.id.btngalleryimage).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked data is a plain file URI, so no content provider is involved in reading it.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("stubs/data/images/w2.png"))));
        crop(edit);
        assertTrue(edit.output_image_uri.contains("cropped"));
        String first = edit.output_image_uri;

        edit.findViewById(R.id.btncropimage).performClick();
        crop(edit);
        assertTrue(!edit.output_image_uri.equals(first));

        // a picture that never arrives has nothing to crop
        EditActivity missing = start(EditActivity.class, new Intent().putExtra("FINAL_URI", ApiConfig.imageBaseUrl + "images/none.png"));
        // Only the looper is idled here, not waitImage, because this picture never arrives.
        idle();
        missing.findViewById(R.id.btncropimage).performClick();
        assertNull(shadowOf(missing).getNextStartedActivityForResult());
    }

    /**
     * Runs everything queued on the main looper, such as dialog shows and layout passes.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The cast assumes the latest dialog was built as an AlertDialog. Idling first makes sure a
     * dialog that was just posted is showing.
     */
    public static AlertDialog dialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks the positive button of the newest dialog, then runs whatever that click posted.
     */
    public static void yes() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The samples the add-text screen puts into one of its scroll views. */
    public static ViewGroup samples(Activity add, int scrollId) {
        // Each scroll view holds one row layout, and the samples are that row's children.
        return (ViewGroup) ((ViewGroup) add.findViewById(scrollId)).getChildAt(0);
    }

    /**
     * One event with down and event times of 0 and no meta state. The coordinates are relative to
     * the view it is dispatched to.
     */
    public static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Opens the sticker picker from the editor, taps grid cell pos, and returns the picker's
     * result to the editor. The newest child of the sticker layout is then taken as the new
     * ClipartView, so stickers are expected to be appended at the end.
     */
    public static ClipartView addSmiley(EditActivity edit, int pos) throws Exception {
        edit.findViewById(R.id.btn_stickerNAVMENU).performClick();
        Intent intent = shadowOf(edit).getNextStartedActivityForResult().intent;
        SmileyActivity smiley = start(SmileyActivity.class, intent);
        GridView grid = smiley.findViewById(R.id.smileygrid);
        // Position and id are both pos, matching the picker adapter's getItemId.
        grid.performItemClick(child(grid, pos), pos, pos);
        assertTrue(smiley.isFinishing());
        shadowOf(edit).receiveResult(intent, shadowOf(smiley).getResultCode(), shadowOf(smiley).getResultIntent());
        idle();
        return (ClipartView) EditActivity.sticker_layout.getChildAt(EditActivity.sticker_layout.getChildCount() - 1);
    }

    /**
     * Typed text and a template each reach the preview. Each style, colour, gradient and pattern
     * sample changes the typeface, colour or shader. Done puts the styled text on the editor as a
     * TextSticker.
     */
    @Test
    public void addTextStylesThePreviewAndPutsItOnTheEditor() throws Exception {
        EditActivity edit = editor();
        edit.findViewById(R.id.btn_textNAVMENU).performClick();
        AddtextActivity add = start(AddtextActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent);
        add.findViewById(R.id.btn_addnewtext).performClick();
        ((EditText) dialog().findViewById(R.id.edt_addtext)).setText("Hi there");
        yes();
        assertEquals("Hi there", text(add, R.id.txt_previewtext));

        add.findViewById(R.id.btn_textetmplates).performClick();
        // The fourth template, whose text is checked on the next line.
        child(AddtextActivity.messageList, 3).findViewById(R.id.textview).performClick();
        assertEquals("Love conquers all.", text(add, R.id.txt_previewtext));

        TextView preview = AddtextActivity.previewText;
        Typeface typeface = preview.getTypeface();
        samples(add, R.id.hscrollview_style).getChildAt(2).performClick();
        // The style sample must set a different Typeface object, not just restyle the current one.
        assertNotSame(typeface, preview.getTypeface());
        View solid = samples(add, R.id.hscrollview_color).getChildAt(3);
        solid.performClick();
        // The sample's tag equals the text colour, so each colour sample carries its colour value
        // as an Integer tag.
        assertEquals(solid.getTag(), preview.getCurrentTextColor());
        // The gradient button sets a LinearGradient. The pattern sample afterwards replaces it
        // with a BitmapShader, which is what reaches the editor.
        add.findViewById(R.id.btn_redbluecolorADDTEXT).performClick();
        assertTrue(preview.getPaint().getShader() instanceof LinearGradient);
        samples(add, R.id.hscrollview_pattern).getChildAt(4).performClick();
        assertTrue(preview.getPaint().getShader() instanceof BitmapShader);

        shadowOf(add).clickMenuItem(R.id.addtext_done);
        assertTrue(add.isFinishing());
        // The sticker layout is static, so the sticker added when AddtextActivity finishes can be
        // read from it directly.
        TextSticker sticker = (TextSticker) EditActivity.sticker_layout.getChildAt(0);
        assertEquals("Love conquers all.", sticker.textView.getText().toString());
        assertTrue(sticker.textView.getPaint().getShader() instanceof BitmapShader);
    }

    /**
     * Confirming an empty field does not close the flow. A new dialog shows with "* Text Required"
     * on its field, and the preview keeps its earlier text.
     */
    @Test
    public void emptyTextShowsItsErrorAndAsksAgain() throws Exception {
        AddtextActivity add = start(AddtextActivity.class, null);
        String before = text(add, R.id.txt_previewtext);
        add.findViewById(R.id.btn_addnewtext).performClick();
        AlertDialog first = dialog();
        yes();
        // A second dialog has replaced the first as the latest one shown.
        assertNotSame(first, dialog());
        assertEquals("* Text Required", ((EditText) dialog().findViewById(R.id.edt_addtext)).getError().toString());
        assertTrue(dialog().isShowing());
        assertEquals(before, text(add, R.id.txt_previewtext));
    }

    @Test
    public void stickersMoveScaleFadeAndDelete() throws Exception {
        EditActivity edit = editor();
        ClipartView smiley = addSmiley(edit, 2);

        touch(smiley, MotionEvent.ACTION_DOWN, 10, 10);
        touch(smiley, MotionEvent.ACTION_MOVE, 60, 80);
        // A drag moves the margins by the pointer's travel. From (10,10) to (60,80) adds 50 to the
        // left margin and 70 to the top margin, both starting from 0.
        assertEquals(50, smiley.layoutParams.leftMargin);
        assertEquals(70, smiley.layoutParams.topMargin);
        // Lets layout run so that getWidth returns the laid-out width.
        idle();
        int width = smiley.getWidth();
        touch(smiley.scaleButton, MotionEvent.ACTION_DOWN, 100, 100);
        touch(smiley.scaleButton, MotionEvent.ACTION_MOVE, 130, 100);
        // A 30 px drag to the right on the scale handle adds 60 to the width, twice the travel.
        assertEquals(width + 60, smiley.getLayoutParams().width);
        // turned a quarter, a drag to the left grows it along its own height
        idle();
        int height = smiley.getHeight();
        smiley.setRotation(90);
        touch(smiley.scaleButton, MotionEvent.ACTION_DOWN, 100, 100);
        touch(smiley.scaleButton, MotionEvent.ACTION_MOVE, 70, 100);
        // Again twice the travel: 30 px becomes 60 on the rotated sticker's height.
        assertEquals(height + 60, smiley.getLayoutParams().height);

        smiley.opacityButton.performClick();
        assertTrue(visible(edit, R.id.layout_opacity_shape));
        // Opacity mode shows the opacity bar in place of the navigation menu.
        assertTrue(!visible(edit, R.id.layout_navigation_menu));
        EditActivity.opacity_shapeSeekbar.setProgress(100);
        // For clipart, the seekbar progress goes straight to the background alpha: 100 in, 100
        // out.
        assertEquals(100, smiley.clipartImage.getBackground().getAlpha());

        smiley.deleteButton.performClick();
        assertEquals(-1, EditActivity.sticker_layout.indexOfChild(smiley));

        // Adds a text sticker directly, without AddtextActivity. current_text_sticker refers to it
        // afterwards.
        EditActivity.addTextSticker(edit.getApplicationContext(), "Hey", 0, 1, 0, false, 0, false);
        TextSticker text = EditActivity.current_text_sticker;
        idle();
        float x = text.getX();
        touch(text, MotionEvent.ACTION_DOWN, 200, 120);
        // a tap keeps the text sticker disabled for 1.5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        touch(text, MotionEvent.ACTION_MOVE, 230, 120);
        // After the wait the drag is accepted: x moves by the 30 px from 200 to 230.
        assertEquals(x + 30, text.getX(), 0.1);
        text.opacityView.performClick();
        assertTrue(visible(edit, R.id.layout_opacity_shape));
        EditActivity.opacity_shapeSeekbar.setProgress(51);
        // For text, the same bar sets a view alpha, and 51 of 255 gives 0.2.
        assertEquals(0.2f, text.textView.getAlpha(), 0.01);
        text.findViewWithTag("editext").performClick();
        // The sticker was built with the application context, so its edit button starts
        // AddtextActivity through the application. The intent is therefore read from the
        // application's queue, not the editor's.
        Intent again = shadowOf(edit.getApplication()).getNextStartedActivity();
        assertEquals(AddtextActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("Hey", again.getStringExtra("texttosend"));
        // done at once puts the preset text on the editor
        AddtextActivity edited = start(AddtextActivity.class, again);
        shadowOf(edited).clickMenuItem(R.id.addtext_done);
        assertEquals("Hey", EditActivity.current_text_sticker.textView.getText().toString());
        text.deleteView.performClick();
        assertEquals(-1, EditActivity.sticker_layout.indexOfChild(text));
    }

    /**
     * Clipart and text stickers number their ids separately. Selecting one sticker shows its
     * controls and hides the other's, and a tap on the editor background hides every control.
     */
    @Test
    public void stickerIdsCountPerKindAndTheBackgroundHidesEveryControl() throws Exception {
        EditActivity edit = editor();
        ClipartView first = addSmiley(edit, 0);
        ClipartView second = addSmiley(edit, 1);
        // The first clipart of this editor gets id 0 and the next gets 1.
        assertEquals(0, first.getId());
        assertEquals(1, second.getId());
        // Text ids are checked relative to the counter's value before the two adds.
        int next = EditActivity.text_sticker_id_counter;
        EditActivity.addTextSticker(edit, "one", 0, 0, 0, false, 0, false);
        TextSticker one = EditActivity.current_text_sticker;
        EditActivity.addTextSticker(edit, "two", 0, 0, 0, false, 0, false);
        assertEquals(next, one.getId());
        assertEquals(next + 1, EditActivity.current_text_sticker.getId());

        // A down and up with no movement is a tap, which selects the sticker and shows its
        // controls.
        touch(first, MotionEvent.ACTION_DOWN, 5, 5);
        touch(first, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(View.VISIBLE, first.deleteButton.getVisibility());
        touch(one, MotionEvent.ACTION_DOWN, 200, 125);
        touch(one, MotionEvent.ACTION_UP, 200, 125);
        assertEquals(View.VISIBLE, one.deleteView.getVisibility());
        assertEquals(View.VISIBLE, one.findViewWithTag("editext").getVisibility());
        // Selecting the text sticker hid the clipart's delete button.
        assertEquals(View.INVISIBLE, first.deleteButton.getVisibility());
        // The background tap leaves the controls INVISIBLE on every sticker, including second,
        // which was never selected.
        edit.findViewById(R.id.relative_edit).performClick();
        assertEquals(View.INVISIBLE, one.findViewWithTag("editext").getVisibility());
        assertEquals(View.INVISIBLE, one.scaleView.getVisibility());
        assertEquals(View.INVISIBLE, EditActivity.current_text_sticker.opacityView.getVisibility());
        assertEquals(View.INVISIBLE, second.scaleButton.getVisibility());
    }

    /**
     * Saving with a selected sticker renders the frame area into BitmapUtils.finalBitmap without
     * the sticker's controls. It then finishes the editor and opens FinalActivity, which shows
     * that same bitmap.
     */
    @Test
    public void saveComposesThePictureAndOpensTheResult() throws Exception {
        EditActivity edit = editor();
        ClipartView smiley = addSmiley(edit, 0);
        touch(smiley, MotionEvent.ACTION_DOWN, 5, 5);
        touch(smiley, MotionEvent.ACTION_UP, 5, 5);
        edit.findViewById(R.id.doneimage).performClick();
        yes();
        // the composition is the square frame area, without the sticker's controls
        int width = edit.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, BitmapUtils.finalBitmap.getWidth());
        assertEquals(width, BitmapUtils.finalBitmap.getHeight());
        // Controls are hidden for the render and stay hidden afterwards.
        assertEquals(View.INVISIBLE, smiley.deleteButton.getVisibility());
        assertTrue(edit.isFinishing());
        assertEquals(FinalActivity.class.getName(), next(edit));
        FinalActivity result = start(FinalActivity.class, shadowOf(edit).getNextStartedActivity());
        ImageView shown = result.findViewById(R.id.img_next);
        // The result screen shows the very bitmap object from BitmapUtils, not a copy.
        assertSame(BitmapUtils.finalBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    /**
     * Drives FinalActivity on a 50x40 bitmap. A denied permission shows a snackbar, and a grant
     * finishes the pending save. The test then checks the wallpaper, each share target, a refusing
     * media store, and the back and home buttons.
     */
    @Test
    public void resultSavesSetsSharesAndLeaves() throws Exception {
        // Set directly so the result screen runs without the editor. The 50 px width is checked
        // later in the saved file and in the wallpaper.
        BitmapUtils.finalBitmap = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
        FinalActivity result = start(FinalActivity.class, null);
        result.findViewById(R.id.btn_save).performClick();
        yes();
        ShadowActivity.PermissionsRequest asked = shadowOf(result).getLastRequestedPermission();
        // 200 is the request code FinalActivity uses, and each result is delivered by hand with
        // the same code.
        assertEquals(200, asked.requestCode);
        // One result per requested permission, here both denied.
        result.onRequestPermissionsResult(200, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        // The message is read from the Snackbar's text view.
        assertEquals(result.getString(R.string.runtime_permission_msg), text(result, R.id.snackbar_text));

        // a grant goes on with the save that asked for it
        ReflectionHelpers.setField(result, "mHasCurrentPermissionsRequest", false);
        result.findViewById(R.id.btn_save).performClick();
        yes();
        // Granted in the shadow first so that the permission check inside the save passes when the
        // result arrives.
        shadowOf(result.getApplication()).grantPermissions(asked.requestedPermissions);
        result.onRequestPermissionsResult(200, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The save ran from the permission callback, without a second click on the save button.
        assertEquals("Saved to gallery", toast());
        // Decoding the first stored file gives back the 50 px width of finalBitmap.
        assertEquals(50, BitmapFactory.decodeStream(new FileInputStream(gallery.files.get(0))).getWidth());

        result.findViewById(R.id.btn_setWall).performClick();
        yes();
        // No permission request this time, because the grant above still holds.
        assertEquals("Wallpaper set", toast());
        // The shadow WallpaperManager keeps the bitmap set for FLAG_SYSTEM, so its width can be
        // read back.
        assertEquals(50, shadowOf(WallpaperManager.getInstance(result)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

        // Each button opens a chooser around a send intent. The inner intent carries the target
        // package, or null for the plain share button, and the image stream.
        int[] buttons = {R.id.btn_share, R.id.btn_Facebook, R.id.btn_Instagram, R.id.btn_Messenger, R.id.btn_Whatsapp};
        String[] targets = {null, "com.facebook.katana", "com.instagram.android", "com.facebook.orca", "com.whatsapp"};
        // Started intents are drained before each click so that the next read returns this
        // button's chooser.
        for (int i = 0; i < buttons.length; i++) {
            while (shadowOf(result).getNextStartedActivity() != null) ;
            result.findViewById(buttons[i]).performClick();
            // The chooser's EXTRA_INTENT is the ACTION_SEND intent that was built for the share.
            Intent send = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(targets[i], send.getPackage());
            assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        while (shadowOf(result).getNextStartedActivity() != null) ;
        // a media store that takes no picture: nothing to share, no crash
        gallery.refusing = true;
        result.findViewById(R.id.btn_share).performClick();
        result.findViewById(R.id.btn_Whatsapp).performClick();
        // Neither the plain nor the per-app share starts anything once the media store returns no
        // picture.
        assertNull(shadowOf(result).getNextStartedActivity());
        result.findViewById(R.id.finalbackbutton).performClick();
        assertTrue(result.isFinishing());
        // The back button finishes the screen without starting another one.
        assertEquals(null, next(result));
        result.findViewById(R.id.finalhomebutton).performClick();
        // The home button starts HomeActivity, the only intent queued since back queued none.
        assertEquals(HomeActivity.class.getName(), next(result));
    }
}
