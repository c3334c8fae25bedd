/*
 * Robolectric tests of the long-range measurement: the camera menu on the main screen, the dialog
 * that starts CameraActivity, and CameraActivity itself, running on the DeviceCamera shadow with
 * fake accelerometer and magnetometer. setUp prepares permissions, sensors and the next picture,
 * and clears CameraManager's static instance so that each test opens a new camera. A typical run
 * builds the activity, reports its preview surface as created, drags the on-screen ruler, sends
 * one reading of each sensor and reads the result label. Values pass between the dialogs, the
 * intent extras and the PrefUtils keys "isdistance", "result" and "factor".
 */
package com.lordavia.camerarange;

import static com.lordavia.TestSupport.sense;
import static com.lordavia.TestSupport.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.lordavia.DeviceCamera;
import com.lordavia.TestSupport;
import com.lordavia.camerarange.capture.CameraManager;
import com.lordavia.camerarange.db.xddistance.PictureInfo;
import com.lordavia.camerarange.utils.PrefUtils;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceCamera.class)
public class LongMeasureTest {
    /**
     * Gravity lies wholly along the device's y axis: the phone stands upright with no tilt. NORTH
     * is a field with y and negative z parts, sent alongside it.
     */
    private static final float[] UPRIGHT = {0f, 9.81f, 0f};
    private static final float[] NORTH = {0f, 20f, -40f};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Must run before any activity is built, since it clears the camera singleton and sets the
        // picture the shadow camera returns.
        TestSupport.cameraReady(folder.getRoot());
    }

    /**
     * Opens the menu from the camera button, taps the given choice and returns the dialog that
     * choice brings to the top.
     */
    private Dialog openMenuAndPick(MainActivity main, int choice) {
        main.findViewById(R.id.fab_camera).performClick();
        shownDialog().findViewById(choice).performClick();
        return shownDialog();
    }

    @Test
    public void cameraButtonOffersShortAndLongMeasurement() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The long choice opens a dialog with a switch, and the short choice opens one with the
        // height wheel.
        assertNotNull(openMenuAndPick(main, R.id.layout_mesure_long).findViewById(R.id.switch_btn));
        assertNotNull(openMenuAndPick(main, R.id.layout_mesure_short).findViewById(R.id.scaleWheelView_height));
        main.findViewById(R.id.fab_camera).performClick();
        Dialog menu = shownDialog();
        menu.findViewById(R.id.btn_cancel_main).performClick();
        // Runs the looper so the dismiss takes effect before isShowing is read.
        shownDialog();
        assertFalse(menu.isShowing());
    }

    @Test
    public void setUpRestoresSavesAndStartsTheCamera() {
        // Stored preferences prefill the dialog: "isdistance" false gives the distance title with
        // the switch off, and "result" 25 shows as "25.0".
        PrefUtils.putBoolean("isdistance", false);
        PrefUtils.putFloat("result", 25f);
        PrefUtils.putInt("factor", 36);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) openMenuAndPick(main, R.id.layout_mesure_long);
        assertFalse(((SwitchButton) dialog.findViewById(R.id.switch_btn)).isChecked());
        assertEquals(main.getString(R.string.targerdistance), ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        EditText value = dialog.findViewById(R.id.et_shownum);
        assertEquals("25.0", value.getText().toString());

        // With the field empty, confirming uses 100. It starts CameraActivity with
        // "float_progress" 100, "isdistance" false and "distancex" equal to the stored factor 36,
        // and saves 100 back as "result".
        value.setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shownDialog();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("isdistance", true));
        assertEquals(100f, intent.getFloatExtra("float_progress", 0f), 0f);
        assertEquals(36, intent.getIntExtra("distancex", 0));
        assertEquals(100f, PrefUtils.getFloat("result"), 0f);
        assertFalse(PrefUtils.getBoolean("isdistance"));
    }

    @Test
    public void valueThatIsNotANumberIsRejected() {
        PrefUtils.putFloat("result", 25f);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) openMenuAndPick(main, R.id.layout_mesure_long);
        ((EditText) dialog.findViewById(R.id.et_shownum)).setText(".");
        // "." is not a number, so confirming starts no camera.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shownDialog();
        assertNull(shadowOf(main).getNextStartedActivity());

        // Inside the camera, "-" in the settings dialog is also rejected. The target keeps the
        // intent's 2.0, and the stored result stays at 25.
        CameraActivity activity = startCamera(true, 2f).get();
        activity.findViewById(R.id.tv_target).performClick();
        AlertDialog settings = (AlertDialog) shownDialog();
        ((EditText) settings.findViewById(R.id.et_shownum_camera)).setText("-");
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shownDialog();
        assertEquals("2.0", ((TextView) activity.findViewById(R.id.tv_target)).getText().toString());
        assertEquals(25f, PrefUtils.getFloat("result"), 0f);
    }

    /**
     * heightMode becomes the "isdistance" extra, and true gives the height title. Reporting the
     * surface as created lets the activity open the camera, and the final idle runs what that
     * posted.
     */
    private ActivityController<CameraActivity> startCamera(boolean heightMode, float target) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra("isdistance", heightMode).putExtra("float_progress", target);
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        TestSupport.surfaceCreated(controller.get(), R.id.surface_distance);
        shownDialog();
        return controller;
    }

    /**
     * Drags the ruler to the given height about the centre of the preview.
     */
    private void dragRuler(CameraActivity activity, float height) {
        View ruler = activity.findViewById(R.id.rect_camera);
        // y is the ruler's centre minus half the wanted height. If the ruler were 800 px tall and
        // the height 160, y would be 320, and the finger would move up from 350 to 320.
        float y = ruler.getHeight() / 2f - height / 2;
        TestSupport.drag(ruler, 100, y + 30, 100, y);
    }

    private String result(CameraActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_result)).getText().toString();
    }

    /**
     * Reads CameraManager's private camera field through reflection so the test can check the
     * shadow's preview and release state.
     */
    private static Camera camera() throws Exception {
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(CameraManager.peekInstance());
    }

    @Test
    public void rulerAndSensorsGiveHeightThenDistance() throws Exception {
        // With factor 40, target height 2 and a 160 px ruler, the upright reading is expected to
        // give 20.00.
        PrefUtils.putInt("factor", 40);
        ActivityController<CameraActivity> controller = startCamera(true, 2f);
        CameraActivity activity = controller.get();
        assertTrue(shadowOf(camera()).isPreviewing());
        // this camera has neither continuous focus nor a picture size near 2000 wide
        Camera.Parameters parameters = camera().getParameters();
        // Without continuous focus, auto focus is chosen. Without a size near 2000 wide, the
        // 1280-wide size is chosen.
        assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, parameters.getFocusMode());
        assertEquals(1280, parameters.getPictureSize().width);
        assertEquals(activity.getString(R.string.targerheight), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        dragRuler(activity, 160);
        sense(UPRIGHT, NORTH);
        assertEquals("20.00", result(activity));

        // The target dialog switches modes. Turning the switch off with 3 entered changes the
        // title to distance, shows "3.0", gives 0.30 on the next reading and stores 3 as "result".
        activity.findViewById(R.id.tv_target).performClick();
        AlertDialog settings = (AlertDialog) shownDialog();
        assertEquals(activity.getString(R.string.targerheight), ((TextView) settings.findViewById(R.id.tv_camera_title)).getText().toString());
        ((SwitchButton) settings.findViewById(R.id.switch_camera)).setChecked(false);
        ((EditText) settings.findViewById(R.id.et_shownum_camera)).setText("3");
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shownDialog();
        assertEquals(activity.getString(R.string.targerdistance), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("3.0", ((TextView) activity.findViewById(R.id.tv_target)).getText().toString());
        sense(UPRIGHT, NORTH);
        assertEquals("0.30", result(activity));
        assertEquals(3f, PrefUtils.getFloat("result"), 0f);

        // The camera is taken before pause, because pausing releases it and the released object is
        // what the test checks.
        Camera camera = camera();
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void helpOpensAndItsImageClosesIt() {
        CameraActivity activity = startCamera(true, 2f).get();
        activity.findViewById(R.id.img_camera_helplong).performClick();
        Dialog help = shownDialog();
        help.findViewById(R.id.img_help).performClick();
        shownDialog();
        assertFalse(help.isShowing());
    }

    @Test
    public void deniedPermissionToastsAndCloses() {
        // The result reports camera denied and the second permission granted. One denial is enough
        // to show the failure toast and close the screen.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.permission_title_permission_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shutterSavesThePhotoAndRecordsIt() throws Exception {
        // A 200 px ruler with the stored factor unset gives a saved distance of "11.56". Saving
        // runs on another thread, so awaitRecords runs the looper until the record appears.
        CameraActivity activity = startCamera(true, 2f).get();
        dragRuler(activity, 200);
        sense(UPRIGHT, NORTH);
        activity.findViewById(R.id.btn_takephoto).performClick();
        TestSupport.awaitRecords(1);
        List<PictureInfo> saved = MyApp.getInstance().getDbHelper().loadAll();
        assertEquals(1, saved.size());
        assertEquals("11.56", saved.get(0).getDistance());
        File photo = new File(saved.get(0).getPath());
        assertTrue(photo.isFile());
        // The photo is written to the "Camerarange" folder on external storage. The toast ends
        // with its path, and the shutter is clickable again afterwards.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Camerarange"), photo.getParentFile());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(photo.getPath()));
        assertTrue(activity.findViewById(R.id.btn_takephoto).isClickable());

        // A main screen built afterwards reads the new record and shows the grid instead of the
        // placeholder.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.recycler).getVisibility());
    }
}
