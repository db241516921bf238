/*
 * Reads the default locale's measurement system from ICU locale data, mapping SI to METRIC and any
 * other system, such as US or UK, to IMPERIAL.
 */
package com.elterel.unitedrentals.urshared.region

import android.icu.util.LocaleData
import android.icu.util.ULocale
import java.util.Locale

class AndroidSystemMeasurementProvider: SystemMeasurementProvider {

    override fun getMeasurementSystem(): SystemMeasurementSystem? {
        return try {
            if (LocaleData.getMeasurementSystem(ULocale.forLocale(Locale.getDefault()))
                == LocaleData.MeasurementSystem.SI) SystemMeasurementSystem.METRIC
            else SystemMeasurementSystem.IMPERIAL
        } catch (e: Exception) {
            // Null means the system could not be read, since every Exception from the ICU lookup
            // is caught here.
            null
        }
    }
}
