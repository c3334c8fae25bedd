/*
 * Robolectric tests of SettingActivity: opening it from the main toolbar, the normal calibration
 * seek bar, the list of cameras in the advanced calibration, the folder photos are saved to, help,
 * and the feedback link. setUp builds a new SettingActivity for each test. The tests read unset
 * preference keys as 0. Both calibrations write the "factor" key, and they use "position_flag" to
 * record which one ran last: advanced sets it to 1 and a confirmed normal calibration sets it back
 * to 0.
 */
package com.lordavia.common;

import static com.lordavia.TestSupport.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lordavia.TestSupport;
import com.lordavia.camerarange.MainActivity;
import com.lordavia.camerarange.utils.MediaFileUtils;
import com.lordavia.camerarange.utils.PrefUtils;
import com.lordavia.common.act.SettingActivity;
import com.lordavia.distancemeter.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private SettingActivity settings;

    @Before
    public void setUp() {
        TestSupport.cameraDevice(true);
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void toolbarItemOpensSettingsAndBackArrowClosesThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted during setup before the menu action is performed.
        shownDialog();
        Toolbar mainToolbar = main.findViewById(R.id.toolbar_main);
        mainToolbar.getMenu().performIdentifierAction(R.id.action_setting, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());

        SettingActivity opened = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        Toolbar toolbar = opened.findViewById(R.id.toolbar_setting);
        assertEquals(opened.getString(R.string.setting), toolbar.getTitle().toString());
        // These rows and the ad container are expected to be hidden.
        for (int row : new int[]{R.id.layout_share, R.id.layout_buypro, R.id.layout_getmore, R.id.layout_getcoupon}) {
            assertEquals(View.GONE, opened.findViewById(row).getVisibility());
        }
        assertEquals(View.GONE, opened.findViewById(R.id.rootAd_setting).getVisibility());
        // The test treats child 1 of the toolbar as its navigation arrow, and clicking it closes
        // the screen.
        toolbar.getChildAt(1).performClick();
        assertTrue(opened.isFinishing());
    }

    @Test
    public void normalCalibrationSavesTheFactor() {
        settings.findViewById(R.id.layout_adjust_1).performClick();
        Dialog dialog = shownDialog();
        SeekBar seekBar = dialog.findViewById(R.id.my_seekbar);
        // The seek bar opens at 14. Cancelling after moving it leaves "factor" unset, so it reads
        // 0.
        assertEquals(14, seekBar.getProgress());
        seekBar.setProgress(20);
        dialog.findViewById(R.id.btn_cancel1).performClick();
        shownDialog();
        assertEquals(0, PrefUtils.getInt("factor"));

        PrefUtils.putInt("position_flag", 1);
        settings.findViewById(R.id.layout_adjust_1).performClick();
        dialog = shownDialog();
        seekBar = dialog.findViewById(R.id.my_seekbar);
        // With "position_flag" 1, progress 20 and confirm store a factor of 40 and reset the flag
        // to 0.
        seekBar.setProgress(20);
        dialog.findViewById(R.id.btn_sure1).performClick();
        assertEquals(40, PrefUtils.getInt("factor"));
        assertEquals(0, PrefUtils.getInt("position_flag"));
    }

    /**
     * Picks a camera of the advanced calibration and confirms it; returns the factor it gives.
     */
    private int calibrateWith(int position) {
        // Picking a camera closes the list and opens a check dialog whose text ends in "mm.".
        // Confirming sets "position_flag" to 1.
        settings.findViewById(R.id.layout_adjust_2).performClick();
        Dialog list = shownDialog();
        ListView cameras = list.findViewById(R.id.adjust_two_list);
        assertEquals(7, cameras.getAdapter().getCount());
        cameras.performItemClick(null, position, 0);
        Dialog check = shownDialog();
        assertFalse(list.isShowing());
        assertTrue(((TextView) check.findViewById(R.id.tv_list_item)).getText().toString().endsWith("mm."));
        check.findViewById(R.id.btn_sure).performClick();
        shownDialog();
        assertEquals(1, PrefUtils.getInt("position_flag"));
        return PrefUtils.getInt("factor");
    }

    @Test
    public void advancedCalibrationMapsEachFocalLengthBand() {
        // The expected factor for each of the seven cameras, in list order. The last two give the
        // same 37.
        int[] factors = {32, 33, 34, 35, 36, 37, 37};
        for (int position = 0; position < factors.length; position++) {
            assertEquals("camera " + position, factors[position], calibrateWith(position));
        }
    }

    @Test
    public void savePathIsUsedForPhotosAndEmptyKeepsIt() {
        settings.findViewById(R.id.layout_storage).performClick();
        Dialog dialog = shownDialog();
        // The dialog shows the current folder, "Camerarange". After "Ranges" is confirmed, new
        // image files go into a folder of that name.
        assertEquals(settings.getString(R.string.old_save, "Camerarange"),
                ((TextView) dialog.findViewById(R.id.tv_oldsave)).getText().toString());
        ((EditText) dialog.findViewById(R.id.edit_save)).setText("Ranges");
        dialog.findViewById(R.id.btn_sure_save).performClick();
        shownDialog();
        assertFalse(dialog.isShowing());
        assertEquals("Ranges", MediaFileUtils.getOutputMediaFile(MediaFileUtils.MEDIA_TYPE_IMAGE).getParentFile().getName());

        settings.findViewById(R.id.layout_storage).performClick();
        dialog = shownDialog();
        ((EditText) dialog.findViewById(R.id.edit_save)).setText("");
        dialog.findViewById(R.id.btn_sure_save).performClick();
        assertEquals("Ranges", PrefUtils.getString("save_path", null));
    }

    @Test
    public void helpAndGiveOpinion() {
        settings.findViewById(R.id.layout_useshelp).performClick();
        Dialog help = shownDialog();
        help.findViewById(R.id.img_help).performClick();
        shownDialog();
        assertFalse(help.isShowing());

        // The feedback row starts a VIEW intent for the app's store page.
        settings.findViewById(R.id.layout_giveopinion).performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.lordavia.distancemeter.pro"), store.getData());
    }
}
