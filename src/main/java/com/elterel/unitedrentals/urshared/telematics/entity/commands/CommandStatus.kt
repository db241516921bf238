/*
 * Lists the outcomes a command can report: success, failure, or unknown.
 */
package com.elterel.unitedrentals.urshared.telematics.entity.commands

enum class CommandStatus {
    SUCCESS,
    FAILURE,
    UNKNOWN
}
