/*
 * Listens to the accelerometer and calls onShakeDetected when a reading exceeds gravity by more
 * than shakeThreshold. start registers with the system sensor service, and stop unregisters and
 * drops both references.
 */
package com.elterel.unitedrentals.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

class ShakeDetector(
    private val onShakeDetected: () -> Unit,
    private val shakeThreshold: Float = 12f,
    private val timeBetweenShakes: Long = 1000
) : SensorEventListener {
    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    var isListening = false
        private set
    /**
     * MAX_VALUE means no strong reading is pending, so the first strong reading only records its
     * time.
     */
    private var lastShakeTime = Long.MAX_VALUE

    fun start(context: Context): Boolean {
        if (isListening) return true
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // False when the device has no accelerometer or registration fails.
        isListening = accelerometer?.let { sensorManager?.registerListener(this, it, SensorManager.SENSOR_DELAY_UI) } ?: false

        return isListening
    }

    fun stop() {
        if (isListening) {
            sensorManager?.unregisterListener(this)
            isListening = false
        }
        sensorManager = null
        accelerometer = null
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null || event.sensor == null || event.sensor.type != Sensor.TYPE_ACCELEROMETER) return
        val shakeAcceleration = 9.80665f //earth's gravity
        val gX = event.values[0]
        val gY = event.values[1]
        val gZ = event.values[2]
        val gForce = sqrt(gX * gX + gY * gY + gZ * gZ)
        // The default of 12 needs a total magnitude above about 21.8 m/s².
        val delta = gForce - shakeAcceleration
        if (delta <= shakeThreshold)
            return
        val now = System.currentTimeMillis()
        // A strong reading fires only if the previous one was more than timeBetweenShakes earlier.
        // Example with 1000: readings at 0 and 500 only record their times, and one at 1600 fires
        // and resets.
        if (now - lastShakeTime > timeBetweenShakes) {
            lastShakeTime = Long.MAX_VALUE
            onShakeDetected.invoke()
        } else {
            lastShakeTime = now
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
