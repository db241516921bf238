package com.elterel.unitedrentals.data.util

/**
 * Boolean attributes that are set based on the build configuration.
 */
interface BuildConfigHelper {

    /**
     * Determines if the Environment Picker functionality is enabled or not.
     */
    fun isEnvironmentPickerEnabled(): Boolean
}
