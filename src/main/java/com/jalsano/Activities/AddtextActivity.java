/*
 * Builds the screen where the user composes a text sticker: the text comes from an input dialog, a
 * template row read from the tblLoveQuotes table, or a string passed in the launching intent, and
 * is styled with a font, a solid color, a gradient palette or a pattern. onCreate binds the views,
 * loads the templates into a TextAdapter, and fills the style, color and pattern strips with views
 * whose listeners receive this activity plus an index or a tagged view. onClick toggles which
 * strip is shown; for the palette buttons it sets gradientActive and colorIndex before calling
 * applyGradient, while setSolidTextColor clears any shader and both style flags. The text and
 * style state live in fields, some of them static, and the done menu item hands them to
 * EditActivity.addTextSticker before closing. bindViews must run before anything touches the
 * views, since every handler reads the fields it fills.
 */
package com.jalsano.Activities;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.adapter.TextAdapter;
import app.listeners.BackgroundClickListener;
import app.listeners.FontClickListener;
import app.listeners.TagClickListener;
import app.core.model.PatternItem;
import app.core.paging.QuotesDatabase;
import app.utils.BitmapUtils;
import app.core.util.ColorPalettes;

import com.jalsano.app.R;

import java.util.ArrayList;

/**
 * One listener, this activity, serves every palette and toolbar button wired in bindViews; onClick
 * tells them apart by view id.
 */
public class AddtextActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView addNewTextButton;
    public ImageView templatesButton;
    public ImageView setStyleButton;
    public ImageView setColorButton;
    public ImageView setPatternButton;
    public ImageView multiColorSelectButton;
    public ImageView backColorPaletteButton;
    public ImageView backMultiColorPaletteButton;
    public ImageView rainbowButton;
    public ImageView yellowOrangeButton;
    public ImageView redBlueButton;
    public ImageView orangePinkButton;
    public ImageView tealGreyButton;
    public ImageView cyanBlueButton;
    public ImageView yellowGreenButton;
    public ImageView ltBlueGreenButton;
    public ImageView dpOrangeBlueGreyButton;
    public ImageView dpOrangePurpleButton;
    public ImageView tealPinkButton;
    public ImageView purpleOrangeButton;
    public ImageView tealLightBlueButton;
    public ImageView cyanLightGreenButton;
    /**
     * Static, so each bindViews call overwrites it; it holds the preview view of the most recently
     * created instance of this screen.
     */
    public static TextView previewText;
    public EditText textInput;
    public Toolbar toolbar;
    public LinearLayout colorPalette;
    public LinearLayout multiColorPalette;
    public HorizontalScrollView colorScroll;
    public HorizontalScrollView patternScroll;
    public HorizontalScrollView styleScroll;
    /**
     * Static like previewText and reassigned the same way; it shows the template list built in
     * onCreate.
     */
    public static RecyclerView messageList;

    /**
     * The text handed to the sticker when done is tapped. It starts as "hello" and, being static,
     * keeps the last text set by any instance of this screen.
     */
    public static String sharedText = "hello";
    /**
     * Read from the "id" intent extra, with a missing extra read as 0; only the value 1 makes
     * onCreate take preset text from "texttosend".
     */
    public int launchMode;
    /**
     * True only while a gradient shader is on the preview; applyGradient does nothing unless it is
     * already set.
     */
    public boolean gradientActive = false;
    public boolean patternActive = false;
    /**
     * textColor stays 0, a fully transparent ARGB value, until a solid color is chosen; colorIndex
     * names the gradient palette, 0 to 13, and starts at 0, the rainbow case.
     */
    public int textColor,colorIndex=0;
    /**
     * Both start at 0 and reach addTextSticker with the style flags, as they stand when done is
     * tapped.
     */
    public int fontIndex,patternIndex;

    /**
     * Forwards to setSolidTextColor on the given instance, so it has the same effect on the
     * shader, textColor and both flags.
     */
    public static void applyTextColor(AddtextActivity addtextActivity, int color) {
        addtextActivity.setSolidTextColor(color);
    }


    // The index picks one of the gradient palettes, matching the palette buttons in onClick
    public void applyGradient(int index) {
        // Stays empty when index is outside 0 to 13; LinearGradient rejects fewer than two colors
        // by throwing, the catch logs it, and the preview keeps its old paint because nothing
        // after that constructor runs.
        int[] colors = new int[0];
        try {
            // Every palette case in onClick sets this flag just before calling; a call made while
            // it is false changes nothing at all.
            if (gradientActive) {
                if (index == 0) {
                    colors = ColorPalettes.rainbowColors();
                } else if (index == 1) {
                    colors = ColorPalettes.yellowOrangeColors();
                } else if (index == 2) {
                    colors = ColorPalettes.redBlueColors();
                } else if (index == 3) {
                    colors = ColorPalettes.orangePinkColors();
                } else if (index == 4) {
                    colors = ColorPalettes.tealGreyColors();
                } else if (index == 5) {
                    colors = ColorPalettes.cyanBlueColors();
                } else if (index == 6) {
                    colors = ColorPalettes.yellowGreenColors();
                } else if (index == 7) {
                    colors = ColorPalettes.ltBlueGreenColors();
                } else if (index == 8) {
                    colors = ColorPalettes.dpOrangeBlueGreyColors();
                } else if (index == 9) {
                    colors = ColorPalettes.dpOrangePurpleColors();
                } else if (index == 10) {
                    colors = ColorPalettes.tealPinkColors();
                } else if (index == 11) {
                    colors = ColorPalettes.purpleOrangeColors();
                } else if (index == 12) {
                    colors = ColorPalettes.tealLightBlueColors();
                } else if (index == 13) {
                    colors = ColorPalettes.cyanLightGreenColors();
                }
                // A vertical gradient over y from 0 to 150 pixels; MIRROR tiling repeats it back
                // and forth beyond that span, so taller text keeps getting color bands instead of
                // one clamped edge color.
                Shader linearGradient = new LinearGradient(0.0f, 0.0f, 0.0f, 150.0f, colors, null, Shader.TileMode.MIRROR);
                Matrix matrix = new Matrix();
                // Rotating by 180 degrees about the origin flips the gradient so its colors run
                // the opposite way along y; with mirrored tiling it still covers the whole text.
                matrix.setRotate(180.0f);
                linearGradient.setLocalMatrix(matrix);
                // Software rendering, with the text paint used as the layer paint.
                previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, previewText.getPaint());
                // Re-setting the same text requests a redraw; the shader set on the next line is
                // in place before that draw runs, since both steps finish on the UI thread first.
                refreshPreview(previewText.getText().toString());
                previewText.getPaint().setShader(linearGradient);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Puts a plain color on the preview. If a gradient or pattern was active, its shader is
     * removed first, because a shader on the paint overrides the text color, and both flags are
     * cleared so addTextSticker receives a solid style. colorIndex is left as it was, for example
     * 3 after the orange-pink palette.
     */
    public final void setSolidTextColor(int color) {
        try {
            if (gradientActive || patternActive) {
                previewText.getPaint().setShader(null);
                previewText.setTextColor(color);
                textColor = color;
                gradientActive = false;
                patternActive = false;
            } else {
                previewText.setTextColor(color);
                textColor = color;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Closes the screen without passing anything to EditActivity; only the done menu item sends
     * the sticker.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Visibility codes are the raw View constants: 0 is VISIBLE and 8 is GONE. Every case
        // returns, so none falls through to the next.
        switch (v.getId()) {
            // Switches to the preview and opens the input dialog; the entered text replaces the
            // preview and sharedText only when OK is pressed.
            case R.id.btn_addnewtext:
                previewText.setVisibility(0);
                messageList.setVisibility(8);
                showAddTextDialog();
                return;
            // Hides only the solid-color strip; the gradient strip and the other strips keep their
            // state.
            case R.id.btn_backcolorplatterADDTEXT:
                colorPalette.setVisibility(8);
                return;
            // Goes back from the gradient palettes to the solid colors, but only while the
            // gradient panel is showing.
            case R.id.btn_backmulticolorplatterADDTEXT:
                if (multiColorPalette.getVisibility() == 0) {
                    multiColorPalette.setVisibility(8);
                    colorPalette.setVisibility(0);
                }
                return;
            // Toggle: if the pattern strip is hidden it is shown and the color, gradient and style
            // strips are hidden; otherwise all four are hidden. After this button at most the
            // pattern strip is visible among them.
            case R.id.btn_setpatterntext:
                if (patternScroll.getVisibility() == 8) {
                    patternScroll.setVisibility(0);
                    colorPalette.setVisibility(8);
                    multiColorPalette.setVisibility(8);
                    styleScroll.setVisibility(8);
                    return;
                }
                patternScroll.setVisibility(8);
                colorPalette.setVisibility(8);
                multiColorPalette.setVisibility(8);
                styleScroll.setVisibility(8);
                return;
            // Same toggle as the pattern button, applied to the style strip.
            case R.id.btn_setstyletext:
                if (styleScroll.getVisibility() == 8) {
                    patternScroll.setVisibility(8);
                    colorPalette.setVisibility(8);
                    multiColorPalette.setVisibility(8);
                    styleScroll.setVisibility(0);
                    return;
                }
                styleScroll.setVisibility(8);
                colorPalette.setVisibility(8);
                multiColorPalette.setVisibility(8);
                patternScroll.setVisibility(8);
                return;
            // Toggles the solid-color strip against the pattern and style strips; unlike the two
            // toggles above, it leaves the gradient strip as it is in both branches.
            case R.id.btn_setcolortext:
                if (colorPalette.getVisibility() == 8) {
                    colorPalette.setVisibility(0);
                    patternScroll.setVisibility(8);
                    styleScroll.setVisibility(8);
                    return;
                }
                colorPalette.setVisibility(8);
                patternScroll.setVisibility(8);
                styleScroll.setVisibility(8);
                return;
            // Shows the template list in place of the preview, the reverse of the add-text button.
            case R.id.btn_textetmplates:
                previewText.setVisibility(8);
                messageList.setVisibility(0);
                return;

            // Each palette case sets gradientActive first, since applyGradient ignores calls while
            // it is false, and stores the same index in colorIndex for addTextSticker. The cases
            // are not in index order; the index-to-palette mapping lives in applyGradient, e.g.
            // the teal-grey button passes 4.
            case R.id.btn_rainbowcolorADDTEXT:
                gradientActive = true;
                colorIndex = 0;
                applyGradient(0);
                return;

            case R.id.btn_ltbluegreencolorADDTEXT:
                gradientActive = true;
                colorIndex = 7;
                applyGradient(7);
                return;
            case R.id.btn_cyanbluecolorADDTEXT:
                gradientActive = true;
                colorIndex = 5;
                applyGradient(5);
                return;
            case R.id.btn_yelloworangecolorADDTEXT:
                gradientActive = true;
                colorIndex = 1;
                applyGradient(1);
                return;
            case R.id.btn_yellowgreencolorADDTEXT:
                gradientActive = true;
                colorIndex = 6;
                applyGradient(6);
                return;
            case R.id.btn_dporangebluegreycolorADDTEXT:
                gradientActive = true;
                colorIndex = 8;
                applyGradient(8);
                return;
            case R.id.btn_dporangepurplecolorADDTEXT:
                gradientActive = true;
                colorIndex = 9;
                applyGradient(9);
                return;
            case R.id.btn_redbluecolorADDTEXT:
                gradientActive = true;
                colorIndex = 2;
                applyGradient(2);
                return;
            case R.id.btn_tealgreycolorADDTEXT:
                gradientActive = true;
                colorIndex = 4;
                applyGradient(4);
                return;
            case R.id.btn_tealpinkcolorADDTEXT:
                gradientActive = true;
                colorIndex = 10;
                applyGradient(10);
                return;
            case R.id.btn_orangepinkcolorADDTEXT:
                gradientActive = true;
                colorIndex = 3;
                applyGradient(3);
                return;
            case R.id.btn_purpleorangecolorADDTEXT:
                gradientActive = true;
                colorIndex = 11;
                applyGradient(11);
                return;
            case R.id.btn_teallightbluecolorADDTEXT:
                gradientActive = true;
                colorIndex = 12;
                applyGradient(12);
                return;
            case R.id.btn_cyanlightgreencolorADDTEXT:
                gradientActive = true;
                colorIndex = 13;
                applyGradient(13);
                return;


            // Opens the gradient palettes only from the solid-color strip; if that strip is
            // hidden, the click does nothing.
            case R.id.btn_multicolorcolorselectADDTEXT:
                if (colorPalette.getVisibility() == 0) {
                    colorPalette.setVisibility(8);
                    multiColorPalette.setVisibility(0);
                    return;
                }
                return;
            default:
                return;
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Fullscreen hides the status bar for this window; it is set before the layout is
        // attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_addtext);
        // bindViews leaves the template list visible and the preview hidden; both branches below
        // reverse that, so the screen opens on the preview.
        bindViews();
        launchMode = getIntent().getIntExtra("id", 0);
        if (launchMode == 1) {
            String presetText = getIntent().getStringExtra("texttosend");
            bindViews();
            // A missing "texttosend" extra gives null; the preview then shows no text and
            // sharedText becomes null.
            previewText.setText(presetText);
            sharedText = presetText;
            previewText.setVisibility(0);
            messageList.setVisibility(8);
        } else {
            previewText.setVisibility(0);
            messageList.setVisibility(8);
        }

        // Lazily creates the shared database holder; later instances of this screen reuse the same
        // one.
        if (QuotesDatabase.instance == null) {
            QuotesDatabase.instance = new QuotesDatabase(this);
        }
        QuotesDatabase quotesDatabase = QuotesDatabase.instance;
        quotesDatabase.database = quotesDatabase.dbHelper.getWritableDatabase();
        ArrayList<String> templates = new ArrayList<>();
        Cursor cursor = quotesDatabase.database.rawQuery("SELECT * FROM tblLoveQuotes", null);
        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop adds
        // nothing and the adapter receives an empty list.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Column index 2 of each row, counted in the table's own column order since the query
            // selects every column.
            templates.add(cursor.getString(2));
            cursor.moveToNext();
        }
        cursor.close();
        // The connection is closed as soon as the rows are read. The adapter only receives the
        // strings copied into templates.
        SQLiteDatabase database = quotesDatabase.database;
        if (database != null) {
            database.close();
        }
        // Vertical and not reversed, so templates appear in the order the query returned them.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        messageList.setLayoutManager(linearLayoutManager);
        messageList.setAdapter(new TextAdapter(this, templates));
        try {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER);
            // One sample is built per entry in fontFiles, each loaded from the "style/" asset
            // folder. The loop index is the font index given to FontClickListener. A font that
            // fails to load ends the loop, and because the strip is attached only afterwards, no
            // style row is shown at all.
            for (int i = 0; i < BitmapUtils.fontFiles.length; i++) {
                TextView textView = new TextView(this);
                linearLayout.addView(textView);
                textView.setText("Text");
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(24.0f);

                textView.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + BitmapUtils.fontFiles[i]));
                textView.setPadding(20, 8, 20, 8);
                linearLayout.setBackgroundColor(Color.parseColor("#e6e6e6"));
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                textView.setOnClickListener(new FontClickListener(this, i));
            }
            styleScroll.addView(linearLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // With no solid colors, no strip is attached. Each swatch is img_color tinted by
            // MULTIPLY, so white areas of the drawable show the color itself. Its id is the
            // position and its tag the color value; TagClickListener is given only the activity,
            // so the view's id and tag are the per-swatch data it can read.
            if (!ColorPalettes.solidColors().isEmpty()) {
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                for (int i = 0; i < ColorPalettes.solidColors().size(); i++) {
                    ImageView imageView = new ImageView(this);
                    imageView.setId(i);
                    imageView.setTag(ColorPalettes.solidColors().get(i));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageResource(R.drawable.img_color);
                    imageView.setColorFilter(new PorterDuffColorFilter(ColorPalettes.solidColors().get(i), PorterDuff.Mode.MULTIPLY));
                    linearLayout.addView(imageView);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    imageView.setOnClickListener(new TagClickListener( this));
                }
                colorScroll.addView(linearLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The pattern list is static and outlives this screen, so it is filled only while
            // empty; without the check each new instance would append another 52 entries. Position
            // i here is the index BackgroundClickListener receives below.
            if (BitmapUtils.patterns.isEmpty()) {
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern1));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern2));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern3));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern4));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern5));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern6));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern7));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern8));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern9));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern10));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern11));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern12));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern13));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern14));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern15));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern16));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern17));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern18));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern19));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern20));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern21));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern22));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern23));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern24));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern25));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern26));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern27));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern28));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern29));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern30));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern31));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern32));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern33));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern34));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern35));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern36));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern37));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern38));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern39));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern40));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern41));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern42));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern43));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern44));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern45));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern46));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern47));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern48));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern49));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern50));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern51));
                BitmapUtils.patterns.add(new PatternItem(R.drawable.pattern52));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Each thumbnail is decoded from its resource at a requested 90 by 90 size and shown
            // in a 100 by 100 pixel cell. If a decode throws, the catch skips the attach below, so
            // no pattern strip appears.
            for (int i = 0; i < BitmapUtils.patterns.size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(BitmapUtils.decodeScaledBitmap(getResources(), BitmapUtils.patterns.get(i).resourceId, 90, 90));
                linearLayout.addView(imageView);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
                imageView.setOnClickListener(new BackgroundClickListener(this, i));
            }
            patternScroll.addView(linearLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The toolbar becomes the action bar; its back arrow finishes the screen like the back
        // key, sending nothing.
        setSupportActionBar(toolbar);
        // Title and navigation icon are set only when an action bar exists after
        // setSupportActionBar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("ADD TEXT");
            toolbar.setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_back));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        // This needs at least one font name. Unlike the loop above, this line sits outside any
        // try, so an empty fontFiles array makes onCreate fail.
        previewText.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + BitmapUtils.fontFiles[0]));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu holds the done item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.addtext_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * onDestroy, onPause and onResume only defer to the superclass.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any item other than done goes to the default handling.
        if (menuItem.getItemId() != R.id.addtext_done) {
            return super.onOptionsItemSelected(menuItem);
        }
        // The sticker text is sharedText, set by the OK button, a template or preset text. Being static,
        // it keeps its value across instances of this screen. The color, both flags and colorIndex
        // pass along the current style state.
        EditActivity.addTextSticker(getApplicationContext(), sharedText , textColor,fontIndex,patternIndex,patternActive,colorIndex,gradientActive);
        finish();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each call builds a new dialog and points textInput at that dialog's field, so an earlier
     * dialog's field is no longer reachable through it.
     */
    public final void showAddTextDialog() {
        try {
            // Inflated with no parent because the dialog supplies its own container through
            // setView.
            View dialogView = LayoutInflater.from(this).inflate(R.layout.addtext_edittext, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertNativeStyle);
            builder.setTitle("Add New Text");
            builder.setView(dialogView);
            this.textInput = dialogView.findViewById(R.id.edt_addtext);
            this.textInput.requestFocus();
            this.textInput.setHint("Enter Text");
            this.textInput.setTextColor(Color.parseColor("#4d6571"));
            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    String text = textInput.getText().toString();
                    // Only the exact empty string is rejected; spaces alone count as text and
                    // become the sticker. The dialog's OK button dismisses it, so the retry opens
                    // a fresh one.
                    if (text.equals("")) {
                        // Empty input: ask again and flag the error on the new dialog's field
                        showAddTextDialog();
                        textInput.setError("* Text Required");
                        return;
                    }
                    // Preview and sharedText receive the same string, so the sticker matches what
                    // is previewed.
                    previewText.setText(text);
                    sharedText = text;
                }
            };

            builder.setPositiveButton("OK", okListener);
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Cancel leaves the preview and sharedText unchanged.
                    dialogInterface.dismiss();
                }
            };

            builder.setNegativeButton("CANCEL", cancelListener);
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the views of activity_addtext and registers this activity as the click listener for
     * the buttons. It must run after setContentView; before that findViewById returns null and the
     * listener calls throw.
     */
    public final void bindViews() {
        messageList = (RecyclerView) findViewById(R.id.recviewmessages);
        toolbar = (Toolbar) findViewById(R.id.addtext_toolbar);
        colorPalette = (LinearLayout) findViewById(R.id.layout_colorplatteADDTEXT);
        multiColorPalette = (LinearLayout) findViewById(R.id.layout_multicolorplatteADDTEXT);
        backColorPaletteButton = (ImageView) findViewById(R.id.btn_backcolorplatterADDTEXT);
        backMultiColorPaletteButton = (ImageView) findViewById(R.id.btn_backmulticolorplatterADDTEXT);
        multiColorSelectButton = (ImageView) findViewById(R.id.btn_multicolorcolorselectADDTEXT);
        rainbowButton = (ImageView) findViewById(R.id.btn_rainbowcolorADDTEXT);
        yellowOrangeButton = (ImageView) findViewById(R.id.btn_yelloworangecolorADDTEXT);
        redBlueButton = (ImageView) findViewById(R.id.btn_redbluecolorADDTEXT);
        orangePinkButton = (ImageView) findViewById(R.id.btn_orangepinkcolorADDTEXT);
        tealGreyButton = (ImageView) findViewById(R.id.btn_tealgreycolorADDTEXT);

        cyanBlueButton = (ImageView) findViewById(R.id.btn_cyanbluecolorADDTEXT);
        yellowGreenButton = (ImageView) findViewById(R.id.btn_yellowgreencolorADDTEXT);
        ltBlueGreenButton = (ImageView) findViewById(R.id.btn_ltbluegreencolorADDTEXT);
        dpOrangeBlueGreyButton = (ImageView) findViewById(R.id.btn_dporangebluegreycolorADDTEXT);
        dpOrangePurpleButton = (ImageView) findViewById(R.id.btn_dporangepurplecolorADDTEXT);
        tealPinkButton = (ImageView) findViewById(R.id.btn_tealpinkcolorADDTEXT);
        purpleOrangeButton = (ImageView) findViewById(R.id.btn_purpleorangecolorADDTEXT);
        tealLightBlueButton = (ImageView) findViewById(R.id.btn_teallightbluecolorADDTEXT);
        cyanLightGreenButton = (ImageView) findViewById(R.id.btn_cyanlightgreencolorADDTEXT);

        rainbowButton.setOnClickListener(this);
        yellowOrangeButton.setOnClickListener(this);
        redBlueButton.setOnClickListener(this);
        orangePinkButton.setOnClickListener(this);
        tealGreyButton.setOnClickListener(this);

        cyanBlueButton.setOnClickListener(this);
        yellowGreenButton.setOnClickListener(this);
        ltBlueGreenButton.setOnClickListener(this);
        dpOrangeBlueGreyButton.setOnClickListener(this);
        dpOrangePurpleButton.setOnClickListener(this);

        tealPinkButton.setOnClickListener(this);
        purpleOrangeButton.setOnClickListener(this);
        tealLightBlueButton.setOnClickListener(this);
        cyanLightGreenButton.setOnClickListener(this);

        addNewTextButton = (ImageView) findViewById(R.id.btn_addnewtext);
        templatesButton = (ImageView) findViewById(R.id.btn_textetmplates);
        setStyleButton = (ImageView) findViewById(R.id.btn_setstyletext);
        setColorButton = (ImageView) findViewById(R.id.btn_setcolortext);
        setPatternButton = (ImageView) findViewById(R.id.btn_setpatterntext);
        previewText = (TextView) findViewById(R.id.txt_previewtext);
        patternScroll = (HorizontalScrollView) findViewById(R.id.hscrollview_pattern);
        colorScroll = (HorizontalScrollView) findViewById(R.id.hscrollview_color);
        styleScroll = (HorizontalScrollView) findViewById(R.id.hscrollview_style);
        // Starts on the template list; onCreate then switches to the preview in both of its
        // branches.
        previewText.setVisibility(8);
        messageList.setVisibility(0);
        addNewTextButton.setOnClickListener(this);
        templatesButton.setOnClickListener(this);
        setStyleButton.setOnClickListener(this);
        setColorButton.setOnClickListener(this);
        setPatternButton.setOnClickListener(this);
        backColorPaletteButton.setOnClickListener(this);
        backMultiColorPaletteButton.setOnClickListener(this);
        multiColorSelectButton.setOnClickListener(this);
    }

    /**
     * Shows text when non-empty; for an empty string it re-sets the preview's current text
     * instead. From applyGradient the argument is the preview's own text, e.g. "hello" goes
     * straight back in, so in both branches the visible text stays the same and only a redraw is
     * requested. A null argument throws at equals and is only logged.
     */
    public final void refreshPreview(String text) {
        try {
            if (!text.equals("")) {
                previewText.setText(text);
                return;
            }
            String currentText = previewText.getText().toString();
            previewText.setText(currentText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
