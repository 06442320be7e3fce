/*
 * Shows one saved drawing, whose file path arrives as the "path" intent extra, with its file name
 * as the title, and lets the user share or delete it. Sharing wraps the path in a FileProvider
 * content URI and grants the chosen app read access. Deleting goes through a confirmation dialog
 * and then delete_img. Above Android Q that method looks up the MediaStore row id for the path and
 * asks the content resolver to delete it. If that throws a SecurityException, it launches a system
 * consent request through deleteConsentLauncher. Older versions delete the file directly. A
 * completed delete ends in BackScreen, which sets the shared is_show_open_ad flag before
 * finishing.
 */
package com.garrilio.drawing.paint.jp.activities;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.garrilio.drawing.paint.jp.EUGeneralHelper;
import com.garrilio.drawing.paint.jp.R;
import com.garrilio.drawing.paint.jp.appads.AdNetworkClass;
import com.garrilio.drawing.paint.jp.appads.MyInterstitialAdsManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;

public class ShowDrawingActivity extends AppCompatActivity {
    ImageView btnBack, imageView, img_share, img_delete;
    Animation push_animation;
    /**
     * Absolute path taken from the "path" extra and reused by the title, the image loader, sharing
     * and deleting. It stays null if the extra is missing.
     */
    String filepath;
    ImageLoader imageLoader;
    /**
     * Assigned in LoadInterstitialAd during onCreate. Its success callback closes this screen.
     */
    MyInterstitialAdsManager interstitialAdManager;
    /*To get the permission to delete image from storage PERMISSION*/
    private ActivityResultLauncher<IntentSenderRequest> deleteConsentLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // RESULT_OK from the system request is treated as a finished delete, so the
                    // screen closes. Any other code, such as the user declining, leaves the
                    // drawing on screen.
                    if (result.getResultCode() == RESULT_OK) {
                        Toast.makeText(ShowDrawingActivity.this, "File Delete Successfully", Toast.LENGTH_SHORT).show();
                        BackScreen();
                    } else {
                        Toast.makeText(ShowDrawingActivity.this, "File Not Deleted", Toast.LENGTH_SHORT).show();
                    }
                }
            });

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_show_drawing);
        // Created before the views so the back button can already route through the ad manager.
        LoadInterstitialAd();
        push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);
        btnBack = findViewById(R.id.btnBackShow);
        imageView = findViewById(R.id.ivPhotores);
        img_share = findViewById(R.id.img_share);
        img_delete = findViewById(R.id.img_delete);
        imageLoader = ImageLoader.getInstance();
        // Uses the default configuration, built with this activity's context on each onCreate.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(ShowDrawingActivity.this).build();
        imageLoader.init(configuration);
        try {
            //Getting Path of selected drawing from the previous activity
            filepath = getIntent().getExtras().getString("path");
            // Keeps the text after the last '/'. For "/a/b/Drawing_1.png" lastIndexOf gives 4, so
            // the title is "Drawing_1.png". A path with no slash gives -1 + 1 = 0, which keeps the
            // whole string.
            String name = filepath.substring(filepath.lastIndexOf("/") + 1);
            TextView textView = findViewById(R.id.tvTitle);
            textView.setText(name);
            imageLoader.displayImage("file://" + filepath, imageView);
        } catch (Exception e) {
            // Missing extras throw here, leaving the title and image empty and filepath null.
            e.printStackTrace();
        }
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                onBackPressed();
            }
        });
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The authority is the package name plus ".provider" and must match a provider
                // declared for the app. FileProvider throws IllegalArgumentException for a file
                // outside the paths it is configured to expose.
                shareIntent.putExtra(Intent.EXTRA_STREAM,FileProvider.getUriForFile(ShowDrawingActivity.this.getApplicationContext(),
                                getApplicationContext().getPackageName() + ".provider",new File(filepath)));
                // Lets the receiving app read the content URI without any storage permission of
                // its own.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setType("image/png");
                startActivity(Intent.createChooser(shareIntent, "Share image via"));
            }
        });
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    deletedialog(filepath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*Dialog for deleting the image*/
    private void deletedialog(String path) {
        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_delete, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // A transparent window background lets the inflated layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog is not cancelable, so only the two buttons close it.
        dialog.setCancelable(false);
        TextView alert_cancel = dialogLayout.findViewById(R.id.tv_cancel);
        TextView alert_ok = dialogLayout.findViewById(R.id.tv_ok);
        alert_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        alert_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The delete may already finish the activity before the dialog is dismissed.
                delete_img(path);
                dialog.dismiss();
            }
        });
        dialog.setView(dialogLayout);
        dialog.show();
    }

    //Deleting image after getting necessary permission
    public void delete_img(String path) {
        // API 30 and above go through MediaStore. Up to Q, the file is deleted directly, and the
        // screen closes whatever File.delete returns.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            // Returns 0 when no row matches, which then yields a ".../0" URI in the images
            // collection.
            long mediaIDFromFilePath = getFilePathToMediaID(path, this);
            delete(deleteConsentLauncher, ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), mediaIDFromFilePath));
        } else {
            /*Deleting image from the storage*/
            (new File(path)).delete();
            BackScreen();
        }
    }

    /**
     * Queries the external Files collection for rows whose DATA column equals the exact path. If
     * several rows match, the last one's id wins. A null cursor or no match returns 0.
     */
    public long getFilePathToMediaID(String filePath, Context context) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");
        String selection = MediaStore.Files.FileColumns.DATA + "=?";
        String[] selectionArgs = new String[]{filePath};
        Cursor cursor = cr.query(uri, new String[]{MediaStore.Files.FileColumns._ID}, selection, selectionArgs, null);
        long id = 0;
        if (cursor != null)
            while (cursor.moveToNext()) {
                int idIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
                // The id column is read as a string and then parsed to a long.
                id = Long.parseLong(cursor.getString(idIndex));
            }
        if (cursor != null)
            cursor.close();
        return id;
    }

    /**
     * Tries a direct delete first. BackScreen runs whenever delete returns without throwing,
     * whatever row count it returns.
     */
    public void delete(ActivityResultLauncher<IntentSenderRequest> resolveLauncher, final Uri uri) {
        ContentResolver contentResolver = getContentResolver();
        PendingIntent pendingIntent = null;
        try {
            contentResolver.delete(uri, null, null);
            BackScreen();
        } catch (SecurityException securityException) {
            // On API 30+ a delete request is always built for the URI. On Q only a
            // RecoverableSecurityException supplies an action intent. In any other case no prompt
            // is launched and the screen stays open.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ArrayList<Uri> collection = new ArrayList<>();
                collection.add(uri);
                pendingIntent = MediaStore.createDeleteRequest(contentResolver, collection);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                    securityException instanceof RecoverableSecurityException) {
                pendingIntent = ((RecoverableSecurityException) securityException).getUserAction().getActionIntent();
            }
            if (pendingIntent != null) {
                IntentSender sender = pendingIntent.getIntentSender();
                // The user's answer arrives in deleteConsentLauncher's callback.
                resolveLauncher.launch(new IntentSenderRequest.Builder(sender).build());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is reloaded on every resume, not only on creation.
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
    }

    private void LoadBannerAd() {
        RelativeLayout ad_container = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(this,ad_container);
    }

    private void LoadInterstitialAd(){
        // Anonymous subclass: a shown interstitial closes this screen, and a failure does nothing
        // here.
        interstitialAdManager = new MyInterstitialAdsManager(this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
            }
            @Override
            public void onFailedInterstitialAd() {
            }
        };
    }

    @Override
    public void onBackPressed() {

        // The manager is assigned in onCreate, so this branch is normally taken.
        // super.onBackPressed still runs in either branch.
        if(interstitialAdManager != null){
            interstitialAdManager.ShowInterstitialAd(this);
        }
        else {
            BackScreen();
        }
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    private void BackScreen(){
        // Sets the static flag in EUGeneralHelper, which SplashActivity also writes, before
        // leaving without a transition.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }

}
