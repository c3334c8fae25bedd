/*
 * Robolectric tests of the short-range measurement. HeightInputDialog2's wheel picks a person's
 * height and starts Camera2Activity. That activity computes a range from the tilt and that height,
 * and shows it in tv_result2. The height travels as the "height_men" extra and is stored under
 * "height_man". The setup and the sensor helpers are the same as for the long measurement. One
 * test runs in German to check the decimal comma in both the saved record and the labels, and the
 * two-step flow that a picker dialog starts after the first shot.
 */
package com.lordavia.camerarange;

import static com.lordavia.TestSupport.sense;
import static com.lordavia.TestSupport.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.lordavia.DeviceCamera;
import com.lordavia.TestSupport;
import com.lordavia.camerarange.db.xddistance.PictureInfo;
import com.lordavia.camerarange.utils.PrefUtils;
import com.lordavia.camerarange.view.HeightInputDialog2;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceCamera.class)
public class ShortMeasureTest {
    /**
     * Rolled 60 degrees, the magnetic field across it.
     */
    private static final float[] ROLLED_60 = {-8.496f, 0f, 4.905f};
    /**
     * A field along y only, sent together with the 60-degree roll.
     */
    private static final float[] FIELD = {0f, 30f, 0f};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Prepares the camera, permissions, sensors and picture, and clears the camera singleton
        // before each test.
        TestSupport.cameraReady(folder.getRoot());
    }

    /**
     * Drags the wheel horizontally by dx pixels.
     */
    private void drag(View wheel, float dx) {
        // Starts at x 500 so that drags of either sign stay on the wheel. A negative dx moves the
        // finger left.
        TestSupport.drag(wheel, 500, 10, 500 + dx, 10);
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void wheelSetsHeightWithinBoundsAndStartsTheCamera() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        new HeightInputDialog2().show(main.getFragmentManager(), "short");
        Dialog dialog = shownDialog();
        // The wheel starts at 170 cm. The scale is 10 px per cm, and moving right lowers the
        // height: -50 px gives 175. Large drags clamp at 20 and 200, and +300 from 200 comes back
        // to 170.
        assertEquals("170cm", text(dialog, R.id.tv_showheight));
        View wheel = dialog.findViewById(R.id.scaleWheelView_height);
        drag(wheel, -50);
        assertEquals("175cm", text(dialog, R.id.tv_showheight));
        drag(wheel, 5000);
        assertEquals("20cm", text(dialog, R.id.tv_showheight));
        drag(wheel, -5000);
        assertEquals("200cm", text(dialog, R.id.tv_showheight));
        drag(wheel, 300);
        assertEquals("170cm", text(dialog, R.id.tv_showheight));

        // Confirming starts Camera2Activity with the chosen height and stores it in the
        // preferences.
        dialog.findViewById(R.id.btn_sure_2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Camera2Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(170, intent.getIntExtra("height_men", 0));
        assertEquals(170, PrefUtils.getInt("height_man"));
    }

    private Camera2Activity startCamera(int height) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Camera2Activity.class).putExtra("height_men", height);
        Camera2Activity activity = Robolectric.buildActivity(Camera2Activity.class, intent).setup().get();
        // In this layout the preview surface is fl_bottom_view.
        TestSupport.surfaceCreated(activity, R.id.fl_bottom_view);
        return activity;
    }

    private String result(Camera2Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_result2)).getText().toString();
    }

    @Test
    public void tiltGivesRangeAndHeightDialogChangesIt() {
        Camera2Activity activity = startCamera(170);
        // A 170 cm height rolled 60 degrees gives 2.74. A 100 px drag on the dialog's wheel gives
        // 160 cm at the same scale, and the same reading then gives 2.56.
        sense(ROLLED_60, FIELD);
        assertEquals("2.74", result(activity));

        activity.findViewById(R.id.tv_target_man).performClick();
        AlertDialog dialog = (AlertDialog) shownDialog();
        assertEquals("170cm", text(dialog, R.id.tv_camera2_inputheight));
        drag(dialog.findViewById(R.id.dialog_camera_measure), 100);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shownDialog();
        assertEquals(160, PrefUtils.getInt("height_man"));
        sense(ROLLED_60, FIELD);
        assertEquals("2.56", result(activity));

        activity.findViewById(R.id.img_camera_help).performClick();
        Dialog help = shownDialog();
        help.findViewById(R.id.img_help).performClick();
        shownDialog();
        assertFalse(help.isShowing());
    }

    /**
     * Taps the shutter and runs the looper until the database holds the given count.
     */
    private void shoot(Camera2Activity activity, int records) throws InterruptedException {
        activity.findViewById(R.id.btn_takephoto2).performClick();
        TestSupport.awaitRecords(records);
    }

    /**
     * In a language that writes a decimal comma.
     */
    @Test
    @Config(qualifiers = "de")
    public void rangePhotoThenHeightModeThenBack() throws Exception {
        // a long measurement came first and has been closed
        Robolectric.buildActivity(CameraActivity.class).setup().pause().stop().destroy();
        // Under the German qualifier the record stores "2,74". Reading only the bounds shows the
        // saved picture is 820×480 without decoding its pixels.
        Camera2Activity activity = startCamera(170);
        sense(ROLLED_60, FIELD);
        shoot(activity, 1);
        List<PictureInfo> saved = MyApp.getInstance().getDbHelper().loadAll();
        assertEquals("2,74", saved.get(0).getDistance());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.get(0).getPath(), size);
        assertEquals(820, size.outWidth);
        assertEquals(480, size.outHeight);

        // After the first shot a dialog asks what comes next. Its positive button parks 2,74 in
        // tv_req_distance, and the next reading gives 3,16.
        AlertDialog picker = (AlertDialog) shownDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shownDialog();
        TextView parked = activity.findViewById(R.id.tv_req_distance);
        assertEquals(View.VISIBLE, parked.getVisibility());
        assertEquals("2,74", parked.getText().toString());
        sense(ROLLED_60, FIELD);
        assertEquals("3,16", result(activity));

        // The second shot saves another record and hides the parked label. The reading goes back
        // to 2,74.
        shoot(activity, 2);
        assertEquals(2, MyApp.getInstance().getDbHelper().count());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, parked.getVisibility());
        sense(ROLLED_60, FIELD);
        assertEquals("2,74", result(activity));
        assertTrue(activity.findViewById(R.id.btn_takephoto2).isClickable());
    }
}
