/*
 * Exercises the list, info and viewer screens under Robolectric against PNG files written into the
 * public Pictures/Paint folder. drawing() creates each file with a chosen modification time, and
 * viewer() opens ShowDrawingActivity on a "path" extra. MediaStub is registered under the "media"
 * authority so the delete test can see the resolver calls made there. The tests click views, then
 * read back started intents, view visibility and the files on disk.
 */
package com.garrilio.drawing.paint.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilio.drawing.paint.jp.activities.AllDrawingsActivity;
import com.garrilio.drawing.paint.jp.activities.InfoActivity;
import com.garrilio.drawing.paint.jp.activities.ShowDrawingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawingsScreensTest {

    /** Stands in for the device's media provider: knows the scanned files by _ID. */
    public static class MediaStub extends ContentProvider {
        /**
         * Filled by the test before the screen runs. A file's _ID is its index here plus one, so
         * the first path gets ID 1.
         */
        final List<String> paths = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        /**
         * The path is read from the first selection argument, and the other arguments are ignored.
         * The cursor has one row with the matching ID, or no rows for an unknown path.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Files.FileColumns._ID});
            if (paths.contains(args[0])) cursor.addRow(new Object[]{paths.indexOf(args[0]) + 1});
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // The ID is taken from the last segment of the Uri. Only a positive ID maps back to a
            // path, and the result is 1 only if the file was really removed, so a failed delete
            // reports 0.
            int id = (int) ContentUris.parseId(uri);
            return id > 0 && new File(paths.get(id - 1)).delete() ? 1 : 0;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Writes an 8x8 PNG into the shared drawings folder and stamps it with the given time, so
     * tests can control the order in which the list shows files.
     */
    private static File drawing(String name, long time) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/Paint");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(time);
        return file;
    }

    private static ShowDrawingActivity viewer(File file) {
        // The screen takes the drawing's absolute path from the "path" extra; setup() runs it
        // through create, start, resume and visible.
        Intent intent = new Intent().putExtra("path", file.getAbsolutePath());
        return Robolectric.buildActivity(ShowDrawingActivity.class, intent).setup().get();
    }

    @Test
    public void listShowsDrawingsAndOpensTheTappedOne() throws Exception {
        // The older file is written first, but the list must show the newer one first, so sorting
        // by time is what is checked, not the order of writing.
        File older = drawing("a.png", 1000000L);
        File newer = drawing("b.png", 2000000L);
        ActivityController<AllDrawingsActivity> controller = Robolectric.buildActivity(AllDrawingsActivity.class).setup();
        AllDrawingsActivity list = controller.get();
        RecyclerView grid = list.findViewById(R.id.rv_drawings);
        // Lets posted work run so the grid has laid out its item views before they are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(2, grid.getChildCount());
        assertEquals(View.GONE, list.findViewById(R.id.txt_empty).getVisibility());

        // Position 0 holds the file stamped 2000000, the newer one, as the extra checked below
        // shows.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ShowDrawingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), next.getStringExtra("path"));

        // A drawing deleted meanwhile is gone when the list shows again.
        newer.delete();
        // Pausing and resuming the same activity must rebuild the list from disk, since the file
        // was removed behind its back.
        controller.pause().resume();
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue(older.exists());
    }

    @Test
    public void emptyListSaysSoAndInfoShowsVersion() {
        // No drawing is written in this test, so the folder has no files and the empty message
        // must replace the grid.
        AllDrawingsActivity list = Robolectric.buildActivity(AllDrawingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.txt_empty).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.rv_drawings).getVisibility());
        list.findViewById(R.id.btnBackAll).performClick();
        assertTrue(list.isFinishing());

        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        TextView version = info.findViewById(R.id.txt_version);
        // Only checks that the version text contains "1.0", so any version name holding that
        // string passes.
        assertTrue(version.getText().toString().contains("1.0"));
    }

    @Test
    public void viewerSharesAContentUri() throws Exception {
        File file = drawing("share.png", 1000000L);
        // Robolectric keeps public dirs apart from the storage root; join them as on a device.
        ShadowEnvironment.setExternalStorageDirectory(file.getParentFile().getParentFile().getParentFile().toPath());
        ShowDrawingActivity viewer = viewer(file);
        assertEquals("share.png", ((TextView) viewer.findViewById(R.id.tvTitle)).getText().toString());
        viewer.findViewById(R.id.img_share).performClick();

        // Sharing wraps a SEND intent in a chooser, so the PNG Uri and its flags are read from the
        // inner intent.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The read grant lets the receiving app open the content Uri without access to the storage
        // path.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The authority is the app's own file provider, so the shared Uri points at that provider,
        // not at the raw file.
        assertEquals("com.garrilio.drawing.paint.jp.provider", uri.getAuthority());
    }

    @Test
    public void viewerDeleteRemovesFileAndCancelKeepsIt() throws Exception {
        // Registering under "media" routes resolver calls for that authority to the test's
        // instance, whose paths list is filled just below.
        MediaStub media = Robolectric.setupContentProvider(MediaStub.class, "media");
        File file = drawing("delete.png", 1000000L);
        media.paths.add(file.getAbsolutePath());
        ShowDrawingActivity viewer = viewer(file);

        viewer.findViewById(R.id.img_delete).performClick();
        // The newest dialog is the confirmation opened by the delete click; Cancel must leave both
        // the file and the screen as they were.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(file.exists());
        assertFalse(viewer.isFinishing());

        viewer.findViewById(R.id.img_delete).performClick();
        // A second delete click opens a fresh dialog. OK must remove the file from disk and close
        // the viewer.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertFalse(file.exists());
        assertTrue(viewer.isFinishing());
    }
}
