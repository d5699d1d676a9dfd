package nl.raldero.verjaardagsspel;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The front camera's preview, placed in fotoprev by Start and Spelen. Spelen takes the loser's photo
 * with camera once iscamerafound is set.
 */
public class Preview extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = "Preview";
	SurfaceHolder mHolder;
	Camera camera;
	boolean iscamerafound = false;

	public Preview(Context context) {
		super(context);
		mHolder = getHolder();
		mHolder.addCallback(this);
	}

	/**
	 * Opens the front camera on mHolder and starts the preview; iscamerafound stays false where
	 * there is no front camera or it can't be opened.
	 */
	public void startCamera() {
		try {
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					camera = Camera.open(i);
					camera.setPreviewDisplay(mHolder);
					camera.startPreview();
					iscamerafound = true;
					return;
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "camera not started", e);
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// A camera opened before the surface existed shows its preview now.
		if (camera != null) {
			try {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			} catch (Exception e) {
				Log.d(TAG, "preview not started", e);
			}
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
			iscamerafound = false;
		}
	}
}
