package app.ads.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import app.core.util.ColorPalettes;
import app.utils.BitmapUtils;

/**
 * Text sticker of the editor: a movable, scalable text with the style chosen on the add-text
 * screen. The seek bar and panels are the editor's, for the opacity handle.
 */
public class TextSticker extends EditableOverlayView {
    // Set in getMainView, which the super constructor calls, so it has no initializer here.
    public TextView textView;
    public SeekBar opacitySeekBar;
    public LinearLayout opacityLayout, navigationLayout, frameLayout;

    /**
     * The panels are assigned only after super returns, so they are still null inside getMainView
     * and setupContent.
     */
    public TextSticker(Context context, SeekBar opacitySeekBar, LinearLayout opacityLayout, LinearLayout navigationLayout, LinearLayout frameLayout) {
        super(context);
        this.opacitySeekBar = opacitySeekBar;
        this.opacityLayout = opacityLayout;
        this.navigationLayout = navigationLayout;
        this.frameLayout = frameLayout;
    }

    @Override
    public View getMainView() {
        // The super constructor calls this before this class's fields are set, so the view is
        // built lazily once and later calls return it.
        if (textView == null) {
            textView = new AppCompatTextView(getContext());
            setupContent();
        }
        return textView;
    }

    /**
     * Centred text that scales with the sticker.
     */
    @Override
    public void setupContent() {
        textView.setGravity(Gravity.CENTER);
        // Uniform auto-size fits the text to the view's bounds, so the text scales as the sticker
        // is resized.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }

    public void settext(String text) {
        textView.setText(text);
    }

    public void settextcolor(int color) {
        textView.setTextColor(color);
    }

    public void settypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    /**
     * When enabled, tiles pattern pos of BitmapUtils.patterns over the glyphs, as the add-text
     * preview does.
     */
    public void setPattern(int pos, boolean enabled) {
        if (enabled) {
            // pos must index BitmapUtils.patterns. A call with enabled false leaves any earlier
            // shader on the paint.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), BitmapUtils.patterns.get(pos).resourceId);
            textView.getPaint().setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
    }

    /**
     * When enabled, fills the glyphs with gradient pos, in the order of AddtextActivity.applyGradient.
     */
    public void setShader(int pos, boolean enabled) {
        if (enabled) {
            // The order must match AddtextActivity.applyGradient so that a pos picked in the
            // preview gives the same gradient. Valid pos is 0 to 13; anything else throws.
            int[][] gradients = {ColorPalettes.rainbowColors(), ColorPalettes.yellowOrangeColors(), ColorPalettes.redBlueColors(),
                    ColorPalettes.orangePinkColors(), ColorPalettes.tealGreyColors(), ColorPalettes.cyanBlueColors(),
                    ColorPalettes.yellowGreenColors(), ColorPalettes.ltBlueGreenColors(), ColorPalettes.dpOrangeBlueGreyColors(),
                    ColorPalettes.dpOrangePurpleColors(), ColorPalettes.tealPinkColors(), ColorPalettes.purpleOrangeColors(),
                    ColorPalettes.tealLightBlueColors(), ColorPalettes.cyanLightGreenColors()};
            // A vertical gradient over 150 px, mirrored beyond that span, then rotated 180 degrees
            // about the origin.
            Shader gradient = new LinearGradient(0.0f, 0.0f, 0.0f, 150.0f, gradients[pos], null, Shader.TileMode.MIRROR);
            Matrix matrix = new Matrix();
            matrix.setRotate(180.0f);
            gradient.setLocalMatrix(matrix);
            textView.getPaint().setShader(gradient);
        }
    }
}
