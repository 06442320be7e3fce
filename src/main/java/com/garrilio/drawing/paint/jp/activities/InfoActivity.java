/*
 * Screen that shows the installed version name, read from the package manager and formatted
 * through the info_version string resource. A back button plays a push animation and then goes
 * back. Back from either the button or the system sets the shared open-ad flag and finishes
 * without a transition animation.
 */
package com.garrilio.drawing.paint.jp.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garrilio.drawing.paint.jp.EUGeneralHelper;
import com.garrilio.drawing.paint.jp.R;

/**
 * Shows the app's name and version.
 */
public class InfoActivity extends AppCompatActivity {
    ImageView btnBack;
    Animation push_animation;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_info);
        push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);
        btnBack = findViewById(R.id.btnBackInfo);
        TextView txt_version = findViewById(R.id.txt_version);
        try {
            // Looks up this app's own package; if the lookup throws, the version text keeps
            // whatever the layout set.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            txt_version.setText(getString(R.string.info_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        BackScreen();
        super.onBackPressed();
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        // Passing zero for both animations suppresses the exit transition.
        overridePendingTransition(0, 0);
    }
}
