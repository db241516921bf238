/*
 * Three constants naming the outcomes an email check can produce.
 */
package com.elterel.unitedrentals.urshared.feature.registration.entity

enum class EmailCheckResult {
    VERIFY_CODE,
    SHOW_PASSWORD,
    UNITED_ACADEMY
}
