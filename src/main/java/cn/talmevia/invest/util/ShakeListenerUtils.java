/*
 * Listens to the accelerometer between start() and stop(). Whenever a single reading's total
 * acceleration, in units of gravity, exceeds the threshold, it calls the registered callback if
 * one is set. Each strong reading fires on its own, so one shake can fire the callback several
 * times.
 */
package cn.talmevia.invest.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测：加速度传感器的合加速度超过重力的 SHAKE_G_FORCE 倍时回调 onShake
 */
public class ShakeListenerUtils implements SensorEventListener {
	private static final float SHAKE_G_FORCE = 2.0f;
	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;

	public interface OnShakeListener {
		void onShake();
	}

	public ShakeListenerUtils(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setOnShake(OnShakeListener listener) {
		onShakeListener = listener;
	}

	/**
	 * 开始监听（onResume）
	 */
	public void start() {
		if (sensorManager != null) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor != null) {
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	/**
	 * 停止监听（onPause）
	 */
	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Dividing by standard gravity makes a device at rest read about 1 over all axes combined.
		// A total of 20 m/s² gives about 2.04, which passes the 2.0 threshold.
		float x = event.values[0] / SensorManager.GRAVITY_EARTH;
		float y = event.values[1] / SensorManager.GRAVITY_EARTH;
		float z = event.values[2] / SensorManager.GRAVITY_EARTH;
		if (Math.sqrt(x * x + y * y + z * z) > SHAKE_G_FORCE && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
