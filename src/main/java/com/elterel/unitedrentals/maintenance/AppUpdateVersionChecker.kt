package com.elterel.unitedrentals.maintenance

import com.elterel.unitedrentals.BuildConfig

/**
 * Compares the installed version with the minimal one from remote config, number by number
 * ("5.6.1" < "5.10"). A blank or non-numeric minimum never forces an update.
 */
class AppUpdateVersionChecker(private val buildVersion: String = BuildConfig.VERSION_NAME) {

    fun checkIfBuildVersionIsOlderThanMinimal(minimalVersion: String): Boolean {
        val minimal = minimalVersion.toVersionParts() ?: return false
        val current = buildVersion.toVersionParts() ?: return false
        for (i in 0 until maxOf(minimal.size, current.size)) {
            val difference = current.getOrElse(i) { 0 } - minimal.getOrElse(i) { 0 }
            if (difference != 0) return difference < 0
        }
        return false
    }

    private fun String.toVersionParts(): List<Int>? =
        trim().takeIf { it.isNotEmpty() }?.split(".")?.map { it.toIntOrNull() ?: return null }
}
