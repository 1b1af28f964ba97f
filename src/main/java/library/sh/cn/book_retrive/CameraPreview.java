/*
 * Shows live camera frames on a SurfaceView and connects the camera to the caller's frame and
 * focus callbacks. The constructor registers this view as its own holder callback, so
 * surfaceChanged is the only hook that drives the camera; the created and destroyed hooks do
 * nothing. The camera and both callbacks are only stored here. Opening and releasing the camera
 * are left to the owner.
 */
package library.sh.cn.book_retrive;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PreviewCallback;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the camera's preview. Once its surface exists (and has its size) it hands the surface to
 * the camera, sets the frame and autofocus callbacks and starts the preview; CaptureActivity
 * releases the camera.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private static final String TAG = "CameraPreview";

	private Camera mCamera;
	private PreviewCallback mPreviewCallback;
	private AutoFocusCallback mAutoFocusCallback;

	public CameraPreview(Context context, Camera camera,
			PreviewCallback previewCb, AutoFocusCallback autoFocusCb) {
		super(context);
		mCamera = camera;
		mPreviewCallback = previewCb;
		mAutoFocusCallback = autoFocusCb;
		getHolder().addCallback(this);
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	/**
	 * Called once the new surface has its size, and again on each resize, so a running preview is
	 * stopped before it is started on the surface.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Stopping first lets a resize attach the surface again while no preview is running.
		mCamera.stopPreview();
		try {
			mCamera.setPreviewDisplay(holder);
		} catch (IOException e) {
			Log.d(TAG, "Error setting camera preview: " + e.getMessage());
			// If the surface can't be attached, the preview stays stopped and no frame callback is
			// set.
			return;
		}
		// The screen is held in portrait, while camera frames come in landscape.
		mCamera.setDisplayOrientation(90);
		mCamera.setPreviewCallback(mPreviewCallback);
		mCamera.startPreview();
		// autoFocus is issued only after startPreview, because the camera can focus only while a
		// preview runs.
		mCamera.autoFocus(mAutoFocusCallback);
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
