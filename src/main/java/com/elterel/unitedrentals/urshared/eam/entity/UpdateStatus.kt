/*
 * Outcome of an update: success, failure, or UNKNOWN when undetermined.
 */
package com.elterel.unitedrentals.urshared.eam.entity

enum class UpdateStatus {
    SUCCESS,
    FAILURE,
    UNKNOWN
}
