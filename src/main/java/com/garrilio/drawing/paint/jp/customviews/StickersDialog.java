/*
 * Shows a grid of built-in sticker images, five to a row, with buttons to pick an image from the
 * gallery or to take a camera photo. Tapping a sticker passes its drawable resource id to the
 * listener and closes the dialog. The gallery and camera buttons start other activities on the
 * given Activity with request codes 3334 and 3333, so their results come back to that Activity,
 * not here. The dialog closes only when some app can handle the request.
 */
package com.garrilio.drawing.paint.jp.customviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilio.drawing.paint.jp.R;

import java.util.ArrayList;
import java.util.List;

public class StickersDialog extends AlertDialog {

    public interface OnStickerSelectedListener {
        void onStickerSelected(int resId);
    }

    /**
     * The array order is the grid order, filled row by row across the five columns, so 40 ids make
     * 8 rows.
     */
    private final int[] stickerIds = new int[]{
            R.drawable.one, R.drawable.eleven, R.drawable.three, R.drawable.four, R.drawable.five,
            R.drawable.six, R.drawable.seven, R.drawable.eight, R.drawable.nine, R.drawable.ten,
            R.drawable.two, R.drawable.twelve, R.drawable.thirteen, R.drawable.fourteen, R.drawable.fifteen,
            R.drawable.black1, R.drawable.black2, R.drawable.black3, R.drawable.black4, R.drawable.black5,
            R.drawable.black6, R.drawable.black7, R.drawable.black8, R.drawable.black9, R.drawable.black10,
            R.drawable.black11, R.drawable.black12, R.drawable.black13, R.drawable.black14, R.drawable.black15,
            R.drawable.black16, R.drawable.black17, R.drawable.black18, R.drawable.black19, R.drawable.black20,
            R.drawable.black21, R.drawable.black22, R.drawable.black23, R.drawable.black24, R.drawable.black25
    };

    public OnStickerSelectedListener onStickerSelectedListener;
    private TextView mDialogTitle;
    private Button mGallery,mCamera;
    private Activity mActivity;
    private Context mContext;

    /**
     * The context inflates layouts and loads images; the activity starts the gallery and camera
     * requests and receives their results.
     */
    public StickersDialog(Context context, Activity activity, OnStickerSelectedListener stickerSelectedListener) {
        super(context);
        this.mContext = context;
        this.mActivity = activity;
        this.onStickerSelectedListener = stickerSelectedListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_sticker_dialog);
        RecyclerView recyclerView = findViewById(R.id.stickers_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));

        mDialogTitle = findViewById(R.id.dialogTitle);
        mGallery = findViewById(R.id.stickerChooseFromGallery);
        mCamera = findViewById(R.id.stickerChooseFromCamera);

        mGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImageFromGallery();
            }
        });

        mCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captureCameraImage();
            }
        });

        // The ids are boxed into a list because the adapter takes a List<Integer>.
        final List<Integer> icons = new ArrayList<>(stickerIds.length);
        for (int id : stickerIds) {
            icons.add(id);
        }

        recyclerView.setAdapter(new StickersAdapter(icons, mContext));
    }

    /**
     * Asks for any image type and shows a chooser with a title. The activity must match request
     * code 3334 to tell this result apart. If no app can handle the request, nothing starts and
     * the dialog stays open.
     */
    public void pickImageFromGallery(){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        if(intent.resolveActivity(mActivity.getPackageManager()) !=null){
            mActivity.startActivityForResult(Intent.createChooser(intent,mActivity.getString(R.string.select_picture)), 3334);
            dismiss();
        }
    }

    /**
     * Uses the standard capture action with no output location; request code 3333 marks the result
     * for the activity. If no camera app resolves, the dialog stays open.
     */
    public void captureCameraImage(){
        PackageManager packageManager = mActivity.getPackageManager();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if(intent.resolveActivity(packageManager) !=null){
            mActivity.startActivityForResult(intent, 3333);
            dismiss();
        }

    }


    /**
     * Maps each grid position to a drawable resource id from the list it was given.
     */
    class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.StickerViewHolder> {

        private final List<Integer> stickerIds;
        private final Context context;
        private final LayoutInflater layoutInflater;

        StickersAdapter(final List<Integer> icons, final Context ctx) {
            stickerIds = icons;
            context = ctx;
            layoutInflater = LayoutInflater.from(ctx);
        }

        @Override
        public StickerViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // attachToRoot is false because RecyclerView adds the item view itself.
            return new StickerViewHolder(layoutInflater.inflate(R.layout.sticker_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final StickerViewHolder holder, final int pos) {
            // The drawable is loaded again each time a position is bound.
            holder.image.setImageDrawable(ContextCompat.getDrawable(context, getItem(pos)));
        }

        @Override
        public int getItemCount() {
            return stickerIds.size();
        }

        public int getItem(final int pos) {
            return stickerIds.get(pos);
        }

        class StickerViewHolder extends RecyclerView.ViewHolder {

            ImageView image;

            StickerViewHolder(final View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.sticker_image);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // getAdapterPosition returns -1 when the item has no current position, for
                        // example while a layout update is pending, so such clicks are ignored.
                        int pos = getAdapterPosition();
                        if (pos >= 0) {
                            // The listener is called without a null check, so it must be given
                            // when the dialog is built.
                            onStickerSelectedListener.onStickerSelected(getItem(pos));
                            StickersDialog.this.dismiss();
                        }
                    }
                });
            }
        }
    }

}
