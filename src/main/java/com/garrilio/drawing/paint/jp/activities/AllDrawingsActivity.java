/*
 * Gallery screen that lists the PNG files in the public Pictures/Paint directory in a two-column
 * grid, newest first. A tapped file opens in ShowDrawingActivity, which receives the file's
 * absolute path as the "path" extra. The list is rebuilt in onResume, so drawings saved or deleted
 * elsewhere show up when the user returns. The inner adapter reads the activity's drawings list
 * directly, and an empty list hides the grid and shows the empty-state text instead.
 */
package com.garrilio.drawing.paint.jp.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilio.drawing.paint.jp.EUGeneralHelper;
import com.garrilio.drawing.paint.jp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the drawings saved in Pictures/Paint; a tap opens one in ShowDrawingActivity.
 */
public class AllDrawingsActivity extends AppCompatActivity {
    ImageView btnBack;
    Animation push_animation;
    RecyclerView rv_drawings;
    TextView txt_empty;
    /**
     * Shared by LoadDrawings, which refills it, and by the adapter, which reads it by position;
     * any change to it must be followed by a notify call on the adapter.
     */
    ArrayList<File> drawings = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_all_drawings);
        push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);
        btnBack = findViewById(R.id.btnBackAll);
        rv_drawings = findViewById(R.id.rv_drawings);
        txt_empty = findViewById(R.id.txt_empty);
        rv_drawings.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter starts with an empty list; the first fill happens in onResume, which runs
        // after onCreate.
        rv_drawings.setAdapter(new DrawingAdapter());
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LoadDrawings();
    }

    private void LoadDrawings() {
        drawings.clear();
        // If the directory is missing or unreadable, listFiles returns null, and that case is
        // handled below as an empty list.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/Paint");
        // The name is lowercased before the suffix test, so both a.png and B.PNG match.
        File[] files = dir.listFiles((d, name) -> name.toLowerCase().endsWith(".png"));
        if (files != null) {
            // Comparing b against a sorts by descending modification time: a file changed at time
            // 200 comes before one changed at 100.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            drawings.addAll(Arrays.asList(files));
        }
        // Uses a full refresh because any part of the list may have changed.
        rv_drawings.getAdapter().notifyDataSetChanged();
        rv_drawings.setVisibility(drawings.isEmpty() ? View.GONE : View.VISIBLE);
        txt_empty.setVisibility(drawings.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void ShowDrawingScreen(File file) {
        Intent intent = new Intent(this, ShowDrawingActivity.class);
        intent.putExtra("path", file.getAbsolutePath());
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Sets the shared open-ad flag and finishes with no exit animation, then runs the default
        // back handling.
        BackScreen();
        super.onBackPressed();
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        // Passing zero for both animations turns off the exit transition.
        overridePendingTransition(0, 0);
    }

    class DrawingAdapter extends RecyclerView.Adapter<DrawingAdapter.DrawingHolder> {
        @NonNull
        @Override
        public DrawingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DrawingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drawing, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DrawingHolder holder, int position) {
            File file = drawings.get(position);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height, which is 1/16 of the pixels: a
            // 1080x1920 drawing becomes 270x480 for its grid cell.
            options.inSampleSize = 4;
            holder.img_drawing.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(), options));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(push_animation);
                    // The file is captured separately for each bound row, so each row opens its
                    // own drawing.
                    ShowDrawingScreen(file);
                }
            });
        }

        @Override
        public int getItemCount() {
            return drawings.size();
        }

        class DrawingHolder extends RecyclerView.ViewHolder {
            ImageView img_drawing;

            DrawingHolder(View view) {
                super(view);
                img_drawing = view.findViewById(R.id.img_drawing);
            }
        }
    }
}
