/*
 * Draws an animated image as the live wallpaper. When it becomes visible, each engine decodes the
 * file named in preferences. It then redraws every 40 ms (about 25 frames a second) through a
 * main-looper handler, scaling each frame to fill the surface. The visible flag controls the loop:
 * draw schedules the next frame only while it is true. Hiding, losing the surface or destroying
 * the engine clears the flag and removes the pending frame.
 */
package com.jalsano.Utilities;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;

/**
 * The live wallpaper: plays the GIF whose path the live-wallpaper viewers store under "filepath"
 * in the "my_prefs" preferences, frame after frame, while the wallpaper is visible.
 */
public class AleaService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new GifEngine();
    }

    public class GifEngine extends Engine {
        /**
         * Time between two drawn frames, in milliseconds.
         */
        public static final int FRAME_DELAY = 40;
        /**
         * Posts to the main looper. At most one frame is waiting at a time, because draw removes
         * drawRunnable before posting it again.
         */
        public final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Null while no readable file is set. drawFrame then paints black only.
         */
        public Drawable gif;
        public boolean visible;
        /**
         * A single shared instance so that removeCallbacks can cancel the pending frame.
         */
        public final Runnable drawRunnable = new Runnable() {
            @Override
            public void run() {
                draw();
            }
        };

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                // Read again each time, so a GIF set since the last showing replaces the old one.
                loadGif();
                draw();
            } else {
                // Stops the loop while hidden. The decoded image is kept until the next showing
                // reloads it.
                handler.removeCallbacks(drawRunnable);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Cleared first so that a draw already in progress does not post another frame.
            visible = false;
            handler.removeCallbacks(drawRunnable);
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            visible = false;
            handler.removeCallbacks(drawRunnable);
            super.onDestroy();
        }

        public void loadGif() {
            String path = getSharedPreferences("my_prefs", MODE_PRIVATE).getString("filepath", null);
            // Reset first so that a missing file or a failed decode shows black instead of the
            // previous image.
            gif = null;
            if (path == null || !new File(path).exists()) {
                return;
            }
            try {
                // ImageDecoder requires API 28. An animated file gives an AnimatedImageDrawable,
                // which advances frames only after start(); a still image is drawn unchanged.
                gif = ImageDecoder.decodeDrawable(ImageDecoder.createSource(new File(path)));
                if (gif instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) gif).start();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Draws the current frame on the wallpaper's surface and, while visible, schedules the next.
         */
        public void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                // lockCanvas can return null, for example while the surface is not ready. The
                // frame is skipped, but the next one is still scheduled.
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    drawFrame(canvas);
                }
            } finally {
                if (canvas != null) {
                    // In finally so that every locked canvas is posted even if drawFrame throws;
                    // otherwise the surface would stay locked.
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            // Removed before posting, so a draw called from onVisibilityChanged while a frame is
            // already waiting still leaves only one in the queue.
            handler.removeCallbacks(drawRunnable);
            if (visible) {
                handler.postDelayed(drawRunnable, FRAME_DELAY);
            }
        }

        /**
         * Draws the GIF's current frame scaled to cover the canvas, centred.
         */
        public void drawFrame(Canvas canvas) {
            canvas.drawColor(Color.BLACK);
            if (gif == null || gif.getIntrinsicWidth() <= 0 || gif.getIntrinsicHeight() <= 0) {
                return;
            }
            // The larger ratio covers the whole canvas and crops the overflow. For a 500x250 image
            // on a 1080x1920 canvas: max(2.16, 7.68) = 7.68, so the image becomes 3840x1920 with
            // left (1080 - 3840) / 2 = -1380 and top 0.
            float scale = Math.max((float) canvas.getWidth() / gif.getIntrinsicWidth(),
                    (float) canvas.getHeight() / gif.getIntrinsicHeight());
            int width = Math.round(gif.getIntrinsicWidth() * scale);
            int height = Math.round(gif.getIntrinsicHeight() * scale);
            int left = (canvas.getWidth() - width) / 2;
            int top = (canvas.getHeight() - height) / 2;
            gif.setBounds(left, top, left + width, top + height);
            gif.draw(canvas);
        }
    }
}
