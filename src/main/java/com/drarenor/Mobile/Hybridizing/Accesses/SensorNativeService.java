/*
 * Detects shaking from the accelerometer and reports each change as a shakeStateChangeCalled
 * event. openShakeSensor registers this object as the accelerometer listener, and closeShakeSensor
 * or dispose removes it. onSensorChanged samples at most once every 100 ms and compares the new x,
 * y and z readings with the last sampled ones. Whenever the computed speed passes the threshold,
 * it toggles the shaking state, vibrates once and raises the event with the new state.
 */
package com.drarenor.Mobile.Hybridizing.Accesses;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.webkit.WebView;

import com.drarenor.ActionEvent;
import com.drarenor.Mobile.Hybridizing.ISensorNativeService;
import com.drarenor.Mobile.Hybridizing.SensorServiceShakeStateChangeEventArgs;

/**
 * The class is its own SensorEventListener, so the instance passed to registerListener is the same
 * one that unregisterListener removes.
 */
public final class SensorNativeService implements ISensorNativeService, SensorEventListener
{
    /**
     * 当前页面浏览器控件
     */
    private WebView _browser = null;

    /**
     * 当前页面的Activity实例
     */
    private Activity _activity = null;

    /**
     * 构造函数
     * @param browser      浏览器控件
     * @param activity     Activity
     */
    public SensorNativeService(WebView browser, Activity activity)
    {
        if (browser == null)
            throw new IllegalArgumentException();
        if (activity == null)
            throw new IllegalArgumentException();

        _browser = browser;
        _activity = activity;

        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    private SensorManager sensorManager = null;

    // 震动
    private Vibrator vibrator = null;
    /**
     * This is compared with the scaled speed from onSensorChanged. A reading must exceed it, not
     * just reach it, to toggle the state.
     */
    private int shakeThreshold = 1500;
    // 两次检测的时间间隔
    private final int UPDATE_INTERVAL = 100;
    // 上次检测时间
    private long mLastUpdateTime;
    // 上次加速的x、y、z值
    private float mLastX, mLastY, mLastZ;
    // 当前是否正在摇动
    private boolean isShaking = false;

    /**
     * 打开摇动模式
     */
    public void openShakeSensor()
    {
        Sensor accelerateSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, accelerateSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 关闭摇动模式
     */
    public void closeShakeSensor()
    {
        sensorManager.unregisterListener(this);
    }

    private ActionEvent.Type1<SensorServiceShakeStateChangeEventArgs> _shakeStateChangeCalled = new ActionEvent.Type1<SensorServiceShakeStateChangeEventArgs>();

    /**
     * 是否摇动或停止摇动事件被调用的通知
     * @return
     */
    public ActionEvent.Type1<SensorServiceShakeStateChangeEventArgs> shakeStateChangeCalled()
    {
        return this._shakeStateChangeCalled;
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {

    }

    public void onSensorChanged(SensorEvent sensorEvent)
    {
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - mLastUpdateTime;
        // Readings closer together than UPDATE_INTERVAL are dropped without updating the stored
        // time or values, so every delta spans at least 100 ms. The first reading compares against
        // time zero and a zero vector, which gives a huge interval and a negligible speed.
        if (timeInterval < UPDATE_INTERVAL) return;
        // 记录下当前时间
        mLastUpdateTime = currentUpdateTime;

        // ……后续监视手机摇动的代码
        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        float z = sensorEvent.values[2];

        float deltaX = x - mLastX;
        float deltaY = y - mLastY;
        float deltaZ = z - mLastZ;
        //记录上一次的值
        mLastX = x;
        mLastY = y;
        mLastZ = z;
        // Speed is the length of the change vector divided by the elapsed milliseconds, times
        // 10000. A change of 15 over 100 ms gives 1500, which does not toggle; a change of 18 over
        // 100 ms gives 1800, which does.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
        if (speed > shakeThreshold)
        {
            // Each crossing flips the state. The first strong movement reports shaking and the
            // next reports stopped; the state changes only here.
            isShaking = !isShaking;
            ActionEvent.Type1<SensorServiceShakeStateChangeEventArgs> shakeStateChangeCalled = this.shakeStateChangeCalled();
            if(shakeStateChangeCalled != null)
            {
                // The pattern waits 100 ms and then vibrates for 500 ms. A repeat index of -1
                // plays it once. The vibration only happens when the event object exists.
                vibrator.vibrate(new long[]{100, 500}, -1);
                shakeStateChangeCalled.raise(new SensorServiceShakeStateChangeEventArgs(isShaking));
            }
        }
    }

    /**
     * 销毁服务，释放传感器与震动器的引用
     */
    public void dispose()
    {
        // Unregistering here stops callbacks even if closeShakeSensor was never called.
        // openShakeSensor and closeShakeSensor need sensorManager and must not be called after
        // dispose.
        if (sensorManager != null)
            sensorManager.unregisterListener(this);
        sensorManager = null;
        vibrator = null;
    }
}
