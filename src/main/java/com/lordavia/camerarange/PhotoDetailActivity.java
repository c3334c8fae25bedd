/*
 * Shows one saved measurement photo full-screen with its distance and date, taken from the
 * PictureInfo passed serialized under "photoBean" by the list screen. Back closes the screen,
 * delete removes the record from the database and closes, and share sends the image file through a
 * chooser. Views are bound in initViews before loadPhoto fills them and before the listeners are
 * attached.
 */
package com.lordavia.camerarange;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.lordavia.camerarange.utils.MediaFileUtils;
import com.lordavia.camerarange.utils.ToastUtil;
import com.lordavia.camerarange.db.xddistance.PictureInfo;
import com.lordavia.camerarange.view.Myimageview;
import com.lordavia.common.MyApp;
import com.lordavia.distancemeter.pro.R;

import java.io.File;

public class PhotoDetailActivity extends Activity implements View.OnClickListener {

    private Myimageview photoView;
    private TextView distanceDetailText, distanceTimeText;
    private ImageButton shareButton, deleteButton, backButton;
    /**
     * Set in loadPhoto and used by the delete and share actions in onClick.
     */
    private PictureInfo photoBean;

    private void initViews() {
        distanceTimeText = (TextView) findViewById(R.id.tv_distance_time);
        distanceDetailText = (TextView) findViewById(R.id.tv_distance_detail);
        photoView = (Myimageview) findViewById(R.id.iv_photo);
        shareButton = (ImageButton) findViewById(R.id.detail_share);
        backButton = (ImageButton) findViewById(R.id.detail_back);
        deleteButton = (ImageButton) findViewById(R.id.detail_delect);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        initViews();
        loadPhoto();
        initListeners();
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    private void loadPhoto() {

        photoBean = (PictureInfo) (getIntent().getSerializableExtra("photoBean"));
        String photoPath = photoBean.getPath();
        String distance = photoBean.getDistance();
        String date = photoBean.getDate();
        // The distance and date are filled only when a distance exists; otherwise both views keep
        // their layout text. For example, a distance of "12.5" shows as "12.5  " followed by the
        // meter string.
        if (!TextUtils.isEmpty(distance)) {
            distanceDetailText.setText(distance + "  " + getString(R.string.meter));
            distanceTimeText.setText(date);
        }

        // Picasso decodes the file resized to the screen dimensions and skips its memory cache
        // both for reading and for storing. A missing or unreadable file shows default_image.
        Picasso.with(this).load(new File(photoPath))
                .placeholder(R.drawable.default_image).error(R.drawable.default_image)
                .resize(MediaFileUtils.getDisplayMetrics(this).getHeight(), MediaFileUtils.getDisplayMetrics(this).getWidth())
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(photoView);
    }


    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Drops the view reference before the activity is torn down.
        if (photoView != null) photoView = null;

        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_back:
                finish();
                break;
            case R.id.detail_delect:

                // Only the database row is removed here, and the file at the path is left
                // untouched. Finishing returns to MainActivity, whose onResume reloads the list.
                MyApp.getInstance().getDbHelper().delete(photoBean);
                finish();
                break;
            case R.id.detail_share:
                String photoPath = photoBean.getPath();
                sharePhoto(photoPath);
                break;
        }
    }

    private void sharePhoto(String photoPath) {
        File file = null;
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A null or empty path, or a photo file that is gone, shows a toast and returns before
        // any chooser opens.
        if (photoPath != null && !photoPath.equals("") && new File(photoPath).isFile()) {
            file = new File(photoPath);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            // The shared text is the testdistance string, a colon, then the stored distance.
            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.testdistance) + ":" + photoBean.getDistance());
        } else {
            ToastUtil.show(this, R.string.share_failed, Toast.LENGTH_SHORT);
            return;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser is titled with the file name. file is non-null here, because the other
        // branch returned early.
        startActivity(Intent.createChooser(intent, file.getName()));

    }
}
