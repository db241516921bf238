/*
 * A sealed Throwable whose only case is the NoContract object.
 */
package com.elterel.unitedrentals.deeplinks.command

sealed class SkipDeeplinkProcessingError: Throwable() {
    data object NoContract: SkipDeeplinkProcessingError()
}
