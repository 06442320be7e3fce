/*
 * Serves as the home screen: two tiles open the new-painting and saved-drawings screens once the
 * permission check passes, an info icon opens the info screen, and an ad-free icon starts a
 * one-time in-app purchase through the Play Billing client. onCreate builds the billing client and
 * queries existing purchases. The purchase query, onPurchasesUpdated and handlePurchase record
 * ownership by saving the REMOVE_ADS flag in FastSave, and the last two also hide the ad area.
 * onResume reloads the banner and decides again whether to show the ad-free icon each time the
 * screen returns. onBackPressed chooses between MyExitView's exit screen and an exit dialog.
 */
package com.garrilio.drawing.paint.jp.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.espresso.core.internal.deps.guava.collect.ImmutableList;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.appizona.yehiahd.fastsave.FastSave;
import com.garrilio.drawing.paint.jp.EUGeneralClass;
import com.garrilio.drawing.paint.jp.EUGeneralHelper;
import com.garrilio.drawing.paint.jp.FireBaseInitializeApp;
import com.garrilio.drawing.paint.jp.PermissionClass;
import com.garrilio.drawing.paint.jp.R;
import com.garrilio.drawing.paint.jp.appads.AdNetworkClass;

import java.util.List;

import rb.exit.nativelibrary.MyExitView;

public class StartActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Static handle to the live instance, which onBackPressed passes to EUGeneralClass.ExitDialog;
     * it is set in onCreate and cleared in onDestroy.
     */
    public static Activity start_activity;
    // Log Name
    public static final String LOGGER = "StartActivity";
    public Context mContext;
    ImageView img_info, img_ad_free;
    /**
     * One animation loaded in onCreate and started on each tapped tile or icon.
     */
    Animation push_animation;
    PermissionClass permissionClass;
    // Permission
    String action_name = "back";
    String BACK = "back";
    String NEWSTART = "newstart";
    String SAVEPAINTING = "savepaint";

    /**
     * Built once in InAppBillingSetup and then used by the purchase query, the product lookup,
     * launchBillingFlow and acknowledgement. onCreate calls the setup before it wires the click
     * listeners, so the client exists before any tap can use it.
     */
    private BillingClient mBillingClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Assigned first thing after the layout, so onBackPressed always finds this instance in
        // the static handle.
        start_activity = this;
        mContext = this;

        // Called with this activity before onBackPressed can call MyExitView.OpenExitScreen.
        MyExitView.init(this);
        permissionClass = new PermissionClass(this);

        push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);
        img_info = findViewById(R.id.img_info);
        img_ad_free = findViewById(R.id.img_ad_free);

        // In-App Membership
        InAppBillingSetup();

        // New Drawing...
        LinearLayout ll_new = findViewById(R.id.llNew);

        // All Drawing...
        LinearLayout ll_all = findViewById(R.id.llAll);

        // Sets action_name to NEWSTART before the check, so that if permission has to be
        // requested, the result callback knows to open the painting screen. If the check already
        // passes, the screen opens at once.
        ll_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                action_name = NEWSTART;
                if (PermissionClass.HasPermission()) {
                    PaintPortraitScreen();
                } else
                    PermissionClass.RequestPermissions();
            }
        });
        // Same flow as the new-drawing tile, but it stores SAVEPAINTING, so a later permission
        // grant opens the saved-drawings list.
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                action_name = SAVEPAINTING;
                if (PermissionClass.HasPermission()) {
                    AllDrawingScreen();
                } else
                    PermissionClass.RequestPermissions();
            }
        });
        img_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                Intent intent = new Intent(StartActivity.this, InfoActivity.class);
                startActivity(intent);
            }
        });
        // Opens a confirmation dialog first; the purchase starts only when Purchase is pressed
        // there.
        img_ad_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                ConformPurchaseDialog();
            }
        });
    }

    private void PaintPortraitScreen() {
        Intent intent = new Intent(StartActivity.this, PaintPortraitActivity.class);
        startActivity(intent);
    }

    private void AllDrawingScreen() {
        Intent intent = new Intent(StartActivity.this, AllDrawingsActivity.class);
        startActivity(intent);
    }

    /**
     * Checks the permission again instead of reading grantResults, so requestCode is ignored and
     * any permission result is handled the same way. If the check passes, it continues the action
     * stored in action_name. If it fails and checkRequestPermissionRationale returns false, it
     * opens the settings dialog; otherwise it does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (PermissionClass.HasPermission()) {
            if (action_name.equalsIgnoreCase(NEWSTART)) {
                PaintPortraitScreen();
            } else if (action_name.equalsIgnoreCase(SAVEPAINTING)) {
                AllDrawingScreen();
            }
        } else {
            if (!PermissionClass.checkRequestPermissionRationale()) {
                PermissionClass.openSettingDialog();
            }
        }
    }

    private void InAppBillingSetup() {
        // enableOneTimeProducts lets the client accept pending purchases of in-app products.
        // setListener(this) sends every purchase result to onPurchasesUpdated.
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build();

        mBillingClient = BillingClient.newBuilder(StartActivity.this)
                .enablePendingPurchases(pendingPurchasesParams)
                .setListener(this).build();

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {

            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
        // Restores an earlier purchase at launch by setting the REMOVE_ADS flag when the store
        // reports the product as owned.
        queryPurchases();
    }

    /**
     * Reuses the dialog_rate layout and overwrites its header, message and button labels for a
     * purchase prompt. Purchase calls InAppPurchase and Cancel does nothing more; both buttons
     * dismiss the dialog.
     */
    private void ConformPurchaseDialog() {

        Dialog conform_dialog = new Dialog(StartActivity.this,
                R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button btn_yes = conform_dialog
                .findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog
                .findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = conform_dialog
                .findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = conform_dialog
                .findViewById(R.id.dialog_conform_txt_message);
        txt_header.setText("In-App Purchase");
        txt_message.setText("With purchasing this item all ads from application will be removed.");
        btn_yes.setText("Purchase");
        btn_no.setText("Cancel");
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exception while starting the lookup is printed, so the dialog is still
                // dismissed below.
                try {
                    InAppPurchase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    /**
     * Looks up the remove-ads product asynchronously, then launches the purchase flow from inside
     * the lookup callback. The outcome of the purchase arrives later in onPurchasesUpdated, not
     * here.
     */
    private void InAppPurchase() {
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        mBillingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {
                        // Process the result.
                        for (ProductDetails productDetails : productDetailsList) {
                            String productId = productDetails.getProductId();
                            // Only the remove-ads product id launches a flow. If the lookup
                            // returns an empty list, the loop body never runs and nothing is shown
                            // to the user.
                            if (EUGeneralHelper.REMOVE_ADS_PRODUCT_ID.equals(productId)) {
                                ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                        ImmutableList.of(
                                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                                        .setProductDetails(productDetails)
                                                        .build()
                                        );

                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(productDetailsParamsList)
                                        .build();

                                // launchBillingFlow only opens the store sheet for this activity.
                                // The code it returns describes the launch itself, not the
                                // purchase.
                                BillingResult billingResult1 = mBillingClient.launchBillingFlow(StartActivity.this, billingFlowParams);
                                int responseCode = billingResult1.getResponseCode();
                            }
                        }
                    }
                }
        );

    }

    /**
     * Asks the store which in-app purchases are owned. A null list returns early, and any purchase
     * whose products include the remove-ads id sets REMOVE_ADS to true. This path never clears the
     * flag and never hides views.
     */
    private void queryPurchases() {
        mBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        if (purchases == null)
                            return;

                        if (!purchases.isEmpty()) {
                            for (Purchase purchase : purchases) {
                                if (purchase.getProducts().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * OK with a non-null list passes each purchase to handlePurchase. USER_CANCELED does nothing.
     * ITEM_ALREADY_OWNED grants ad-free at once without a Purchase object, because the store has
     * just said the item is already bought. Any other response code takes no action.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Nothing to do when the user cancels the purchase flow.
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            HideViews();
        }
    }

    /**
     * Acts only on the PURCHASED state, so a PENDING purchase is skipped until a later update
     * reports it as purchased. An unacknowledged purchase is acknowledged first, and the flag is
     * set only when that call returns OK. An already acknowledged purchase is granted at once,
     * provided its products contain the remove-ads id.
     */
    private void handlePurchase(Purchase purchases) {
        if (purchases.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    // Logs the acknowledgement response code and debug message before checking the
                    // code.
                    Log.e("result", billingResult.getResponseCode() + "::" + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) { // Acknowledge purchase and grant the item to the user.
                        // Purchased Done
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                        HideViews();
                    }
                }
            };

            // Play refunds in-app purchases that are not acknowledged within a limited time, so a
            // new purchase is acknowledged here before the item is granted.
            if (!purchases.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchases.getPurchaseToken())
                                .build();


                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            } else {
                if (purchases.getProducts().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    HideViews();
                }
            }
        }
    }

    /**
     * Runs each time this screen returns to the foreground, so the banner and the ad-free icon
     * follow the latest purchase and connection state.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent() {
        EUGeneralHelper.is_ad_closed = true;
        LoadBannerRectangleAd();
        ShowHideAdFreeIcon();
    }

    /**
     * The icon is visible only when isOnline is true, IsGooglePlayUser is true and IsAdPurchased
     * is false; every other combination hides it. This check reads
     * FireBaseInitializeApp.IsAdPurchased, not the REMOVE_ADS flag that the billing callbacks
     * write.
     */
    private void ShowHideAdFreeIcon() {
        if (EUGeneralClass.isOnline(StartActivity.this)) {
            boolean is_user = FireBaseInitializeApp.IsGooglePlayUser();
            if (is_user) {
                boolean is_purchased = FireBaseInitializeApp.IsAdPurchased();
                if (!is_purchased) {
                    img_ad_free.setVisibility(View.VISIBLE);
                } else {
                    img_ad_free.setVisibility(View.GONE);
                }
            } else {
                img_ad_free.setVisibility(View.GONE);
            }
        } else {
            img_ad_free.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the rectangle banner into the ad_layout container each time onResume runs.
     */
    private void LoadBannerRectangleAd() {
        RelativeLayout ll_adView = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerRectangleAd(StartActivity.this, ll_adView);
    }

    /**
     * Called after a purchase is confirmed. It hides the ad container and looks up img_ad_free
     * again before hiding it.
     */
    private void HideViews() {
        RelativeLayout ll_adView = findViewById(R.id.ad_layout);
        AdNetworkClass.HideAdLayout(ll_adView);
        img_ad_free = findViewById(R.id.img_ad_free);
        img_ad_free.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handle is cleared only if it still refers to this instance, so a newer StartActivity
        // that already replaced it keeps its handle.
        if (start_activity == this) {
            start_activity = null;
        }
    }

    /**
     * Only one case leads to MyExitView's exit screen: IsAdPurchased is false, the device is
     * online and IsGooglePlayUser is true. That call passes the rectangle banner ad id, and
     * isPurchased is always false on that path. Every other case shows EUGeneralClass.ExitDialog.
     */
    @Override
    public void onBackPressed() {
        boolean isPurchased = FireBaseInitializeApp.IsAdPurchased();
        if (!isPurchased) {
            boolean isOnline = EUGeneralClass.isOnline(StartActivity.this);
            if (isOnline) {
                boolean isGoogleUser = FireBaseInitializeApp.IsGooglePlayUser();
                if (isGoogleUser) {
                    MyExitView.OpenExitScreen(isPurchased, true, EUGeneralHelper.ad_mob_banner_rectangle_ad_id);
                } else {
                    EUGeneralClass.ExitDialog(StartActivity.this, start_activity);
                }
            } else {
                EUGeneralClass.ExitDialog(StartActivity.this, start_activity);
            }
        } else {
            EUGeneralClass.ExitDialog(StartActivity.this, start_activity);
        }
    }
}
