/*
 * Always reports the environment picker as turned off.
 */
package com.elterel.unitedrentals.util

import com.elterel.unitedrentals.data.util.BuildConfigHelper

class BuildConfigHelperImpl : BuildConfigHelper {
    override fun isEnvironmentPickerEnabled(): Boolean {
        return false
    }
}
