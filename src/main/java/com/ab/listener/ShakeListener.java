/*
 * Turns accelerometer readings into shake or not-shake callbacks. start() registers this object
 * with the sensor service, and each reading is compared with the last accepted one, which is at
 * least 100 ms older. The rate of change decides which callback runs, and stop() unregisters.
 * Readings still update the stored state while no listener is set.
 */
package com.ab.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * 摇一摇检测：监听加速度传感器，两次读数之间加速度变化的速度超过阈值即为摇晃
 */
public class ShakeListener implements SensorEventListener {

	/** 两次检测的最小间隔(毫秒)，间隔内的读数忽略 */
	private static final int UPDATE_INTERVAL_TIME = 100;
	/** 加速度每秒变化量(m/s²每秒)的阈值，超过即为摇晃 */
	private static final int SPEED_THRESHOLD = 150;

	private Context mContext;
	private SensorManager sensorManager;
	private Sensor sensor;
	private OnShakeListener onShakeListener;

	private boolean hasLast = false;
	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastUpdateTime;

	public ShakeListener(Context context) {
		mContext = context;
	}

	/**
	 * 开始检测
	 */
	public void start() {
		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		// 没有加速度传感器时不检测
		if (sensor != null) {
			// Cleared on each start, so the first reading after a restart is only stored and never
			// compared with one taken before stop().
			hasLast = false;
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * 停止检测
	 */
	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = SystemClock.elapsedRealtime();
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// 第一次读数只记录
		if (!hasLast) {
			hasLast = true;
			lastUpdateTime = currentUpdateTime;
			lastX = x;
			lastY = y;
			lastZ = z;
			return;
		}
		long timeInterval = currentUpdateTime - lastUpdateTime;
		if (timeInterval < UPDATE_INTERVAL_TIME) {
			return;
		}
		// Only accepted readings move the time mark, so readings that arrive within 100 ms of it
		// are dropped, not averaged.
		lastUpdateTime = currentUpdateTime;

		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;

		// The size of the change is divided by the elapsed ms and scaled to per second. A change
		// of (9, 12, 0) over 100 ms gives 15 / 100 * 1000 = 150, which is a shake; (3, 4, 0) gives
		// 50, which is not.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
				/ timeInterval * 1000;
		if (onShakeListener == null) {
			return;
		}
		if (speed >= SPEED_THRESHOLD) {
			onShakeListener.onShake();
		} else {
			onShakeListener.onNotShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * 摇晃回调
	 */
	public interface OnShakeListener {
		/** 检测到摇晃 */
		void onShake();

		/** 读数平稳，没有摇晃 */
		void onNotShake();
	}
}
