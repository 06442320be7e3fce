/*
 * Static helpers shared by screens: a connectivity check that reads the active network from the
 * system connectivity service, and a Yes/No exit confirmation built on the dialog_rate layout.
 * Neither helper keeps state between calls; each exit dialog is built fresh when it is requested.
 */
package com.garrilio.drawing.paint.jp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class EUGeneralClass {

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // False when there is no active network, because getActiveNetworkInfo then returns null,
        // and also when a network exists but is not connected yet.
        return info != null && info.isConnected();
    }

    /**
     * The context builds and styles the dialog, while the activity is the one that Yes finishes;
     * the two may be the same object.
     */
    public static void ExitDialog(Context context, final Activity activity) {
        final Dialog exit_dialog = new Dialog(context, R.style.TransparentBackground);
        exit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exit_dialog.setContentView(R.layout.dialog_rate);

        Button btn_yes = exit_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = exit_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = exit_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = exit_dialog.findViewById(R.id.dialog_conform_txt_message);
        txt_header.setText("Exit");
        txt_message.setText("Are you sure you want to exit?");
        btn_yes.setText("Yes");
        btn_no.setText("No");
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before finish so the dialog window does not outlive the activity it
                // belongs to.
                exit_dialog.dismiss();
                activity.finish();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit_dialog.dismiss();
            }
        });
        exit_dialog.show();
    }
}
