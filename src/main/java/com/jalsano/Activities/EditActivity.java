/*
 * Shows the picture passed in the "FINAL_URI" extra on a square canvas and lets the user add
 * frames, textures, effects, text stickers and image stickers, crop it or replace it from the
 * gallery, then saves the composed canvas. The bottom menu, adjustment_layout, swaps with the
 * frame, texture and effect panels: a menu button hides the menu and shows a panel, and that
 * panel's back button reverses it. Other screens return results to onActivityResult by request
 * code: 1 is the gallery pick, 203 the crop screen, 2 the text editor and 3 the sticker chooser.
 * Panels, the sticker layout and the sticker flags are static, so the static helpers
 * addTextSticker and refresh*Views work only after onCreate has assigned them. Done opens a
 * confirm dialog, and onConfirm renders the canvas into BitmapUtils.finalBitmap before starting
 * FinalActivity.
 */
package com.jalsano.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.core.paging.ConfirmDialog;
import app.listeners.EffectClickListener;
import app.listeners.FrameClickListener;
import app.listeners.HideEditPanelListener;
import app.listeners.PermissionActivity;
import app.listeners.TextureClickListener;
import app.ads.views.ClipartView;
import app.ads.views.EditableOverlayView;
import app.ads.views.TextSticker;
import app.ads.api.ApiConfig;
import app.utils.BitmapUtils;
import app.core.util.ColorPalettes;

import com.bumptech.glide.Glide;
import com.jalsano.app.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;

/**
 * Handles its own panel buttons through View.OnClickListener and the save dialog through
 * ConfirmDialog.ConfirmListener; PermissionActivity calls back into onPermissionGranted and
 * onPermissionDenied.
 */
public class EditActivity extends PermissionActivity implements View.OnClickListener, ConfirmDialog.ConfirmListener {
    public ImageView cancel_image, done_image;
    public int pos;
    /**
     * Static so that static helpers and the sticker views built here can reach the panels; each
     * new activity instance overwrites them in onCreate.
     */
    public static LinearLayout adjustment_layout, frame_layout, opacity_shape_layout, blend_lay, effects_layout;
    public static SeekBar opacity_shapeSeekbar;
    public static RelativeLayout edit_root;
    public static boolean sticker_clicked;
    public static RelativeLayout sticker_layout;
    public FrameLayout frame_layout_main;
    /**
     * Holds the most recently added text sticker; every new text sticker replaces it.
     */
    public static TextSticker current_text_sticker;
    /**
     * These flags gate refreshAllViews; they become true when the first sticker of each kind is
     * added and nothing in this class resets them, and being static they outlive the activity.
     */
    public static boolean has_text_sticker, has_sticker_sticker;
    /**
     * Static view-id counter for text stickers, used with post-increment: the first text sticker
     * gets id 0, the next 1, and so on; image stickers use the separate sticker_id_counter, so
     * both kinds can share id values.
     */
    public static int text_sticker_id_counter;
    public ImageView back_image_texture, back_image_adjustment, gallery_imageView, blend_imageView, frame_imageView, back_image_frame;
    public RecyclerView frame_recyclerview, adjustment_recyclerview, blend_recyclerview;
    /**
     * The three lists are filled in onCreate; each adapter keeps a reference to its list rather
     * than a copy, and click positions index straight into them.
     */
    public ArrayList<Integer> frame_resources = new ArrayList<>();
    public ArrayList<Integer> blend_resources = new ArrayList<>();
    public ArrayList<Integer> adjustment_resources = new ArrayList<>();
    public LinearLayout blends_lay, adjustment_lay, galleryimage_lay, crop_image_lay;
    public FrameAdapter frameAdapter;
    public TextureAdapter textureAdapter;
    public AdjustmentAdapter adjustmentAdapter;
    public LinearLayout add_frame_lay, add_sticker_lay, add_text_lay;
    public ConfirmDialog saveHelper;
    public ClipartView current_image_sticker;
    public int sticker_id_counter = 0;
    /**
     * String form of the picture now on the canvas; starts as the incoming extra and is replaced
     * by each successful crop result.
     */
    public String output_image_uri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout is inflated into a window
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);
        // The dialog is given this activity, which implements ConfirmListener; it is shown only by
        // the done button, and the save work happens in onConfirm.
        saveHelper = new ConfirmDialog(this);
        gallery_imageView = (ImageView) findViewById(R.id.galleryimage);
        blend_imageView = (ImageView) findViewById(R.id.imagetexture);
        frame_imageView = (ImageView) findViewById(R.id.imageFrame);
        back_image_texture = findViewById(R.id.btn_back_textures);
        back_image_texture.setOnClickListener(this);
        back_image_adjustment = (ImageView) findViewById(R.id.btn_back_effects);
        back_image_adjustment.setOnClickListener(this);
        blend_lay = (LinearLayout) findViewById(R.id.layout_textures);
        effects_layout = (LinearLayout) findViewById(R.id.layout_effects);
        edit_root=(RelativeLayout)findViewById(R.id.relative_edit);
        frame_layout_main = (FrameLayout) findViewById(R.id.relative_editFrame);
        // Screen metrics are read only to size the canvas below.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        blends_lay = (LinearLayout) findViewById(R.id.btnimagetextureblends);
        blends_lay.setOnClickListener(this);
        adjustment_lay = (LinearLayout) findViewById(R.id.btnimageeffects);
        galleryimage_lay = (LinearLayout) findViewById(R.id.btngalleryimage);
        crop_image_lay = (LinearLayout) findViewById(R.id.btncropimage);
        crop_image_lay.setOnClickListener(this);
        galleryimage_lay.setOnClickListener(this);
        adjustment_lay.setOnClickListener(this);
        // The canvas is made square with both sides equal to the screen width, so a
        // 1080-pixel-wide screen gives a 1080 by 1080 canvas; requestLayout makes the changed
        // params take effect.
        frame_layout_main.getLayoutParams().height = width;
        frame_layout_main.getLayoutParams().width = width;
        frame_layout_main.requestLayout();
        sticker_layout = (RelativeLayout) findViewById(R.id.relative_stickerview);
        frame_recyclerview = (RecyclerView) findViewById(R.id.recyclerViewFrame);
        adjustment_recyclerview = (RecyclerView) findViewById(R.id.recyclerViewEffects);
        blend_recyclerview = (RecyclerView) findViewById(R.id.recyclerViewTextures);
        adjustment_layout = (LinearLayout) findViewById(R.id.layout_navigation_menu);
        frame_layout = (LinearLayout) findViewById(R.id.layout_frame);
        opacity_shape_layout = (LinearLayout) findViewById(R.id.layout_opacity_shape);
        add_frame_lay = findViewById(R.id.btn_frameNAVMENU);
        add_sticker_lay = (LinearLayout) findViewById(R.id.btn_stickerNAVMENU);
        add_text_lay = findViewById(R.id.btn_textNAVMENU);
        back_image_frame = findViewById(R.id.btn_back_frame);
        opacity_shapeSeekbar = (SeekBar) findViewById(R.id.seekbar_opacity_shape);
        add_frame_lay.setOnClickListener(this);
        add_sticker_lay.setOnClickListener(this);
        add_text_lay.setOnClickListener(this);
        back_image_frame.setOnClickListener(this);
        adjustment_layout .setOnClickListener(this);
        frame_layout.setOnClickListener(this);
        // Tapping the editing background runs the relative_edit branch of onClick, which returns
        // to the main menu.
        edit_root.setOnClickListener(this);
        // add frames to the frame list
        frame_resources.add(R.drawable.noframes);
        // List order matters: position 0 is the "none" entry, and the position a
        // FrameClickListener receives is the same index that loadFrameImage reads.
        frame_resources.add(R.drawable.customshape1);
        frame_resources.add(R.drawable.customshape2);
        frame_resources.add(R.drawable.customshape3);
        frame_resources.add(R.drawable.customshape4);
        frame_resources.add(R.drawable.customshape5);
        frame_resources.add(R.drawable.customshape6);
        frame_resources.add(R.drawable.customshape7);
        frame_resources.add(R.drawable.customshape8);
        frame_resources.add(R.drawable.customshape9);
        frame_resources.add(R.drawable.customshape10);
        // add textures to the texture list
        blend_resources.add(R.drawable.noframes);
        // Same rule as the frame list: index 0 is the "none" entry and the rest follow in display
        // order for loadTextureImage.
        blend_resources.add(R.drawable.textures1);
        blend_resources.add(R.drawable.textures2);
        blend_resources.add(R.drawable.textures3);
        blend_resources.add(R.drawable.textures4);
        blend_resources.add(R.drawable.textures5);
        blend_resources.add(R.drawable.textures6);
        blend_resources.add(R.drawable.textures7);
        blend_resources.add(R.drawable.textures8);
        blend_resources.add(R.drawable.textures9);
        blend_resources.add(R.drawable.textures10);
        // add effects to the effect list
        adjustment_resources.add(R.drawable.effectoriginal);
        // Index 0 is the unedited preview and each later entry is one effect thumbnail;
        // EffectClickListener gets the index into this list.
        adjustment_resources.add(R.drawable.effect1);
        adjustment_resources.add(R.drawable.effect2);
        adjustment_resources.add(R.drawable.effect3);
        adjustment_resources.add(R.drawable.effect4);
        adjustment_resources.add(R.drawable.effect5);
        adjustment_resources.add(R.drawable.effect6);
        adjustment_resources.add(R.drawable.effect7);
        adjustment_resources.add(R.drawable.effect8);
        adjustment_resources.add(R.drawable.effect9);
        adjustment_resources.add(R.drawable.effect10);
        adjustment_resources.add(R.drawable.effect11);
        adjustment_resources.add(R.drawable.effect12);
        adjustment_resources.add(R.drawable.effect13);
        adjustment_resources.add(R.drawable.effect14);
        adjustment_resources.add(R.drawable.effect15);
        adjustment_resources.add(R.drawable.effect16);
        done_image = (ImageView) findViewById(R.id.doneimage);
        cancel_image = (ImageView) findViewById(R.id.cancelimage);
        cancel_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel behaves exactly like the system back button.
                onBackPressed();
            }
        });
        // getting the image to edit and initializing the adapters
        // for the texture, frame and effects
        try {
            Intent intent = getIntent();
            // With no intent, no picture is loaded and no adapters are created, but the layout
            // managers below are still set.
            if (intent != null ) {
                // Kept as a string so a later crop result can overwrite it with the cropped file's
                // Uri.
                output_image_uri = intent.getStringExtra("FINAL_URI");

                Glide.with(EditActivity.this).load(intent.getStringExtra("FINAL_URI"))
                        .into(gallery_imageView);

                // An adapter is created only for a non-empty list; because the lists are filled
                // just above, each check passes as the code stands.
                if (frame_resources.size() != 0) {
                    frameAdapter = new FrameAdapter(EditActivity.this);
                    frame_recyclerview.setAdapter(frameAdapter);
                }

                if (blend_resources.size() != 0) {
                    textureAdapter = new TextureAdapter(EditActivity.this);
                    blend_recyclerview.setAdapter(textureAdapter);
                }

                if (adjustment_resources.size() != 0) {
                    adjustmentAdapter = new AdjustmentAdapter(EditActivity.this);
                    adjustment_recyclerview.setAdapter(adjustmentAdapter);

                }


            }
        } catch (Exception e) {
            // Any exception while loading or building adapters is only logged, which leaves the
            // remaining adapters null and their lists empty on screen.
            e.printStackTrace();
        }
        // create a horizontal linear layout manager for the 'blends' recyclerview
        LinearLayoutManager blendsLlManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        // now creating a horizontal linear layout manager for the 'frame' recyclerview
        LinearLayoutManager frameLlManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        // creating a horizontal linear layout manager for the 'effects' recyclerview
        LinearLayoutManager effectLlManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        // now passing the linear layout manager to all the recyclerviews
        blend_recyclerview.setLayoutManager(blendsLlManager);
        // Each list scrolls sideways; the RecyclerView lays itself out once it has both an adapter
        // and a layout manager, whichever is set first.
        frame_recyclerview.setLayoutManager(frameLlManager);
        adjustment_recyclerview.setLayoutManager(effectLlManager);


        // done button click code
        done_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Done runs disablefor1sec on the button, then AdManager.maybeShowAd, then shows
                // the confirm dialog; nothing is saved until onConfirm.
                SplashActivity.disablefor1sec(done_image);
                AdManager.maybeShowAd(EditActivity.this);
                try {
                    saveHelper.show();
                } catch (Exception e) {
                    // A failure to show the dialog is only logged, so the tap does nothing
                    // visible.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared BitmapUtils.imageList is cleared only when it has entries, and
        // frame_resources is emptied only in that same case.
        if (BitmapUtils.imageList.size() != 0) {
            BitmapUtils.imageList.clear();
            frame_resources.clear();
        }
    }

    //frame adapter
    public class FrameAdapter extends RecyclerView.Adapter {
        /**
         * Refers to the activity's frame_resources list itself, so a change to that list changes
         * what this adapter reports.
         */
        public ArrayList<Integer> resource_id_list;
        public Context context;

        /**
         * The context is used only for Glide loads in onBindViewHolder.
         */
        public FrameAdapter(Context context) {
            this.context = context;
            this.resource_id_list = frame_resources;
        }

        @Override
        public int getItemCount() {
            // One row per frame resource, including the "none" entry at index 0.
            return resource_id_list.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns FrameViewHolder.
            FrameViewHolder vh = (FrameViewHolder) holder;
            // The integer is a drawable resource id that Glide loads into the row thumbnail.
            Glide.with(context).load(resource_id_list.get(position)).into(vh.imageView);
            // set the on click listener for each item in the list
            vh.itemView.setOnClickListener(new FrameClickListener(this, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // inflating the 'gallery frame row' layout for EVERY element in the list
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_frame_row, parent, false);
            // Every row uses gallery_frame_row; all three adapters here share that layout.
            FrameViewHolder vh = new FrameViewHolder(v);

            return vh;
        }

        /*creating a frame view holder class, which extends the base view holder class
               calling the base view holder class constructor and initializing the image view of the row*/
        public class FrameViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;


            public FrameViewHolder(View itemView) {
                super(itemView);
                // Looks up the single thumbnail view inside the row; it is null if the row layout
                // lacks that id.
                this.imageView = (ImageView) itemView.findViewById(R.id.gallery_frame_imageview);

            }
        }
    }

    //texture adapter
    public class TextureAdapter extends RecyclerView.Adapter {
        /**
         * Refers to blend_resources itself, not a copy.
         */
        public ArrayList<Integer> texture_list;
        public Context context;

        public TextureAdapter(Context context) {
            this.context = context;
            this.texture_list = blend_resources;
        }

        @Override
        public int getItemCount() {
            // Counts the "none" entry at index 0 as a row.
            return texture_list.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Safe to cast because this adapter creates only TextureViewHolder rows.
            TextureViewHolder vh = (TextureViewHolder) holder;
            // Loads the texture resource id at this position into the row thumbnail.
            Glide.with(context).load(texture_list.get(position)).into(vh.imageView);
            // set the on click listener for each item in the list
            vh.itemView.setOnClickListener(new TextureClickListener(this, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // inflating the 'gallery frame row' layout for EVERY element in the list
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_frame_row, parent, false);
            // Uses the same row layout as the frame list, so texture rows look the same.
            TextureViewHolder vh = new TextureViewHolder(v);
            return vh;
        }

        /*creating a texture view holder class, which extends the base view holder class
               calling the base view holder class constructor and initializing the image view of the row*/
        public class TextureViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public TextureViewHolder(View itemView) {
                super(itemView);
                // Finds the shared thumbnail view by the id used in all three row holders.
                this.imageView = (ImageView) itemView.findViewById(R.id.gallery_frame_imageview);

            }
        }
    }

    //effects adapter
    public class AdjustmentAdapter extends RecyclerView.Adapter {
        /**
         * Refers to adjustment_resources itself, so effect positions match that list.
         */
        public ArrayList<Integer> effect_list;
        public Context context;

        public AdjustmentAdapter(Context context) {
            this.context = context;
            this.effect_list = adjustment_resources;
        }

        @Override
        public int getItemCount() {
            // Seventeen entries as filled in onCreate: the unedited preview plus sixteen effects.
            return effect_list.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only EffectViewHolder is created here, so the cast holds.
            EffectViewHolder vh = (EffectViewHolder) holder;
            // Loads the effect thumbnail resource at this position.
            Glide.with(context).load(effect_list.get(position)).into(vh.imageView);
            // set the on click listener for each item in the list
            vh.itemView.setOnClickListener(new EffectClickListener(this, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // inflating the 'gallery frame row' layout for EVERY element in the list
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_frame_row, parent, false);
            // Effect rows share gallery_frame_row with frames and textures.
            EffectViewHolder vh = new EffectViewHolder(v);
            return vh;
        }

        /*creating an effect view holder class, which extends the base view holder class
               calling the base view holder class constructor and initializing the image view of the row*/
        public class EffectViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public EffectViewHolder(View itemView) {
                super(itemView);
                // Finds the shared thumbnail view inside the row.
                this.imageView = (ImageView) itemView.findViewById(R.id.gallery_frame_imageview);
            }
        }
    }

    // onClick handler for every element in the screen
    @Override
    public void onClick(View view) {
        // Each branch calls AdManager.maybeShowAd before its own action, and the branches are
        // matched by view id.
        switch (view.getId()) {
            // The background tap closes the opacity panel, shows the main menu, hides sticker
            // handles once any sticker exists, and calls onFrameSelected(-1), which has an empty
            // body.
            case R.id.relative_edit:
                AdManager.maybeShowAd(EditActivity.this);
                opacity_shape_layout.setVisibility(View.GONE);
                adjustment_layout.setVisibility(View.VISIBLE);
                refreshAllViews();
                onFrameSelected(-1);
                break;
            // This branch hides only the image-sticker controls and leaves text handles as they
            // are.
            case R.id.relative_stickerview:
                AdManager.maybeShowAd(EditActivity.this);
                refreshStickerViews();
                break;
            // handler for add text button
            case R.id.btn_textNAVMENU:
                // The three refresh methods are called directly rather than through
                // refreshAllViews, so handles are hidden even before any sticker flag is set; the
                // text editor's result comes back under request code 2.
                AdManager.maybeShowAd(EditActivity.this);
                refreshEditViews();
                refreshStickerViews();
                refreshTextViews();
                startActivityForResult(new Intent(getApplicationContext(), AddtextActivity.class), 2);
                break;
            // The frame panel takes the main menu's place; btn_back_frame swaps them back.
            case R.id.btn_frameNAVMENU:
                AdManager.maybeShowAd(EditActivity.this);
                adjustment_layout.setVisibility(View.GONE);
                frame_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.btngalleryimage:
                AdManager.maybeShowAd(EditActivity.this);
                // The gallery result arrives as request code 1 and goes straight on to cropping.
                openGallery();
                break;
            case R.id.btncropimage:
                AdManager.maybeShowAd(EditActivity.this);
                // Only a still picture that has arrived can be cropped. It is written to MediaStore
                // to get a content Uri that the crop screen can read; a failed insert crops nothing.
                // Each crop adds a new image entry to the device gallery.
                if (!(gallery_imageView.getDrawable() instanceof BitmapDrawable)) break;
                Bitmap bitmap = ((BitmapDrawable) gallery_imageView.getDrawable()).getBitmap();
                String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "",null);
                if (inserted == null) break;
                // The string MediaStore returned is turned into a Uri for the crop screen, whose
                // result comes back under request code 203.
                Uri uri = Uri.parse(inserted);
                cropImage(uri);
                break;

            // handler for adding sticker
            case R.id.btn_stickerNAVMENU:
                AdManager.maybeShowAd(EditActivity.this);
                // The sticker chooser returns a category and a position under request code 3.
                startActivityForResult(new Intent(getApplicationContext(), SmileyActivity.class), 3);
                break;
            // handler for back button on the page
            case R.id.btn_back_frame:
                AdManager.maybeShowAd(EditActivity.this);
                // Before hiding, the frame list is scrolled so that item 1 is in view.
                frame_recyclerview.scrollToPosition(1);
                frame_layout.setVisibility(View.GONE);
                adjustment_layout.setVisibility(View.VISIBLE);
                break;

            // Opens the texture panel in place of the main menu.
            case R.id.btnimagetextureblends:
                AdManager.maybeShowAd(EditActivity.this);
                adjustment_layout.setVisibility(View.GONE);
                blend_lay.setVisibility(View.VISIBLE);
                break;
            // Opens the effects panel in place of the main menu.
            case R.id.btnimageeffects:
                AdManager.maybeShowAd(EditActivity.this);
                adjustment_layout.setVisibility(View.GONE);
                effects_layout.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_back_textures:
                AdManager.maybeShowAd(EditActivity.this);
                // The texture list is reset to its first item, the "none" entry, before the panel
                // closes.
                blend_recyclerview.scrollToPosition(0);
                blend_lay.setVisibility(View.GONE);
                adjustment_layout.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_back_effects:
                AdManager.maybeShowAd(EditActivity.this);
                // The effect list is scrolled so that item 1 is in view before the panel closes.
                adjustment_recyclerview.scrollToPosition(1);
                effects_layout.setVisibility(View.GONE);
                adjustment_layout.setVisibility(View.VISIBLE);
                break;

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A gallery pick is sent straight to cropping; if data is null, the call on it throws
        // inside the try and the exception is only logged.
        if ((requestCode == 1) && (resultCode == RESULT_OK)) {
            try {

                Log.e("IMageLoaded", String.valueOf(data.getData()));
                cropImage(data.getData());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The crop screen's result is read from the CROP_IMAGE_EXTRA_RESULT extra, and it stays
        // null when no data came back.
        if (requestCode == 203) {
            CropImageView.CropResult result = data != null
                    ? (CropImage.ActivityResult) data.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_RESULT)
                    : null;

            if (resultCode == Activity.RESULT_OK) {
                // A successful crop changes both the stored Uri and the displayed picture, so a
                // second crop starts from the cropped image.
                Uri resultUri = result.getUri();
                output_image_uri = resultUri.toString();
                Glide.with(EditActivity.this)
                        .asDrawable()
                        .load(resultUri)
                        .into(gallery_imageView);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
        // Request code 2 is the text editor; the else-if on 3 below runs only when this branch is
        // not taken.
        if (requestCode == 2) {
            if (requestCode == 1)
            {
                if (resultCode == RESULT_OK)
                {
                    try
                    {
                        cropImage(data.getData());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            else if (resultCode == RESULT_OK)
            {
                // Each extra falls back to a default when absent: text color 0, positions 0, flags
                // false.
                String text = data.getStringExtra("TEXT");
                int textcolor = data.getIntExtra("TEXT_COLOR", 0);
                int textTypeFacePos = data.getIntExtra("TEXT_TYPEFACE_POS", 0);
                int currentTextPatternPos = data.getIntExtra("TEXT_PATTERN_POS", 0);
                boolean currentTextPatternEnabled = data.getBooleanExtra("TEXT_PATTERN_ENABLED", false);
                int currentTextShaderPos = data.getIntExtra("TEXT_SHADER_POS", 0);
                boolean currentTextShaderEnabled = data.getBooleanExtra("TEXT_SHADER_ENABLED", false);

                try
                {
                    // The sticker is built the same way as in addTextSticker, but its click
                    // handler is a HideEditPanelListener instead of an inline listener.
                    EditActivity.current_text_sticker = new TextSticker(this, opacity_shapeSeekbar, opacity_shape_layout, adjustment_layout,frame_layout);
                    EditActivity.current_text_sticker.settext(text);
                    EditActivity.current_text_sticker.settextcolor(textcolor);
                    // The position picks a file name from BitmapUtils.fontFiles, loaded from the
                    // assets folder "style/"; position 2, for example, loads "style/" followed by
                    // fontFiles[2], and a position outside the array throws into the catch below,
                    // so no sticker is added.
                    EditActivity.current_text_sticker.settypeface(Typeface.createFromAsset(this.getAssets(), "style/" + BitmapUtils.fontFiles[textTypeFacePos]));
                    EditActivity.current_text_sticker.setPattern(currentTextPatternPos, currentTextPatternEnabled);
                    EditActivity.current_text_sticker.setShader(currentTextShaderPos, currentTextShaderEnabled);
                    // The sticker is 400 by 250 pixels and starts centred.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(400, 250);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    EditActivity.sticker_layout.addView(EditActivity.current_text_sticker, params);
                    // Post-increment gives each text sticker the current counter value as its view
                    // id.
                    EditActivity.current_text_sticker.setId(text_sticker_id_counter++);
                    // The flag is set before refreshAllViews so the refresh actually runs.
                    has_text_sticker = true;
                    refreshAllViews();
                    EditActivity.current_text_sticker.setOnClickListener(new HideEditPanelListener(this));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == 3 && resultCode == RESULT_OK)
        {
            // The category arrives as a string and the position defaults to 0.
            String CatagoryName = data.getStringExtra("CATAGORY_NAME");
            int pos_selected = data.getIntExtra("SELECT_SMILEY_POSITION", 0);
            try
            {
                // Only category "1" sets resID from ApiConfig.smileyIds; for any other category
                // resID stays null, unboxing it for getDrawable throws, the catch logs it, and no
                // sticker is added.
                Integer resID = null;
                if (CatagoryName.equalsIgnoreCase("1"))
                {
                    resID = ApiConfig.smileyIds[pos_selected];
                }
                this.addImageSticker(ContextCompat.getDrawable(this.getApplicationContext(), resID));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public final void openGallery() {
        try {
            Intent gallerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            gallerIntent.setType("image/*");
            startActivityForResult(gallerIntent, 1);

        } catch (Exception exception) {
            // If no app can handle the pick, the error is logged and a generic error toast is
            // shown.
            exception.printStackTrace();
            // show error if something went wrong
            ColorPalettes.showToast(getApplicationContext(), R.string.error_went_wrong);
        }
    }

    public void cropImage(Uri uri) {
        // Guidelines are turned on, and validate runs before the options are packed so the crop
        // screen gets checked settings.
        CropImageOptions cropImage = new CropImageOptions();
        cropImage.guidelines = CropImageView.Guidelines.ON;
        cropImage.validate();
        cropImage.validate();
        Intent cropIntent = new Intent();
        cropIntent.setClass(this, CropImageActivity.class);
        Bundle bundle = new Bundle();
        // The source Uri and options go into a bundle under the keys the crop activity reads, and
        // that bundle is the intent's only extra.
        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);
        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropImage);

        cropIntent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);

        // Code 203 is the one onActivityResult checks for crop results.
        startActivityForResult(cropIntent, 203);
    }

    // adds the given drawable as a new sticker on the sticker layout
    public final void addImageSticker(Drawable drawable) {
        try {
            // Create a new ClipartView from the drawable and add it to the
            // sticker layout
            current_image_sticker = new ClipartView(EditActivity.this, drawable, opacity_shapeSeekbar, adjustment_layout, opacity_shape_layout, frame_layout);
            // The view is added without layout params, unlike text stickers, which get a fixed 400
            // by 250 centred box.
            sticker_layout.addView(current_image_sticker);
            has_sticker_sticker = true;
            // Image stickers count from 0 per activity instance, independent of the static text
            // counter.
            current_image_sticker.setId(sticker_id_counter++);
            refreshAllViews();

            // Tapping an image sticker closes the opacity panel if it is open, returns to the main
            // menu, and hides every handle.
            current_image_sticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hide the opacity panel
                    sticker_clicked = false;
                    if (opacity_shape_layout.getVisibility() == View.VISIBLE) {
                        opacity_shape_layout.setVisibility(View.GONE);
                        adjustment_layout.setVisibility(View.VISIBLE);
                    }
                    refreshAllViews();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // creates a text sticker with the given style and adds it to the sticker layout
    public static void addTextSticker(Context context, String text, int textColor, int typefacePos, int patternPos, boolean patternEnabled, int shaderPos, boolean shaderEnabled) {
        // This static variant relies on the static panels and sticker_layout assigned in onCreate;
        // any exception, such as a font position outside fontFiles, is only logged and leaves no
        // sticker.
        try {
            current_text_sticker = new TextSticker(context, opacity_shapeSeekbar, opacity_shape_layout, adjustment_layout, frame_layout);
            current_text_sticker.settext(text);
            current_text_sticker.settextcolor(textColor);
            current_text_sticker.settypeface(Typeface.createFromAsset(context.getAssets(), "style/" + BitmapUtils.fontFiles[typefacePos]));
            current_text_sticker.setPattern(patternPos, patternEnabled);
            current_text_sticker.setShader(shaderPos, shaderEnabled);
            // Every new text sticker starts as a 400 by 250 pixel box centred in the sticker
            // layout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(400, 250);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            sticker_layout.addView(current_text_sticker, params);
            current_text_sticker.setId(text_sticker_id_counter++);
            has_text_sticker = true;
            refreshAllViews();
            current_text_sticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This reads the static field when the tap happens, so it acts on the newest
                    // text sticker, which need not be the one tapped.
                    SplashActivity.disablefor1sec(EditActivity.current_text_sticker);
                    sticker_clicked = false;
                    if (opacity_shape_layout.getVisibility() == View.VISIBLE) {
                        opacity_shape_layout.setVisibility(View.GONE);
                        adjustment_layout.setVisibility(View.VISIBLE);
                    }
                    refreshAllViews();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // edit, stickers, text refresh functionality
    public static void refreshEditViews() {
        // Only direct children of edit_root are checked; overlays nested deeper are not reached.
        for (int i = 0; i < edit_root.getChildCount(); i++) {
            if (edit_root.getChildAt(i) instanceof EditableOverlayView)
                ((EditableOverlayView) edit_root.getChildAt(i)).hideHandles();
        }
    }
    /**
     * Hides the controls of each ClipartView that sits directly in the sticker layout.
     */
    public static void refreshStickerViews() {
        for (int i = 0; i < sticker_layout.getChildCount(); i++) {
            if (sticker_layout.getChildAt(i) instanceof ClipartView)
                ((ClipartView) sticker_layout.getChildAt(i)).hideControls();
        }
    }
    /**
     * Hides handles on text overlays in the sticker layout; any exception while walking the
     * children is logged and the rest are skipped.
     */
    public static void refreshTextViews() {
        try {

            for (int i = 0; i < sticker_layout.getChildCount(); i++)
                if (sticker_layout.getChildAt(i) instanceof EditableOverlayView)
                    ((EditableOverlayView) sticker_layout.getChildAt(i)).hideHandles();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Does nothing until at least one sticker has been added, so tapping the background on a fresh
     * canvas skips the child scans.
     */
    public static void refreshAllViews() {
        if (has_text_sticker || has_sticker_sticker) {
            refreshEditViews();
            refreshStickerViews();
            refreshTextViews();
        }
    }


    /**
     * Empty hook; the background tap calls it with -1.
     */
    public void onFrameSelected(int resourceId) {}

    /**
     * finish only marks the activity to close, so the rest of this method still runs; handles are
     * hidden first so they do not show in the saved bitmap.
     */
    @Override
    public void onConfirm() {
        try {
            finish();
            refreshEditViews();
            refreshTextViews();
            refreshStickerViews();
            // The square canvas and sticker layer are drawn into one bitmap and handed to
            // FinalActivity through the static BitmapUtils.finalBitmap.
            BitmapUtils.finalBitmap = BitmapUtils.getBitmapFromViews(frame_layout_main, sticker_layout);
            startActivity(new Intent(this , FinalActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Permission request 200 leads to the gallery; other request codes are ignored.
        if (requestCode == 200) {
            openGallery();
        }
    }

    /**
     * A denied permission is ignored, so the action that needed it simply does not happen.
     */
    @Override
    public void onPermissionDenied(int requestCode) {}

    /**
     * pos indexes frame_resources, so 0 loads the "none" entry; a position past the end throws and
     * shows the generic error toast.
     */
    public final void loadFrameImage(int pos) {
        try {
            Glide.with(this)
                    .load(frame_resources.get(pos))
                    .into(frame_imageView);
        }
        catch (Exception ex) {
            ColorPalettes.showToast(getApplicationContext(),R.string.error_went_wrong);
        }
    }

    /**
     * pos indexes blend_resources the same way; an index out of range ends in the same error
     * toast.
     */
    public final void loadTextureImage(int pos) {
        try{
            Glide.with(this)
                    .load(blend_resources.get(pos))
                    .into(blend_imageView);
        }catch (Exception e){
            ColorPalettes.showToast(getApplicationContext(),R.string.error_went_wrong);

        }

    }
}
