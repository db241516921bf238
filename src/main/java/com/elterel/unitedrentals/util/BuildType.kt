/*
 * Lists the two build kinds that AppEnvironment.buildType can report.
 */
package com.elterel.unitedrentals.util

enum class BuildType {
    DEBUG,
    RELEASE
}
