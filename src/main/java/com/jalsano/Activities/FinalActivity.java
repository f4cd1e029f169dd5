/*
 * Shows BitmapUtils.finalBitmap inside a square layout as wide as the screen, with buttons to save
 * it, set it as wallpaper, or share a capture of that layout. Each click records the button's id
 * in pendingButton, may show an ad, and then either opens a helper's confirmation dialog or
 * shares. The two intent-based shares write the capture to MediaStore and ask for storage access
 * (request code 200) when that write returns null. onPermissionGranted then carries on according
 * to pendingButton. The helpers call back into onStoragePermissionNeeded and onActionCompleted.
 */
package com.jalsano.Activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ads.AdManager;
import app.listeners.PermissionActivity;
import c.app.dialogs.SaveHelper;
import c.app.dialogs.WallpaperHelper;
import app.ads.api.ApiConfig;
import app.utils.BitmapUtils;
import c.social.share.api.ShareHelper;

import com.jalsano.app.R;

public class FinalActivity extends PermissionActivity implements View.OnClickListener,SaveHelper.SaveCallback, WallpaperHelper.WallpaperCallback {
    public RelativeLayout imageLayout;
    public LinearLayout saveButton,shareButton,instagramButton,messengerButton,facebookButton,whatsappButton,setWallButton;
    public ImageView backButton,homeButton,nextImage;
    public SaveHelper saveHelper;
    public WallpaperHelper wallpaperHelper;
    public ShareHelper shareHelper;
    // the button tapped last, whose action goes on once storage access is granted
    public int pendingButton;

    /**
     * A helper calls this when its action finishes; the capture of the image layout is then shared
     * with code "3", and any exception is printed.
     */
    @Override public void onActionCompleted() {
        try {
            shareHelper.share(BitmapUtils.captureView(imageLayout), "3");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView. The fullscreen flag also
        // hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);

        imageLayout=findViewById(R.id.rel_img);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        // Both sides are set to the screen width, giving a square; on a 1080 × 2340 display the
        // layout becomes 1080 × 1080. requestLayout makes the new size take effect.
        imageLayout.getLayoutParams().height = width ;
        imageLayout.getLayoutParams().width = width;
        imageLayout.requestLayout();

        saveButton=findViewById(R.id.btn_save);
        shareButton=findViewById(R.id.btn_share);
        instagramButton=findViewById(R.id.btn_Instagram);
        messengerButton=findViewById(R.id.btn_Messenger);
        facebookButton=findViewById(R.id.btn_Facebook);
        whatsappButton=findViewById(R.id.btn_Whatsapp);
        setWallButton=findViewById(R.id.btn_setWall);
        nextImage = findViewById(R.id.img_next);

        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        messengerButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        setWallButton.setOnClickListener(this);

        backButton = findViewById(R.id.finalbackbutton);
        homeButton = findViewById(R.id.finalhomebutton);

        homeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdManager.maybeShowAd(FinalActivity.this);
                finish();
                Intent intent = new Intent(FinalActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdManager.maybeShowAd(FinalActivity.this);
                finish();
            }
        });

        // Each helper gets this activity as its callback, so storage requests and completion come
        // back through the overrides here.
        saveHelper=new SaveHelper(this);
        wallpaperHelper=new WallpaperHelper(this);
        shareHelper = new ShareHelper(FinalActivity.this,ApiConfig.APP_ID,ApiConfig.APP_KEY);

        try {
            // A static bitmap that is filled elsewhere; when it is null, the view keeps the image
            // from the layout.
            if (BitmapUtils.finalBitmap!=null){
                nextImage.setImageBitmap(BitmapUtils.finalBitmap);
            }
        }
        catch (Exception e){
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // 200 is the code from requestStoragePermission. A grant goes on with the save or the
        // wallpaper that asked for it, else shares the captured view; a denial does nothing.
        if (requestCode == 200) {
            // The share button and the targeted-share button both reach the final branch, so after
            // a grant they share through shareHelper with code "1" rather than through their own
            // intents.
            if (pendingButton == R.id.btn_save) saveHelper.save();
            else if (pendingButton == R.id.btn_setWall) wallpaperHelper.setWallpaper();
            else shareHelper.share(BitmapUtils.captureView(imageLayout), "1");
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
    }

    /**
     * May show an ad, then leaves the screen.
     */
    public void onBackPressed() {
        AdManager.maybeShowAd(FinalActivity.this);
        super.onBackPressed();
        finish();
    }

    /**
     * Helpers call this when they lack storage access; the grant returns through
     * onPermissionGranted with code 200, and pendingButton says which action to resume.
     */
    @Override public void onStoragePermissionNeeded() {
        requestStoragePermission();

    }

    @Override
    public void onClick(View v) {
        // Stored before the switch, so a later permission grant can tell which button started the
        // request.
        pendingButton = v.getId();
        switch (v.getId()) {
            case R.id.btn_save:
                AdManager.maybeShowAd(this);
                saveHelper.showConfirmationDialog();
                break;
            case R.id.btn_share:
                AdManager.maybeShowAd(this);


                                Log.e("bitmapppp",""+BitmapUtils.captureView(imageLayout));
                                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                                // insertImage writes the captured bitmap to the shared media store
                                // and returns a content URI string. That URI is what the receiving
                                // app reads.
                                // Without storage access nothing is stored: ask for it first.
                                String shared = MediaStore.Images.Media.insertImage(getContentResolver(),BitmapUtils.captureView(imageLayout), "",null);
                                if (shared == null) {
                                    requestStoragePermission();
                                    // This break leaves the switch, so no chooser opens now; if
                                    // access is granted, onPermissionGranted shares instead.
                                    break;
                                }
                                sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(shared));
                                sharingIntent.setType("image/*");
                                startActivity(Intent.createChooser(sharingIntent, "Share image via..."));

                break;
            case R.id.btn_Facebook:
                AdManager.maybeShowAd(this);
                shareHelper.share(BitmapUtils.captureView(imageLayout), "4");
                break;
            case R.id.btn_Instagram:
                AdManager.maybeShowAd(this);
                shareHelper.share(BitmapUtils.captureView(imageLayout), "6");
                break;
            case R.id.btn_Messenger:
                AdManager.maybeShowAd(this);
                shareHelper.share(BitmapUtils.captureView(imageLayout), "5");
                break;
            case R.id.btn_Whatsapp:
                AdManager.maybeShowAd(this);
                Intent wtsIntent = new Intent(android.content.Intent.ACTION_SEND);
                // Same flow as the share button, but setPackage below limits the intent to a
                // single app package.
                String sent = MediaStore.Images.Media.insertImage(getContentResolver(),BitmapUtils.captureView(imageLayout), "",null);
                if (sent == null) {
                    requestStoragePermission();
                    break;
                }
                wtsIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(sent));
                wtsIntent.setType("image/*");
                wtsIntent.setPackage("com.whatsapp");
                startActivity(Intent.createChooser(wtsIntent, "Share image via..."));
                break;
            case R.id.btn_setWall:
                AdManager.maybeShowAd(this);
                wallpaperHelper.showConfirmationDialog();
                break;
        }
    }

    public void requestStoragePermission() {
        // Asks for both read and write access under code 200, the code onPermissionGranted checks.
        requestPermissionsIfNeeded(new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        }, 200);
    }


}
