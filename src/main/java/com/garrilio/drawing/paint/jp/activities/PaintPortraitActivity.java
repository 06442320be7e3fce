package com.garrilio.drawing.paint.jp.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.garrilio.drawing.paint.jp.EUGeneralHelper;
import com.garrilio.drawing.paint.jp.R;
import com.garrilio.drawing.paint.jp.appads.MyInterstitialAdsManager;
import com.garrilio.drawing.paint.jp.customviews.BackgroundColorPickerDialog;
import com.garrilio.drawing.paint.jp.customviews.ColorPickerDialog;
import com.garrilio.drawing.paint.jp.customviews.DrawingView;
import com.garrilio.drawing.paint.jp.entity.ImageEntity;
import com.garrilio.drawing.paint.jp.fragment.FragmentBorder;
import com.garrilio.drawing.paint.jp.fragment.FragmentColor;
import com.garrilio.drawing.paint.jp.fragment.FragmentEmojiSticker;
import com.garrilio.drawing.paint.jp.fragment.FragmentFont;
import com.garrilio.drawing.paint.jp.fragment.FragmentGradient;
import com.garrilio.drawing.paint.jp.fragment.FragmentShadow;
import com.garrilio.drawing.paint.jp.fragment.FragmentShapeSticker;
import com.garrilio.drawing.paint.jp.manager.PermissionManager;
import com.garrilio.drawing.paint.jp.utils.CustomProgressDialog;
import com.garrilio.drawing.paint.jp.utils.ZoomLayout;
import com.garrilio.drawing.paint.jp.viewmodel.Layer;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerIconEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds the toolbar and panel views plus the current drawing state; the listeners set up in
 * onCreate read and change the same fields, so the state persists across tool switches.
 */
public class PaintPortraitActivity extends AppCompatActivity {

    private RelativeLayout textStickersParentView;
    /**
     * Tab titles for the text-edit pager; BindTextEditLayout pairs index 0 to 4 with the font,
     * colour, shadow, gradient and border fragments, so reordering this array relabels those tabs.
     */
    public String[] tabText = {"Fonts", "Color", "Shadow", "Gradient", "Border"};
    /**
     * Tab titles for the sticker pager; index 0 labels the shape fragment and index 1 the emoji
     * fragment.
     */
    public String[] tabSticker = {"Shape", "Emoji"};
    /**
     * Public and static so code outside this activity can reach it; assigned in onCreate and set
     * to null in onDestroy, so a read after destruction gets null.
     */
    public static StickerView stickerView;
    private List<View> addedViews;
    /**
     * Mode flag for the text dialog: 0 makes its confirm button add a new text sticker, 1 makes it
     * rewrite txtSticker_edit. The text button sets 0 and the edit icon sets 1 just before opening
     * the dialog.
     */
    int sticker_value;
    /**
     * Working reference for the sticker being added or updated; after either operation it points
     * at the same object as txtSticker_edit.
     */
    TextSticker txtSticker_sticker;
    public static TextSticker txtSticker_edit;
    /**
     * Bottom option panels for text styling and for stickers; the sticker callbacks and the
     * toolbar buttons toggle their visibility.
     */
    LinearLayout lay_text_edit, lay_sticker_edit;
    ImageView img_text, img_sticker;
    LinearLayout bt_text, bt_sticker;
    /**
     * Loaded once in onCreate and used only when the sticker button toggles the sticker panel.
     */
    Animation slideUp, slideDown;
    /**
     * Image decoded from the launch intent; stays null when nothing readable was supplied, which
     * makes onCreate use a plain background colour instead.
     */
    private Bitmap photoData = null;
    private ImageView text;
    public static final String LOGGER = "PaintPortraitActivity";

    /**
     * Static copy of this activity, set in onCreate and cleared in onDestroy; the new-drawing
     * dialog passes it to clearDrawView.
     */
    public static Context mContext;
    public static DrawingView drawView;
    private PermissionManager mPermissionManager;
    LinearLayout linearLayoutbackground, linearLayouteraser, linearLayoutpallate, linearLayoutundo, linearLayoutredo, linearLayoutnewDraw, linearLayoutsave;
    TextView textViewDraw, TxtPallate, TxtEraser, TxtBackground, textViewaddText, textViewEmoji;
    ImageView imageViewdraw, imageViewPallate, imageViewEraser, imageViewBackground;
    /**
     * Last plain background colour; the eraser paints with it unless memo paper is active. Starts
     * as white and is changed by setBackColor or a new drawing.
     */
    public int mBackColor;
    /**
     * Current stroke width, passed to the palette dialog as its starting value and reset to 12 by
     * a new drawing.
     */
    public int mBrushSize;
    /**
     * Current solid brush colour; a pattern chosen in the palette changes only the size, so this
     * keeps the last solid colour.
     */
    public int mBrushColor;
    /**
     * True after memo paper is chosen in the background dialog, making the eraser paint white; any
     * call to setBackColor turns it off again.
     */
    public boolean isMemoSelected = false;
    Bitmap finalBmp;
    /**
     * Set by saveImageToExternal before the file is opened and read later by showDrawingScreen to
     * pass the saved path on.
     */
    File saveimageFile;
    String imagePath, fileName;
    CustomProgressDialog customProgressDialog;
    MyInterstitialAdsManager interstitialAdManager;
    /**
     * Delay in seconds between a successful save and opening the viewer; multiplied by 1000 for
     * postDelayed, so 2 gives 2000 ms.
     */
    int waiting_second = 2;
    /**
     * Binds the layout, reads an optional launch image, wires every toolbar listener and sets
     * brush defaults; the sticker view and the pagers are configured last, after all the views
     * they use have been found.
     */
    @SuppressLint("Recycle")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paint_portrait);
        // Creates the ad manager before any listener exists, so onBackPressed finds it non-null
        // once onCreate has finished.
        LoadInterstitialAd();
        customProgressDialog = new CustomProgressDialog(PaintPortraitActivity.this);
        slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        textStickersParentView = findViewById(R.id.text_sticker_panel);
        textStickersParentView.setDrawingCacheEnabled(true);
        addedViews = new ArrayList<>();
        lay_text_edit = findViewById(R.id.lay_text_edit);
        lay_sticker_edit = findViewById(R.id.lay_sticker_edit);
        img_text = findViewById(R.id.img_text);
        img_sticker = findViewById(R.id.img_sticker);
        bt_text = findViewById(R.id.bt_text);
        bt_sticker = findViewById(R.id.bt_sticker);
        stickerView = findViewById(R.id.sticker_view);
        // These panel and button fields are declared at the end of the class; they must be
        // assigned here before the listeners below capture them.
        constraintLayoutBackground = findViewById(R.id.backgroundlayout);
        constraintLayoutShape = findViewById(R.id.shapelayout);
        constraintLayoutEmoji = findViewById(R.id.emojilayout);
        linearLayoutCamera = findViewById(R.id.cameralayout);
        linearLayoutGallery = findViewById(R.id.gallerylayout);
        linearLayoutBackColor = findViewById(R.id.layoutcolors);
        linearLayoutCameraShape = findViewById(R.id.camerashapelayout);
        linearLayoutGalleryShape = findViewById(R.id.galleryshapelayout);
        relativeLayoutStokeColorselect = findViewById(R.id.layoutstokeandcolorselector);
        zoomLayout = findViewById(R.id.text_sticker_panel_frame);
        imageButtonone = findViewById(R.id.ib1);
        imageButtontwo = findViewById(R.id.ib2);
        imageButtonthree = findViewById(R.id.ib3);
        imageButtonfour = findViewById(R.id.ib4);

        mPermissionManager = PermissionManager.getInstance(PaintPortraitActivity.this);
        drawView = findViewById(R.id.drawing);
        linearLayoutbackground = findViewById(R.id.background);
        linearLayouteraser = findViewById(R.id.eraser);
        linearLayoutpallate = findViewById(R.id.pallate);
        linearLayoutnewDraw = findViewById(R.id.newDraw);
        linearLayoutredo = findViewById(R.id.redo);
        linearLayoutundo = findViewById(R.id.undo);
        linearLayoutsave = findViewById(R.id.save);

        textViewaddText = findViewById(R.id.txtaddText);
        textViewEmoji = findViewById(R.id.txtaddSticker);
        textViewDraw = findViewById(R.id.txtDraw);
        TxtPallate = findViewById(R.id.TxtPallate);
        TxtEraser = findViewById(R.id.txtEraser);
        TxtBackground = findViewById(R.id.txtBackground);

        imageViewdraw = findViewById(R.id.imageDraw);
        imageViewPallate = findViewById(R.id.imgPallate);
        imageViewEraser = findViewById(R.id.imgEraser);
        imageViewBackground = findViewById(R.id.imgBackground);

        mContext = PaintPortraitActivity.this;
        try {
            Intent intent = getIntent();
            String action = intent.getAction();
            String type = intent.getType();

            // An external ACTION_VIEW launch is accepted only for image MIME types and reads the
            // image from its Uri (content or file). Any other launch reads the "image_path" extra,
            // which may be absent. A null or unreadable path decodes to a null bitmap, and the
            // code then falls back to a colored background.
            if (Intent.ACTION_VIEW.equals(action) && type != null) {
                if (type.startsWith("image/")) {
                    // This path only tells the code below whether an image Uri was given; the
                    // bitmap itself is read through the content resolver from the Uri, not from
                    // this path.
                    imagePath = intent.getData().getPath();
                } else {
                    imagePath = null;
                }
            } else {
                imagePath = intent.getStringExtra("image_path");
            }
            Log.d(LOGGER, "onCreate() imagePath :: "+imagePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Asks the decoder for 2 bytes per pixel instead of the usual 4; BitmapFactory treats
            // the config as a preference and may return another one.
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
            if (Intent.ACTION_VIEW.equals(action) && imagePath != null) {
                // Opening the Uri through the content resolver works for content Uris, whose paths
                // are not file system paths; try-with-resources closes the stream even when
                // decoding throws.
                try (InputStream stream = getContentResolver().openInputStream(intent.getData())) {
                    photoData = BitmapFactory.decodeStream(stream, null, options);
                }
            } else {
                photoData = BitmapFactory.decodeFile(imagePath, options);
            }

            // Sits inside the try, so the portrait lock is applied only when reading the image
            // raised nothing.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        } catch (Exception e) {
            e.printStackTrace();
            photoData = null;
        }

        // These two buttons place the camera or gallery picture on the canvas as a movable image
        // rather than replacing the background.
        linearLayoutCameraShape.setOnClickListener(view -> {
            captureCameraImageS();
        });
        linearLayoutGalleryShape.setOnClickListener(view -> pickImageFromGalleryS());
        //This is Background Color
        imageButtonone.setOnClickListener(view -> setBackColor(Color.parseColor("#FFFFFF")));
        // Each swatch goes through setBackColor, so picking one also turns memo paper off and sets
        // the colour the eraser will use.
        imageButtontwo.setOnClickListener(view -> setBackColor(Color.parseColor("#000000")));
        imageButtonthree.setOnClickListener(view -> setBackColor(Color.parseColor("#2052ff")));
        imageButtonfour.setOnClickListener(view -> setBackColor(Color.parseColor("#A982F9")));

        //This is Camera Capture and gallery
        linearLayoutCamera.setOnClickListener(view -> captureCameraImage());
        linearLayoutGallery.setOnClickListener(view -> pickImageFromGallery());
        //layoutBackcolors
        linearLayoutBackColor.setOnClickListener(view -> showBackgroundPicker());
        //This is the new drawing layout
        linearLayoutnewDraw.setOnClickListener(view -> {
            linearLayoutnewDraw.setBackground(ContextCompat.getDrawable(this, R.drawable.whiteblackborder ));
            linearLayoutbackground.setBackground(ContextCompat.getDrawable(this, R.drawable.whiteblackborderno ));

            linearLayouteraser.setBackground(ContextCompat.getDrawable(this, R.drawable.whiteblackborderno ));
            linearLayoutpallate.setBackground(ContextCompat.getDrawable(this, R.drawable.whiteblackborderno ));
            bt_text.setBackground(ContextCompat.getDrawable(this, R.drawable.whiteblackborderno ));
            bt_sticker.setBackground(ContextCompat.getDrawable(this, R.drawable.whiteblackborderno ));
            //imageButton
            imageViewdraw.setImageResource(R.drawable.draw);
            textViewDraw.setVisibility(View.VISIBLE);

            imageViewPallate.setImageResource(R.drawable.brush);
            TxtPallate.setVisibility(View.GONE);

            imageViewEraser.setImageResource(R.drawable.erase);
            TxtEraser.setVisibility(View.GONE);

            imageViewBackground.setImageResource(R.drawable.background);
            TxtBackground.setVisibility(View.GONE);

            //new draw view
            textViewaddText.setVisibility(View.GONE);
            textViewEmoji.setVisibility(View.GONE);
            img_sticker.setImageResource(R.drawable.wmoji);
            img_text.setImageResource(R.drawable.addicontext);

            lay_text_edit.setVisibility(View.GONE);
            lay_sticker_edit.setVisibility(View.GONE);

            constraintLayoutBackground.setVisibility(View.GONE);
            constraintLayoutShape.setVisibility(View.GONE);
            constraintLayoutEmoji.setVisibility(View.GONE);

            relativeLayoutStokeColorselect.setVisibility(View.GONE);
            // A canvas with strokes asks for confirmation first, and that dialog's OK also removes
            // stickers and resets the brush; an empty canvas is cleared at once, which leaves
            // stickers and brush settings as they are.
            if (!drawView.isDrawViewEmpty()) {
                showNewDrawDialog();
            } else {
                drawView.clearDrawView(PaintPortraitActivity.this);
            }
        });

        //This new pallate change
        linearLayoutpallate.setOnClickListener(v -> {
            linearLayoutpallate.setBackground(ContextCompat.getDrawable(this, R.drawable.whiteblackborder ));
            linearLayoutbackground.setBackground(ContextCompat.getDrawable(this, R.drawable.whiteblackborderno ));

            linearLayouteraser.setBackground(ContextCompat.getDrawable(this, R.drawable.whiteblackborderno ));
            linearLayoutnewDraw.setBackground(ContextCompat.getDrawable(this, R.drawable.whiteblackborderno ));

            bt_text.setBackground(ContextCompat.getDrawable(this, R.drawable.whiteblackborderno));
            bt_sticker.setBackground(ContextCompat.getDrawable(this, R.drawable.whiteblackborderno));
            //image button
            imageViewdraw.setImageResource(R.drawable.draw_);
            textViewDraw.setVisibility(View.GONE);

            imageViewPallate.setImageResource(R.drawable.brush_);
            TxtPallate.setVisibility(View.VISIBLE);

            imageViewEraser.setImageResource(R.drawable.erase);
            TxtEraser.setVisibility(View.GONE);

            imageViewBackground.setImageResource(R.drawable.background);
            TxtBackground.setVisibility(View.GONE);

            //new draw view
            textViewaddText.setVisibility(View.GONE);
            textViewEmoji.setVisibility(View.GONE);
            img_sticker.setImageResource(R.drawable.wmoji);
            img_text.setImageResource(R.drawable.addicontext);

            lay_text_edit.setVisibility(View.GONE);
            lay_sticker_edit.setVisibility(View.GONE);

            constraintLayoutBackground.setVisibility(View.GONE);
            constraintLayoutShape.setVisibility(View.GONE);
            constraintLayoutEmoji.setVisibility(View.GONE);

            relativeLayoutStokeColorselect.setVisibility(View.GONE);
            showPallete();
        });

        // Switches the canvas to erasing by painting with the background colour, so erased areas
        // match what lies underneath.
        linearLayouteraser.setOnClickListener(v -> {
            linearLayouteraser.setBackground(ContextCompat.getDrawable(this, R.drawable.whiteblackborder ));
            linearLayoutbackground.setBackground(ContextCompat.getDrawable(this, R.drawable.whiteblackborderno ));

            linearLayoutpallate.setBackground(ContextCompat.getDrawable(this, R.drawable.whiteblackborderno ));
            linearLayoutnewDraw.setBackground(ContextCompat.getDrawable(this, R.drawable.whiteblackborderno ));

            bt_text.setBackground(ContextCompat.getDrawable(this, R.drawable.whiteblackborderno));
            bt_sticker.setBackground(ContextCompat.getDrawable(this, R.drawable.whiteblackborderno));

            imageViewdraw.setImageResource(R.drawable.draw_);
            textViewDraw.setVisibility(View.GONE);

            imageViewPallate.setImageResource(R.drawable.brush);
            TxtPallate.setVisibility(View.GONE);

            imageViewEraser.setImageResource(R.drawable.erase_);
            TxtEraser.setVisibility(View.VISIBLE);

            imageViewBackground.setImageResource(R.drawable.background);
            TxtBackground.setVisibility(View.GONE);

            //new draw view
            img_text.setImageResource(R.drawable.addicontext);
            textViewaddText.setVisibility(View.GONE);
            textViewEmoji.setVisibility(View.GONE);
            img_sticker.setImageResource(R.drawable.wmoji);
            img_text.setImageResource(R.drawable.addicontext);

            lay_text_edit.setVisibility(View.GONE);
            lay_sticker_edit.setVisibility(View.GONE);

            constraintLayoutBackground.setVisibility(View.GONE);
            constraintLayoutShape.setVisibility(View.GONE);
            constraintLayoutEmoji.setVisibility(View.GONE);

            relativeLayoutStokeColorselect.setVisibility(View.GONE);
            // Memo paper is an image, so white is used there; otherwise the stored colour is used,
            // e.g. after the blue swatch the eraser paints 0xFF2052FF.
            if (isMemoSelected){
                drawView.eraser(Color.WHITE);
            }else {
                drawView.eraser(mBackColor);
            }
        });


        // Unlike the other tool handlers, this one shows the background panel (swatches, camera,
        // gallery and more colours) instead of hiding it.
        linearLayoutbackground.setOnClickListener(v -> {
            linearLayoutbackground.setBackground(ContextCompat.getDrawable(this, R.drawable.whiteblackborder ));
            linearLayouteraser.setBackground(ContextCompat.getDrawable(this, R.drawable.whiteblackborderno ));

            linearLayoutpallate.setBackground(ContextCompat.getDrawable(this, R.drawable.whiteblackborderno ));
            linearLayoutnewDraw.setBackground(ContextCompat.getDrawable(this, R.drawable.whiteblackborderno ));

            bt_text.setBackground(ContextCompat.getDrawable(this, R.drawable.whiteblackborderno));
            bt_sticker.setBackground(ContextCompat.getDrawable(this, R.drawable.whiteblackborderno));

            imageViewdraw.setImageResource(R.drawable.draw_);
            textViewDraw.setVisibility(View.GONE);

            imageViewPallate.setImageResource(R.drawable.brush);
            TxtPallate.setVisibility(View.GONE);

            imageViewEraser.setImageResource(R.drawable.erase);
            TxtEraser.setVisibility(View.GONE);

            imageViewBackground.setImageResource(R.drawable.background_);
            TxtBackground.setVisibility(View.VISIBLE);

            //new draw view
            img_text.setImageResource(R.drawable.addicontext);
            lay_text_edit.setVisibility(View.GONE);
            lay_sticker_edit.setVisibility(View.GONE);

            constraintLayoutBackground.setVisibility(View.VISIBLE);
            constraintLayoutShape.setVisibility(View.GONE);
            constraintLayoutEmoji.setVisibility(View.GONE);

            relativeLayoutStokeColorselect.setVisibility(View.GONE);
            textViewaddText.setVisibility(View.GONE);
            textViewEmoji.setVisibility(View.GONE);
            img_sticker.setImageResource(R.drawable.wmoji);
            img_text.setImageResource(R.drawable.addicontext);
        });

        // Locks the sticker layer and hides the toolbar buttons and panels before the snapshot is
        // taken; on success they stay hidden because this screen closes once the delay ends.
        linearLayoutsave.setOnClickListener(view -> {
            stickerView.setLocked(true);
            bt_sticker.setVisibility(View.GONE);
            bt_text.setVisibility(View.GONE);
            constraintLayoutBackground.setVisibility(View.GONE);
            constraintLayoutShape.setVisibility(View.GONE);
            constraintLayoutEmoji.setVisibility(View.GONE);
            relativeLayoutStokeColorselect.setVisibility(View.GONE);
            textViewaddText.setVisibility(View.GONE);
            textViewEmoji.setVisibility(View.GONE);
            img_sticker.setImageResource(R.drawable.wmoji);
            img_text.setImageResource(R.drawable.addicontext);
            linearLayoutsave.setVisibility(View.GONE);
            linearLayoutundo.setVisibility(View.GONE);
            linearLayoutredo.setVisibility(View.GONE);
            // May return null if rendering fails; saveImageToExternal then fails inside its try
            // when compressing, which surfaces here as an IOException and takes the restore path
            // below.
            finalBmp = loadBitmapFromView(zoomLayout);
            // The name is the current local time as eight date digits, an underscore and six time
            // digits; two saves within the same second give the same name, and the second write
            // replaces the first file.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
            fileName = dateFormat.format(new Date());
            try {
                // If the write fails, the drawing stays open with its controls back and the
                // viewer is not opened.
                saveImageToExternal(fileName, finalBmp);
            } catch (IOException e) {
                e.printStackTrace();
                stickerView.setLocked(false);
                bt_sticker.setVisibility(View.VISIBLE);
                bt_text.setVisibility(View.VISIBLE);
                linearLayoutsave.setVisibility(View.VISIBLE);
                linearLayoutundo.setVisibility(View.VISIBLE);
                linearLayoutredo.setVisibility(View.VISIBLE);
                Toast.makeText(PaintPortraitActivity.this, "The drawing could not be saved.", Toast.LENGTH_LONG).show();
                return;
            }
            // Shows the progress dialog, then after waiting_second * 1000 ms on the main thread
            // opens the viewer and dismisses the dialog.
            try {
                customProgressDialog.show();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDrawingScreen();
                        customProgressDialog.dismiss();
                    }
                }, waiting_second * 1000);
            }catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Undo and redo first hide any open panel, then delegate to DrawingView's own history;
        // stickers are not affected.
        linearLayoutundo.setOnClickListener(v -> {
            constraintLayoutBackground.setVisibility(View.GONE);
            constraintLayoutShape.setVisibility(View.GONE);
            constraintLayoutEmoji.setVisibility(View.GONE);
            relativeLayoutStokeColorselect.setVisibility(View.GONE);
            textViewaddText.setVisibility(View.GONE);
            textViewEmoji.setVisibility(View.GONE);
            img_sticker.setImageResource(R.drawable.wmoji);
            img_text.setImageResource(R.drawable.addicontext);
            drawView.onClickUndo();
        });

        linearLayoutredo.setOnClickListener(v -> {
            constraintLayoutBackground.setVisibility(View.GONE);
            constraintLayoutShape.setVisibility(View.GONE);
            constraintLayoutEmoji.setVisibility(View.GONE);
            relativeLayoutStokeColorselect.setVisibility(View.GONE);
            textViewaddText.setVisibility(View.GONE);
            textViewEmoji.setVisibility(View.GONE);
            img_sticker.setImageResource(R.drawable.wmoji);
            img_text.setImageResource(R.drawable.addicontext);
            drawView.onClickRedo();
        });


        // Start-up defaults, repeated by the new-drawing dialog: red brush, stroke 12, white
        // background.
        mBrushColor = Color.RED;
        mBrushSize = 12;
        mBackColor = Color.WHITE;
        // Masking with 0xFFFFFF drops the alpha byte and %06X pads to six hex digits: Color.RED
        // 0xFFFF0000 becomes 0xFF0000 and then "#FF0000", while pure blue 0xFF0000FF gives
        // "#0000FF".
        String stringColor = "#"+String.format("%06X", (0xFFFFFF & mBrushColor));
        drawView.setColor(stringColor);
        drawView.setBrushSize(mBrushSize);

        // A decoded launch image fills the canvas background; otherwise the default white colour
        // is used.
        if (photoData != null) {
            drawView.setBackground(new BitmapDrawable(getResources(), photoData));
        }else {
            drawView.setBackgroundColor(mBackColor);
        }

        if (Build.VERSION.SDK_INT < 14) {
            text.setVisibility(View.GONE);
        }

        // Puts the dialog in add mode (sticker_value 0), opens it with empty text, hides all
        // panels and highlights the text button.
        bt_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set here and again inside DialogAddText, so the icon shows the active state
                // whichever path opens the dialog.
                img_text.setImageResource(R.drawable.ic_add_text);
                sticker_value = 0;
                DialogAddText("");
                lay_text_edit.setVisibility(View.GONE);
                lay_sticker_edit.setVisibility(View.GONE);
                constraintLayoutBackground.setVisibility(View.GONE);
                constraintLayoutShape.setVisibility(View.GONE);
                constraintLayoutEmoji.setVisibility(View.GONE);
                relativeLayoutStokeColorselect.setVisibility(View.GONE);

                linearLayoutbackground.setBackground(ContextCompat.getDrawable(PaintPortraitActivity.this, R.drawable.whiteblackborderno ));
                linearLayouteraser.setBackground(ContextCompat.getDrawable(PaintPortraitActivity.this, R.drawable.whiteblackborderno ));
                linearLayoutpallate.setBackground(ContextCompat.getDrawable(PaintPortraitActivity.this, R.drawable.whiteblackborderno ));
                linearLayoutnewDraw.setBackground(ContextCompat.getDrawable(PaintPortraitActivity.this, R.drawable.whiteblackborderno ));
                bt_text.setBackgroundResource(R.drawable.whiteblackborder);
                bt_sticker.setBackgroundResource(R.drawable.whiteblackborderno);

                imageViewdraw.setImageResource(R.drawable.draw_);
                textViewDraw.setVisibility(View.GONE);

                imageViewPallate.setImageResource(R.drawable.brush);
                TxtPallate.setVisibility(View.GONE);

                imageViewEraser.setImageResource(R.drawable.erase);
                TxtEraser.setVisibility(View.GONE);

                imageViewBackground.setImageResource(R.drawable.background);
                TxtBackground.setVisibility(View.GONE);

                //new draw
                textViewaddText.setVisibility(View.VISIBLE);
                textViewEmoji.setVisibility(View.GONE);
                img_sticker.setImageResource(R.drawable.wmoji);
            }
        });

        // Toggles the sticker panel: when hidden it slides up and appears, otherwise it slides
        // down and hides. It is the only toolbar control that animates a panel.
        bt_sticker.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                if (lay_sticker_edit.getVisibility() == View.GONE) {
                    lay_sticker_edit.startAnimation(slideUp);
                    lay_sticker_edit.setVisibility(View.VISIBLE);
                } else {
                    lay_sticker_edit.startAnimation(slideDown);
                    lay_sticker_edit.setVisibility(View.GONE);
                }
                lay_text_edit.setVisibility(View.GONE);
                constraintLayoutBackground.setVisibility(View.GONE);
                constraintLayoutShape.setVisibility(View.GONE);
                constraintLayoutEmoji.setVisibility(View.GONE);
                relativeLayoutStokeColorselect.setVisibility(View.GONE);
                linearLayoutbackground.setBackground(ContextCompat.getDrawable(PaintPortraitActivity.this, R.drawable.whiteblackborderno ));
                linearLayouteraser.setBackground(ContextCompat.getDrawable(PaintPortraitActivity.this, R.drawable.whiteblackborderno ));
                linearLayoutpallate.setBackground(ContextCompat.getDrawable(PaintPortraitActivity.this, R.drawable.whiteblackborderno ));
                linearLayoutnewDraw.setBackground(ContextCompat.getDrawable(PaintPortraitActivity.this, R.drawable.whiteblackborderno ));
                bt_text.setBackgroundResource(R.drawable.whiteblackborderno);
                bt_sticker.setBackgroundResource(R.drawable.whiteblackborder);
                img_sticker.setImageResource(R.drawable.emoji_);
                img_text.setImageResource(R.drawable.addicontext);
                imageViewdraw.setImageResource(R.drawable.draw_);
                textViewDraw.setVisibility(View.GONE);

                imageViewPallate.setImageResource(R.drawable.brush);
                TxtPallate.setVisibility(View.GONE);

                imageViewEraser.setImageResource(R.drawable.erase);
                TxtEraser.setVisibility(View.GONE);

                imageViewBackground.setImageResource(R.drawable.background);
                TxtBackground.setVisibility(View.GONE);
                //new draw
                textViewaddText.setVisibility(View.GONE);
                textViewEmoji.setVisibility(View.VISIBLE);
            }
        });
        // Runs after the listeners because stickerView and the two edit panels must already be
        // found; BindTextEditLayout and BindStickerEditLayout also look up their own panels again.
        DefineStickerView();
        BindTextEditLayout();
        BindStickerEditLayout();

    }

    /**
     * Opens the viewer with the absolute PNG path in the "path" extra and finishes this activity,
     * so Back from the viewer does not return here. It relies on saveimageFile being set, which
     * the save listener ensures by returning early when writing fails.
     */
    private void showDrawingScreen() {
        Intent intent = new Intent(this, ShowDrawingActivity.class);
        intent.putExtra("path", saveimageFile.getAbsolutePath());
        startActivity(intent);
        finish();
    }

    @SuppressLint("WrongConstant")
    public void BindTextEditLayout() {
        try {
            lay_text_edit = findViewById(R.id.lay_text_edit);
            ViewPager viewPager = findViewById(R.id.viewpager_text);
            SmartTabLayout viewPagerTab = findViewById(R.id.tablayoyt_text);
            FragmentPagerItems adapter = new FragmentPagerItems(PaintPortraitActivity.this);
            adapter.add(0,FragmentPagerItem.of(tabText[0], FragmentFont.class));
            adapter.add(1,FragmentPagerItem.of(tabText[1], FragmentColor.class));
            adapter.add(2,FragmentPagerItem.of(tabText[2], FragmentShadow.class));
            adapter.add(3,FragmentPagerItem.of(tabText[3], FragmentGradient.class));
            adapter.add(4,FragmentPagerItem.of(tabText[4], FragmentBorder.class));
            FragmentPagerItemAdapter viewAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), adapter);
            viewPager.setAdapter(viewAdapter);
            viewPagerTab.setViewPager(viewPager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @SuppressLint("WrongConstant")
    public void BindStickerEditLayout() {
        try {
            lay_sticker_edit = findViewById(R.id.lay_sticker_edit);
            ViewPager viewPager = findViewById(R.id.viewpager_sticker);
            SmartTabLayout viewPagerTab = findViewById(R.id.tablayoyt_sticker);
            FragmentPagerItems adapter = new FragmentPagerItems(PaintPortraitActivity.this);
            adapter.add(0,FragmentPagerItem.of(tabSticker[0], FragmentShapeSticker.class));
            adapter.add(1,FragmentPagerItem.of(tabSticker[1], FragmentEmojiSticker.class));
            FragmentPagerItemAdapter viewAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), adapter);
            viewPager.setAdapter(viewAdapter);
            viewPagerTab.setViewPager(viewPager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts four action icons at the corners of the selected sticker (delete top-left, scale
     * bottom-right, horizontal flip top-right, edit bottom-left), registers the selection
     * callbacks that keep txtSticker_edit and the edit panels in step, then unlocks the layer.
     */
    public void DefineStickerView() {
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp),
                BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
                BitmapStickerIcon.RIGHT_BOTTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp),
                BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        BitmapStickerIcon editIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_edit),
                BitmapStickerIcon.LEFT_BOTTOM);
        // Down and move do nothing, so the edit icon reacts only when the finger lifts.
        editIcon.setIconEvent(new StickerIconEvent() {
            @Override
            public void onActionDown(StickerView stickerView, MotionEvent event) {

            }

            @Override
            public void onActionMove(StickerView stickerView, MotionEvent event) {

            }

            @Override
            public void onActionUp(StickerView stickerView, MotionEvent event) {
                // When the current sticker is not text this reference is null and tapping edit
                // does nothing. Otherwise the dialog opens in update mode (sticker_value 1)
                // prefilled with the sticker's current text.
                if (txtSticker_edit != null) {
                    String text = txtSticker_edit.getText().toString();
                    sticker_value =1;
                    DialogAddText(text);
                }
            }
        });
        // Replaces the sticker view's icon list with exactly these four icons.
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, editIcon));
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            // txtSticker_edit always tracks the last added, clicked or dragged sticker if it is
            // text, and null otherwise. UpdateTextSticker relies on it not being null.
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.d("", "onStickerAdded");
                if (sticker instanceof TextSticker) {
                    txtSticker_edit = ((TextSticker) sticker);
                } else {
                    txtSticker_edit = null;
                }
            }

            // A text sticker shows the text styling panel and hides the sticker panel; any other
            // sticker hides both.
            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    txtSticker_edit = ((TextSticker) sticker);
                    if (lay_text_edit.getVisibility() == View.GONE) {
                        lay_text_edit.setVisibility(View.VISIBLE);
                    }
                    lay_sticker_edit.setVisibility(View.GONE);
                } else {
                    txtSticker_edit = null;
                    lay_text_edit.setVisibility(View.GONE);
                    lay_sticker_edit.setVisibility(View.GONE);
                }
                Log.d("", "onStickerClicked");

            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.d("", "onStickerDeleted");
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.d("", "onStickerDragFinished");
                txtSticker_edit = sticker instanceof TextSticker ? (TextSticker) sticker : null;
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                Log.d("", "onStickerTouchedDown");
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.d("", "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.d("", "onStickerFlipped");
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                Log.d("", "onDoubleTapped: double tap will be with two click");
            }

            // Tapping empty space clears the text selection and hides both panels; invalidate
            // redraws the layer so the change shows at once.
            @Override
            public void onStickerNotClicked() {
                Log.d("", "onStickerNotClicked");
                txtSticker_edit = null;
                lay_text_edit.setVisibility(View.GONE);
                lay_sticker_edit.setVisibility(View.GONE);
                stickerView.invalidate();
            }
        });
        // Leaves the layer unlocked for editing; the save button locks it, and it unlocks again
        // only if the write fails.
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
    }
    /**
     * Opens a title-less dialog prefilled with default_text. On confirm, non-empty text is added
     * when sticker_value is 0 or applied to the tracked sticker when it is 1, while empty text
     * only shows a toast; the dialog closes in every case. Example: edit on a sticker reading
     * "Hi", clear the field and confirm, and the sticker keeps "Hi".
     */
    public void DialogAddText(String default_text) {
        img_text.setImageResource(R.drawable.ic_add_text);
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_text);
        Button btn_conform = dialog.findViewById(R.id.conform_btn);
        final EditText editText = dialog.findViewById(R.id.editText);
        editText.setText(default_text);
        btn_conform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_text.setImageResource(R.drawable.ic_add_text);
                String text = editText.getText().toString();
                if (sticker_value == 0 && editText.getText().length() != 0) {
                    AddTextSticker(text);
                } else if (sticker_value == 1 && editText.getText().length() != 0){
                    UpdateTextSticker(text);
                } else {
                    Toast.makeText(PaintPortraitActivity.this, "Please add some value..", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Creates a red, centre-aligned text sticker sized to its text. It is tracked as
     * txtSticker_edit before being added, so a following edit tap can reach it straight away.
     */
    public void AddTextSticker(String text) {
        txtSticker_sticker = new TextSticker(this);
        txtSticker_sticker.setText(text);
        txtSticker_sticker.setTextColor(Color.RED);
        txtSticker_sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        txtSticker_sticker.resizeText();
        txtSticker_edit = txtSticker_sticker;
        stickerView.addSticker(txtSticker_sticker);
    }
    /**
     * Changes only the text of the tracked sticker, so its colour, alignment and other styling
     * stay; resizeText refits it, and replace puts it back in the view as the current sticker.
     */
    public void UpdateTextSticker(String text) {
        txtSticker_sticker = txtSticker_edit;
        txtSticker_sticker.setText(text);
        txtSticker_sticker.resizeText();
        txtSticker_edit = txtSticker_sticker;
        stickerView.replace(txtSticker_sticker);
    }
    // Request codes: 3331/3332 set the background, 3333/3334 add an image entity
    public void pickImageFromGalleryS() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        if(intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), 3334);
        }
    }
    /**
     * ACTION_IMAGE_CAPTURE without an output Uri returns only a small thumbnail in the result's
     * "data" extra, which onActivityResult reads.
     */
    public void captureCameraImageS() {
        PackageManager packageManager = getPackageManager();
        Intent capture_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if(capture_intent.resolveActivity(packageManager) != null) {
            startActivityForResult(capture_intent, 3333);
        }
    }
    public void pickImageFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        if(intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), 3332);
        }
    }

    public void captureCameraImage() {
        PackageManager packageManager = getPackageManager();
        Intent capture_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if(capture_intent.resolveActivity(packageManager) != null) {
            startActivityForResult(capture_intent, 3331);
        }
    }
    /**
     * Clears the static references so they do not keep this activity's views after it is
     * destroyed; anything reading them afterwards gets null.
     */
    @Override
    public void onDestroy() {
        Log.d(LOGGER, "onDestroy()");
        if(mContext != null) {
            mContext = null;
        }
        stickerView = null;
        drawView = null;
        txtSticker_edit = null;
        super.onDestroy();
    }

    /**
     * Confirmation dialog for starting over. It cannot be cancelled, so only its two buttons close
     * it; OK removes every sticker, clears the strokes, sets a white background and restores the
     * red, size-12 brush.
     */
    public void showNewDrawDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.new_custom_dialog_, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(PaintPortraitActivity.this).create();

        // A transparent window lets the inflated layout's own background shape show instead of the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(false);



        TextView textViewdialog = view.findViewById(R.id.textdialod);
        TextView textViewCancel = view.findViewById(R.id.tv_cancel);
        TextView textViewOk = view.findViewById(R.id.tv_ok);
        textViewdialog.setText(getString(R.string.new_drawing_dialog_tmsg));
        textViewCancel.setOnClickListener(v -> alertDialog.dismiss());
        textViewOk.setOnClickListener(v -> {
            stickerView.removeAllStickers();
            drawView.clearDrawView(mContext);
            drawView.setBackgroundColor(Color.WHITE);

            mBrushColor = Color.RED;
            mBrushSize = 12;
            mBackColor = Color.WHITE;
            String stringColor = "#"+String.format("%06X", (0xFFFFFF & mBrushColor));
            drawView.setColor(stringColor);
            drawView.setBrushSize(mBrushSize);

            alertDialog.dismiss();
        });
        alertDialog.setView(view);
        alertDialog.show();
    }
    /**
     * Renders a view into a new ARGB_8888 bitmap at 4 bytes per pixel; a 1080 by 1500 view needs
     * 6,480,000 bytes. A view with no measured height is measured and laid out at the origin
     * first, otherwise its current size is used. Any exception, such as a zero width that
     * createBitmap rejects, gives null.
     */
    public static Bitmap loadBitmapFromView(View v) {
        try {
            if (v.getMeasuredHeight() <= 0) {
                v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
                v.draw(c);
                return b;
            } else {
                Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                // Lays the view out at its current bounds, so its position on screen stays the
                // same.
                v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                v.draw(c);
                return b;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Writes bmp as imgName.png in the public Pictures/Paint directory, creating it if needed,
     * then asks the media scanner to index it. A failure to open the file propagates from the
     * FileOutputStream constructor, and a failure while writing closes the stream and rethrows as
     * IOException.
     */
    public void saveImageToExternal(String imgName, Bitmap bmp) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/Paint");
        dir.mkdirs();
        saveimageFile = new File(dir, imgName + ".png");
        FileOutputStream fos = new FileOutputStream(saveimageFile);

        try {
            // PNG is lossless, so the quality value 100 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

            // The scan runs asynchronously; its callback only logs the scanned path and the Uri it
            // was given.
            MediaScannerConnection.scanFile(PaintPortraitActivity.this, new String[] {
                            saveimageFile.getAbsolutePath()},
                    null, (path, uri) -> {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);

            });
        } catch (Exception e) {
            fos.close();
            throw new IOException();
        }
    }

    /**
     * Opens the brush dialog seeded with the current colour and size. A solid colour updates both
     * fields and the canvas; a pattern updates the size and passes the pattern name to
     * setColorNew, leaving mBrushColor unchanged for the next time the dialog opens.
     */
    public void showPallete() {
        ColorPickerDialog paletteDialog = new ColorPickerDialog(this, mBrushColor,mBrushSize, new ColorPickerDialog.OnColorSelectedListener() {

            @Override
            public void onColorSelected(int color, int stroke) {
                String stringColor = "#"+String.format("%06X", (0xFFFFFF & color));
                mBrushColor = color;
                mBrushSize = stroke;
                drawView.setBrushSize(mBrushSize);
                drawView.setColor(stringColor);
            }

            @Override
            public void onPatternColorSelected(String name, int stroke) {
                mBrushSize = stroke;
                drawView.setBrushSize(mBrushSize);
                drawView.setColorNew(name);
            }
        });

        paletteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        paletteDialog.show();
        // setDialogDismissAction accepts an AlertDialog, so both picker dialogs passed to it are
        // AlertDialog subclasses.
        setDialogDismissAction(paletteDialog);
    }
    // Shows the background picker dialog.
    public void showBackgroundPicker() {
        // A colour chosen here goes through setBackColor like the swatches; memo paper swaps in
        // the graph drawable and sets the memo flag, leaving mBackColor unchanged.
        BackgroundColorPickerDialog colorPickerDialog = new BackgroundColorPickerDialog(this, PaintPortraitActivity.this, mBackColor, new BackgroundColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                setBackColor(color);
            }

            @Override
            public void onMemoSelected() {
                drawView.setBackgroundResource(R.drawable.graph);
                isMemoSelected = true;
            }
        });
        colorPickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        colorPickerDialog.show();
        setDialogDismissAction(colorPickerDialog);
    }
    // A plain background colour from a swatch or the dialog; the eraser paints it, memo paper or not.
    private void setBackColor(int color) {
        drawView.setBackgroundColor(color);
        mBackColor = color;
        isMemoSelected = false;
    }
    /**
     * Each request code is handled by its own block: 3331 and 3332 replace the canvas background,
     * 3333 and 3334 add the picture as a positioned image entity. Cancelled results are ignored.
     */
    @SuppressLint("WrongThread")
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // No null check on intent here; a missing intent, extras or thumbnail throws inside the
        // try, which falls back to a white background.
        if(requestCode == 3331 && resultCode == Activity.RESULT_OK) {
            try {
                drawView.setBackground(new BitmapDrawable(getResources(), (Bitmap) intent.getExtras() .get("data")));
            } catch (Exception e) {
                e.printStackTrace();
                drawView.setBackgroundColor(Color.WHITE);
            }
        }
        // Loads the full picked image through the content resolver; only an IOException falls back
        // to white.
        if(requestCode == 3332 && resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null) {
            try {
                drawView.setBackground(new BitmapDrawable(getResources(), MediaStore.Images.Media.getBitmap(getContentResolver() , intent.getData())));
            } catch (IOException e) {
                e.printStackTrace();
                drawView.setBackgroundColor(Color.WHITE);
            }
        }
        if (requestCode == 3333 && resultCode == Activity.RESULT_OK) {
            try {
                // As with the gallery below, a missing bitmap fails inside the runnable and is
                // caught there.
                drawView.post(() -> {
                    try {
                        drawView.addEntityAndPosition(new ImageEntity(new Layer(),
                                (Bitmap) intent.getExtras().get("data"),
                                drawView.getWidth(),
                                drawView.getHeight()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Same placement as the camera case but with the full-size gallery image; the null checks
        // above keep a missing Uri from reaching getBitmap.
        if(requestCode == 3334 && resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null) {

            try {
                drawView.post(() -> {
                    try {
                        drawView.addEntityAndPosition(new ImageEntity(new Layer(),
                                MediaStore.Images.Media.getBitmap(getContentResolver() , intent.getData()),
                                drawView.getWidth(),
                                drawView.getHeight()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    private void setDialogDismissAction(AlertDialog dialog) {
        dialog.setOnDismissListener(dialog1 -> { });
    }
    /**
     * Wraps the ad manager in an anonymous subclass: a successful ad runs BackScreen, a failed one
     * does nothing.
     */
    private void LoadInterstitialAd() {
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
    /**
     * With an ad manager present it is asked to show the ad, otherwise BackScreen runs; either way
     * the default back handling follows and the exit animation is turned off.
     */
    @Override
    public void onBackPressed() {
        if(interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(PaintPortraitActivity.this);
        } else {
            BackScreen();
        }
        super.onBackPressed();
        overridePendingTransition(0,0);
    }

    /**
     * Sets the shared EUGeneralHelper.is_show_open_ad flag to true, then finishes without a
     * transition animation.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0,0);
    }
    /**
     * Assigned in onCreate; ZoomLayout wraps the canvas and sticker layer and is the view the save
     * button renders to a bitmap.
     */
    private ZoomLayout zoomLayout;
    ImageButton imageButtonone, imageButtontwo, imageButtonthree, imageButtonfour;
    LinearLayout linearLayoutCamera, linearLayoutGallery, linearLayoutBackColor, linearLayoutGalleryShape, linearLayoutCameraShape;
    /**
     * The background panel is shown only by the background button; every toolbar handler here sets
     * the shape and emoji panels to GONE.
     */
    ConstraintLayout constraintLayoutBackground, constraintLayoutShape, constraintLayoutEmoji;
    RelativeLayout relativeLayoutStokeColorselect;
}
