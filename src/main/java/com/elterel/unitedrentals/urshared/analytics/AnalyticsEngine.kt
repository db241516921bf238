package com.elterel.unitedrentals.urshared.analytics

/**
 * Convenience interface to implement analytics functionality
 */
interface AnalyticsEngine {
  /**
   * Log the [event] name and any given [parameters] on
   * the analytics server
   */
  fun logEvent(event: String, parameters: Map<String, Any>? = null)

  /**
   * Set a unique [userId] in order to correctly track
   * the event for a specific user
   */
  fun setUserId(userId: String?)

  /**
   * Clear the set [userId]
   *
   * Note***: return [Unit] if not implemented
   */
  fun clearUserId() {}

  /**
   * Check whether an [event] may be logged
   *
   * Note***: returns [true] if not implemented
   */
  fun isEventLoggable(event: String): Boolean = true

  /**
   * Unlike clearUserId and isEventLoggable, this has no default body, so every engine must
   * implement it. The value is a non-null Any.
   */
  fun setUserProperty(key: String, value: Any)
}
