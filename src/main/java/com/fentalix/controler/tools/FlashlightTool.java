package com.fentalix.controler.tools;

import android.hardware.Camera;

/**
 * Switches the camera's flash as a torch. The camera is held while the light is on and released
 * when it goes off; it is kept for the whole process, so every tool sees the same light.
 */
public class FlashlightTool {
	private static Camera camera;

	public boolean isOn() {
		synchronized (FlashlightTool.class) {
			return camera != null
					&& Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
		}
	}

	public void turnOn() {
		synchronized (FlashlightTool.class) {
			try {
				if (camera == null)
					camera = Camera.open();
				if (camera == null)
					return;
				Camera.Parameters parameters = camera.getParameters();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(parameters);
				camera.startPreview();
			} catch (RuntimeException e) {
				// The camera is in use or missing: the light stays off.
				e.printStackTrace();
				if (camera != null) {
					camera.release();
					camera = null;
				}
			}
		}
	}

	public void turnOff() {
		synchronized (FlashlightTool.class) {
			if (camera == null)
				return;
			try {
				Camera.Parameters parameters = camera.getParameters();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(parameters);
				camera.stopPreview();
			} finally {
				camera.release();
				camera = null;
			}
		}
	}
}
