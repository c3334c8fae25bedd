package com.lordavia.camerarange.capture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.lordavia.camerarange.utils.DensityUtil;
import com.lordavia.camerarange.utils.MediaFileUtils;
import com.lordavia.camerarange.utils.PrefUtils;
import com.lordavia.camerarange.db.xddistance.PictureInfo;
import com.lordavia.camerarange.view.HeightPickerDialog;
import com.lordavia.common.MyApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Single shared owner of the camera. It opens the camera, runs the preview and saves captures with
 * a red crosshair drawn over the centre.
 */
public final class CameraManager {
	private static final String TAG = CameraManager.class.getSimpleName();
	
	static final int SDK_INT;

	static {
		int sdkInt;

		// Build.VERSION.SDK is a string. If it does not parse, the level is taken as 10000, above
		// any real API level.
		try {
			sdkInt = Integer.parseInt(Build.VERSION.SDK);
		} catch (NumberFormatException nfe) {
			sdkInt = 10000;
		}

		SDK_INT = sdkInt;
	}

	private CameraConfigurator cameraConfigurator;
	private DisplayHelper displayHelper;
	private SensorHelper sensorHelper;
	private boolean initialized;
	private boolean previewing;
	private boolean useOneShotPreviewCallback;
	private Camera camera;
	private OnPhotoSavedListener listener;
	private String photoDistance = "";
	private static CameraManager instance;

	public interface OnPhotoSavedListener{
			void onPhotoSaved(PictureInfo photo, boolean showToast);
	}

	/**
	 * Only the first call creates the instance; every call stores its context, so the capture
	 * callbacks use the latest caller's. The dialog path casts it to Activity.
	 */
	public static CameraManager getInstance(Context context) {
		if (instance == null) {
			instance = new CameraManager(context);
		}
		activityContext = context;

		return instance;
	}

	/**
	 * Returns null until getInstance has been called.
	 */
	public static CameraManager peekInstance() {
		return instance;
	}


	private static Context activityContext;

	private CameraManager(Context context) {
		cameraConfigurator = new CameraConfigurator(context);
		useOneShotPreviewCallback = Integer.parseInt(Build.VERSION.SDK) > 3;
		
		displayHelper = new DisplayHelper(cameraConfigurator, useOneShotPreviewCallback);
		sensorHelper = new SensorHelper();
	}

	public void openCamera(SurfaceHolder holder) throws IOException {
		// Opening a camera that is already open does nothing, not even restart the preview.
		if (camera != null) {
			return;
		}

		// Camera.open() returns null on a device without a back-facing camera, and that is turned
		// into an IOException.
		camera = Camera.open();

		if (camera == null) {
			throw new IOException();
		}

		//set the camera params
		Camera.Parameters parameters = camera.getParameters();
		if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
		// Takes the first supported size whose width is within 300 px of 2000, that is 1701 to
		// 2299. For example, 1920 qualifies because |1920-2000| = 80. The choice is stored in
		// preferences, so a later open with no match reuses it. With nothing stored, the camera
		// keeps its own picture size.
		for (int i = 0;i <parameters.getSupportedPictureSizes().size();i++){
			Log.d("screentest","winth"+parameters.getSupportedPictureSizes().get(i).width+"  height"+parameters.getSupportedPictureSizes().get(i).height);
			if (Math.abs(parameters.getSupportedPictureSizes().get(i).width-2000)< 300){
				PrefUtils.putInt("camera_width",parameters.getSupportedPictureSizes().get(i).width);
				PrefUtils.putInt("camera_height",parameters.getSupportedPictureSizes().get(i).height);
				break;
			}
		}
		if (PrefUtils.getInt("camera_width") != 0) {
			parameters.setPictureSize(PrefUtils.getInt("camera_width",1920),PrefUtils.getInt("camera_height",1080));
		}
		camera.setParameters(parameters);
		camera.setPreviewDisplay(holder);

		// init runs once per manager, while applyParameters runs on every open.
		if (!initialized) {
			initialized = true;
			cameraConfigurator.init(camera);
		}

		cameraConfigurator.applyParameters(camera);
		// notify the shared camera state helper that the camera is open
		CameraStateHelper.onCameraOpened();

		startPreview();
	}

	public synchronized void releaseCamera() {
		if (camera != null) {
			CameraStateHelper.onCameraReleased();
			camera.release();
			camera = null;
		}
	}
	/**
	 * The previewing flag makes repeated calls do nothing while the preview runs.
	 */
	public void startPreview() {
		if ((camera != null) && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if ((camera != null) && previewing) {
			if (!useOneShotPreviewCallback) {
				camera.setPreviewCallback(null);
			}

			camera.stopPreview();
			displayHelper.setTarget(null, 0);
			sensorHelper.setTarget(null, 0);
			previewing = false;
		}
	}

	public void takePhoto(String distance){
		// The distance is kept in a field and read only when the capture callback builds the record.
		photoDistance = distance;
		camera.takePicture(null,null,jpegCallback);
	}

	public void takePhotoWithDialog(String distance){
		photoDistance = distance;
		camera.takePicture(null,null,thumbnailCallback);
	}

	public void takePhotoWithToast(String distance){
		photoDistance = distance;
		camera.takePicture(null,null,toastCallback);
	}

	/**
	 * Restarts the preview after a capture saved off the main thread, unless the screen has
	 * released that camera in the meantime.
	 */
	private synchronized void restartPreview(Camera saved) {
		if (camera == saved) {
			saved.startPreview();
		}
	}

	public void setListener(OnPhotoSavedListener listener) {
		this.listener = listener;
	}
	/**
	 * Maps the display rotation to orientation degrees
	 */
	private static final SparseIntArray orientationMap = new SparseIntArray();

	static {
		// Each quarter turn of the display lowers the value by 90 degrees modulo 360: 0→90, 90→0,
		// 180→270, 270→180.
		orientationMap.append(Surface.ROTATION_0, 90);
		orientationMap.append(Surface.ROTATION_90, 0);
		orientationMap.append(Surface.ROTATION_180, 270);
		orientationMap.append(Surface.ROTATION_270, 180);
	}

	private Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(final byte[] data, final Camera camera) {
			camera.stopPreview();   //stop the preview mode.
			// Decoding, drawing and writing the full-size picture run on the app executor, off the
			// camera callback thread. The preview is restarted from there when done, if the camera
			// is still open.
			MyApp.getExecutor().execute(new Runnable() {
				@Override
				public void run() {
					File mediaFile = MediaFileUtils.getOutputMediaFile(MediaFileUtils.MEDIA_TYPE_IMAGE);
					if (mediaFile == null) {
						Log.e(TAG, "Error : failed to create media file , check storage permissions ");
						restartPreview(camera);
						return;
					}
					try {
						Bitmap originalBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
						// Canvas needs a mutable bitmap, and the decoded one is not, hence the
						// ARGB_8888 copy.
						Bitmap bitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);

						//get the illustrated canvas（画板）and the figure photo.
						Canvas canvas = new Canvas(bitmap);
						// Each crosshair arm reaches 22 dp from the centre. On a 2000x1500
						// picture, the lines cross at (1000, 750) and each spans 44 dp converted
						// to pixels.
						Paint paint = new Paint();
						paint.setFlags(Paint.ANTI_ALIAS_FLAG);  //set the flags of antialias(消锯齿)
						paint.setColor(Color.RED);   //the color of line.
						paint.setStrokeWidth(5f);    //the width of line.
						//Draw the crossLine(交叉线).
						canvas.drawLine(bitmap.getWidth() / 2 - DensityUtil.dipToPx(activityContext,22f),
								bitmap.getHeight() / 2,
								bitmap.getWidth() / 2 +DensityUtil.dipToPx(activityContext,22f),
								bitmap.getHeight() / 2,
								paint);
						canvas.drawLine(bitmap.getWidth() / 2,
								bitmap.getHeight() / 2 - DensityUtil.dipToPx(activityContext,22f),
								bitmap.getWidth() / 2,
								bitmap.getHeight() / 2 + DensityUtil.dipToPx(activityContext,22f),
								paint);

						FileOutputStream fos = new FileOutputStream(mediaFile);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();

						String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
						final PictureInfo record = new PictureInfo(null,mediaFile.getPath(),photoDistance,timeStamp,"notips");

						if (listener!=null) {
							listener.onPhotoSaved(record, false);
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						Log.e(TAG, "FileNotFoundException "+e.getMessage());
					} catch (IOException e) {
						e.printStackTrace();
						Log.e(TAG, "Error : failed  to access file "+e.getMessage());
					}

					restartPreview(camera);
				}
			});

		}
	};

	/**
	 * Unlike jpegCallback, this runs on the callback thread. extractThumbnail scales and
	 * centre-crops to exactly 820x480, so the fixed crosshair is centred at (410, 240) with 20 px
	 * arms.
	 */
	private Camera.PictureCallback thumbnailCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(final byte[] data, final Camera camera) {
			camera.stopPreview();
			File mediaFile = MediaFileUtils.getOutputMediaFile(MediaFileUtils.MEDIA_TYPE_IMAGE);
			if (mediaFile == null) {
				Log.e(TAG, "Error : failed to create media file , check storage permissions ");
				camera.startPreview();
				return;
			}
			try {
				Bitmap originalBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				Bitmap bitmap = ThumbnailUtils.extractThumbnail(originalBitmap,820,480);

				//get the illustrated canvas（画板）and the figure photo.
				Canvas canvas = new Canvas(bitmap);
				Paint paint = new Paint();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);  //set the flags of antialias(消锯齿)
				paint.setColor(Color.RED);   //the color of line.
				paint.setStrokeWidth(5f);    //the width of line.
				//Draw the crossLine(交叉线).
				canvas.drawLine(390f,
						240f,
						430f,
						240f,
						paint);
				canvas.drawLine(410f,
						220f,
						410f,
						260f,
						paint);

				FileOutputStream fos = new FileOutputStream(mediaFile);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();

				Log.e(TAG, "Finish writing , path is "+mediaFile);

				String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				HeightPickerDialog heightPickerDialog = new HeightPickerDialog();

				// Needs activityContext to be an Activity, and the dialog is skipped once that
				// Activity is destroyed. isDestroyed exists from API 17.
				if (!((Activity)activityContext).isDestroyed()) {
					heightPickerDialog.show(((Activity) activityContext).getFragmentManager(), "1");
				}

				final PictureInfo record = new PictureInfo(null,mediaFile.getPath(),photoDistance,timeStamp,"notips");
				listener.onPhotoSaved(record, false);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.e(TAG, "FileNotFoundException "+e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG, "Error : failed  to access file "+e.getMessage());
			}
			camera.startPreview();
		}
	};

	/**
	 * Uses the same 820x480 crop, fixed crosshair and PNG output as thumbnailCallback, then shows
	 * a toast with the file path.
	 */
	private Camera.PictureCallback toastCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(final byte[] data, final Camera camera) {
			camera.stopPreview();
			File mediaFile = MediaFileUtils.getOutputMediaFile(MediaFileUtils.MEDIA_TYPE_IMAGE);
			if (mediaFile == null) {
				Log.e(TAG, "Error : failed to create media file , check storage permissions ");
				camera.startPreview();
				return;
			}
			try {
				Bitmap originalBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				Bitmap bitmap = ThumbnailUtils.extractThumbnail(originalBitmap,820,480);

				//get the illustrated canvas（画板）and the figure photo.
				Canvas canvas = new Canvas(bitmap);
				Paint paint = new Paint();
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);  //set the flags of antialias(消锯齿)
				paint.setColor(Color.RED);   //the color of line.
				paint.setStrokeWidth(5f);    //the width of line.
				//Draw the crossLine(交叉线).
				canvas.drawLine(390f,
						240f,
						430f,
						240f,
						paint);
				canvas.drawLine(410f,
						220f,
						410f,
						260f,
						paint);

				FileOutputStream fos = new FileOutputStream(mediaFile);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();

				Log.e(TAG, "Finish writing , path is "+mediaFile);
				Toast.makeText(activityContext,"2131165333 "+mediaFile,Toast.LENGTH_SHORT).show();
				String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				// String concatenation turns a null distance into "null".
				final PictureInfo record = new PictureInfo(null,mediaFile.getPath(),""+photoDistance,timeStamp,"notips");

				if (listener!=null) {
					listener.onPhotoSaved(record, true);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.e(TAG, "FileNotFoundException "+e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG, "Error : failed  to access file "+e.getMessage());
			}
			camera.startPreview();
		}
	};
}
