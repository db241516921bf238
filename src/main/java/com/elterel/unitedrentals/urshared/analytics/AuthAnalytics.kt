package com.elterel.unitedrentals.urshared.analytics

/**
 * All refreshTokenFailed arguments, timestamp included, arrive as Strings; formatting them is the
 * caller's job.
 */
interface AuthAnalytics {

  /**
   * Triggered when token refresh failed
   */
  fun refreshTokenFailed(
    host: String,
    path: String,
    userID: String,
    timestamp: String,
    error: String
  )

  /**
   * Triggered when session expired
   */
  fun sessionExpired()

  /**
   * User performed the Sign Out for all accounts or removed last linked account
   */
  fun signOut()

  /**
   * Personal code generated on the Server
   */
  fun codeGenerated()
}
