package com.vivo.systemlighteffect.gyroscope;

import androidx.annotation.Keep;

/**
 * 陀螺仪姿态监听器
 */
@Keep
interface AttitudeListener {
    /**
     * 姿态变化回调
     */
    @Keep
    void onAttitudeUpdate(float[] attitude, float[] gyro, long timestamp, int accuracy);
}
