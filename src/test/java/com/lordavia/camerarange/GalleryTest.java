/*
 * Robolectric tests of the main screen's picture grid and of the screen that shows one picture.
 * Each test starts on a device that reports a camera and has a small real JPEG in a temporary
 * folder. Records pointing at that file are saved to the database before MainActivity is built, so
 * the grid can read them during setup. The grid helper measures and lays out the RecyclerView so
 * that its rows exist, and the other helpers read rows by adapter position. The tests cover
 * ordering, the empty placeholder, the no-camera dialog, detail, share and delete, long-press
 * deletion and the exit question on back.
 */
package com.lordavia.camerarange;

import static com.lordavia.TestSupport.idle;
import static com.lordavia.TestSupport.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavia.TestSupport;
import com.lordavia.camerarange.db.xddistance.PictureInfo;
import com.lordavia.common.MyApp;
import com.lordavia.distancemeter.pro.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * A new folder is made for each test and removed after it, so picture files never carry over
     * from one test to the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File picture;

    @Before
    public void setUp() throws Exception {
        // Must be set before any activity is built, because MainActivity checks the camera feature
        // during setup and a missing camera ends with a dialog and a closed screen.
        TestSupport.cameraDevice(true);
        // A 64×48 picture that really decodes, so that the image loader can produce a drawable
        // from it.
        picture = TestSupport.jpeg(folder.newFile("a.jpg"), 64, 48);
    }

    /**
     * A RecyclerView binds no view holders until it is measured and laid out, so without this
     * findViewHolderForAdapterPosition returns null. Call it again after the adapter changes so
     * that the holders are rebound.
     */
    private RecyclerView grid(MainActivity main) {
        RecyclerView recycler = main.findViewById(R.id.recycler);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        return recycler;
    }

    private View item(RecyclerView grid, int position) {
        // Throws NullPointerException if no holder is bound at that position, so callers pass a
        // grid that has just been laid out by grid().
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The adapter writes the distance with a space and the unit, for example "7.25 m".
     */
    private String distanceOf(View item) {
        return ((TextView) item.findViewById(R.id.tv_distance)).getText().toString();
    }

    @Test
    public void gridShowsSavedPhotosNewestFirst() throws Exception {
        // Both records use the same file and differ only in distance and date. The one saved
        // second, 7.25, is expected at position 0.
        save(picture.getPath(), "1.50", "2026-01-01 10:00:00");
        save(picture.getPath(), "7.25", "2026-03-01 10:00:00");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = grid(main);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.img_nopicture).getVisibility());
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("7.25 m", distanceOf(item(grid, 0)));
        assertEquals("1.50 m", distanceOf(item(grid, 1)));
        ImageView image = item(grid, 0).findViewById(R.id.img_pic);
        // The picture is loaded off the main thread and posted back. This polls in 20 ms steps for
        // up to about 2 s, running the looper each time.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            idle(20);
        }
        assertNotNull("Picasso loads the picture from the file", image.getDrawable());
    }

    @Test
    public void emptyGalleryShowsPlaceholder() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_nopicture).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.recycler).getVisibility());
        View fab = main.findViewById(R.id.fab_camera);
        // 24 dp in pixels. At density 1.0 this is 24 px, so the button's bottom edge should sit 24
        // px above its parent's bottom edge.
        int margin = Math.round(24 * main.getResources().getDisplayMetrics().density);
        assertEquals("camera button at the bottom with no ad", ((View) fab.getParent()).getHeight() - margin, fab.getBottom());
    }

    @Test
    public void deviceWithoutCameraIsToldAndScreenCloses() {
        TestSupport.cameraDevice(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog is already showing once setup returns. Its title must be the no-camera
        // string.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.nocamera), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted before the test checks that the screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void detailShowsPhotoAndDeleteRemovesIt() throws Exception {
        save(picture.getPath(), "3.00", "2026-02-01 08:30:00");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Robolectric records the started intent without launching anything. The test then builds
        // the detail screen from that same intent, so the record travels exactly as the grid sends
        // it.
        item(grid(main), 0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), intent.getComponent().getClassName());

        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
        // The detail label puts two spaces before the unit, unlike the grid's one.
        assertEquals("3.00  m", ((TextView) detail.findViewById(R.id.tv_distance_detail)).getText().toString());
        assertEquals("2026-02-01 08:30:00", ((TextView) detail.findViewById(R.id.tv_distance_time)).getText().toString());
        detail.findViewById(R.id.detail_delect).performClick();
        assertTrue(detail.isFinishing());
        // Deleting removes the database record and closes the detail screen.
        assertEquals(0, MyApp.getInstance().getDbHelper().count());

        // MainActivity is not told about the deletion directly. Pausing and resuming it is what
        // the test expects to reload the grid and show the placeholder.
        controller.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_nopicture).getVisibility());
    }

    /**
     * Opens the detail screen straight from a record passed as the "photoBean" extra, without
     * going through the grid.
     */
    private PhotoDetailActivity detailOf(PictureInfo record) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoDetailActivity.class);
        intent.putExtra("photoBean", record);
        return Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
    }

    @Test
    public void shareSendsTheFileThroughAChooser() {
        PhotoDetailActivity detail = detailOf(save(picture.getPath(), "4.20", "2026-02-01 08:30:00"));
        detail.findViewById(R.id.detail_share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is the file Uri of the picture. The text ends with ":" and the
        // distance.
        assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(":4.20"));
    }

    @Test
    public void shareWithEmptyPathOnlyToasts() {
        // With an empty path the share button only shows the failure toast and starts no chooser.
        PhotoDetailActivity detail = detailOf(save("", "4.20", "2026-02-01 08:30:00"));
        detail.findViewById(R.id.detail_share).performClick();
        assertEquals(detail.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void multiDeleteRemovesItemsAndEndsWithTheLast() {
        save(picture.getPath(), "1.00", "2026-01-01 10:00:00");
        save(picture.getPath(), "2.00", "2026-01-02 10:00:00");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = grid(main);
        // A long press puts the grid into delete mode. It is laid out again so that the rebound
        // holders show the delete button and the animation.
        item(grid, 0).performLongClick();
        grid = grid(main);
        // Newest first, so position 1 holds "1.00". Deleting it leaves "2.00" alone at position 0,
        // and one record in the database.
        View delete = item(grid, 1).findViewById(R.id.img_btn_delectitem);
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertNotNull(item(grid, 1).findViewById(R.id.lv_back_item).getAnimation());

        delete.performClick();
        grid = grid(main);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("2.00 m", distanceOf(item(grid, 0)));
        assertEquals(1, MyApp.getInstance().getDbHelper().count());

        // Deleting the last item shows the placeholder at once, without a pause and resume.
        item(grid, 0).findViewById(R.id.img_btn_delectitem).performClick();
        assertEquals(0, MyApp.getInstance().getDbHelper().count());
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_nopicture).getVisibility());
    }

    @Test
    public void backAsksBeforeExiting() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // onKeyDown is called directly. The dialog appears only after the looper runs. The
        // negative button keeps the screen open, and a second back press followed by the positive
        // button closes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
