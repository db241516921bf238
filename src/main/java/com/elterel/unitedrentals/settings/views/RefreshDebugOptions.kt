package com.elterel.unitedrentals.settings.views

/**
 * Debug options for testing refresh behavior
 */
object RefreshDebugOptions {
  /**
   * Mutable process-wide values; both default to off and zero extra minutes.
   */
  var forceRefreshOnForeground = false
  var timeoutExtraMinutes = 0
}
