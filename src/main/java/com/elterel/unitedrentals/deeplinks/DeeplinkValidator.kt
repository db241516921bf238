/*
 * Decides whether an intent carries a deep link that can be processed. hasValidDeepLink takes the
 * link string from the Airship push bundle's actions JSON, parses it as a Uri and runs validate,
 * and any Exception turns into false. validate checks for null, then the schema, then the host,
 * each through check. The equipment status check comes last and throws
 * SkipDeeplinkProcessingError.NoContract instead.
 */
package com.elterel.unitedrentals.deeplinks

import android.content.Intent
import android.net.Uri
import com.elterel.unitedrentals.deeplinks.command.DeepLinkProcessor
import com.elterel.unitedrentals.deeplinks.command.SkipDeeplinkProcessingError
import org.json.JSONObject

/** Validates deep link intent. */
class DeeplinkValidator(private val deepLinkProcessor: DeepLinkProcessor) {

  /** Checks if the intent has a valid deep link or not. */
  fun hasValidDeepLink(intent: Intent?): Boolean {
    return try {
          // Each checkNotNull throws IllegalStateException if the intent, extras, push bundle or
          // actions string is missing. JSONObject throws if the JSON is malformed or has no deep
          // link key.
          val deepLinkUri = checkNotNull(
              checkNotNull(checkNotNull(checkNotNull(intent).extras)
                  .getBundle(AIRSHIP_PUSH_NOTIFICATION_BUNDLE_KEY))
                  .getString(AIRSHIP_PUSH_ACTIONS_KEY))
            .let { JSONObject(it).get(AIRSHIP_DEEPLINK_KEY).toString() }
            .let { Uri.parse(it) }

          validate(deepLinkUri)

          true
        } catch (e: Exception) {
          false
        }
  }

  /** Validates that the deep link is correct. */
  @Throws(SkipDeeplinkProcessingError::class)
  fun validate(uri: Uri?) {
    val uriData = checkNotNull(uri) { "Intent data was null!" }

    // The checks run in a fixed order, and the first failure stops validation, so a URI with a
    // wrong schema never reaches the host or equipment checks.
    check(deepLinkProcessor.canProcessUriSchema(uriData)) {
      "Uri: ${uriData.format()} has the wrong schema"
    }

    check(deepLinkProcessor.canProcessUriHost(uriData)) {
      "Uri: ${uriData.format()} has the wrong host"
    }

    checkIfCanProcess(
        deepLinkProcessor.canProcessForEquipmentStatus(uriData),
        SkipDeeplinkProcessingError.NoContract,
    )
  }

  /**
   * Turns a failed check into the given error, so callers can tell a skip from a malformed link.
   */
  private fun checkIfCanProcess(value: Boolean, error: SkipDeeplinkProcessingError) {
    try {
      check(value)
    } catch (e: IllegalStateException) {
      throw error
    }
  }

  companion object {
    private const val AIRSHIP_PUSH_NOTIFICATION_BUNDLE_KEY =
        "com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE"

    private const val AIRSHIP_PUSH_ACTIONS_KEY = "com.urbanairship.actions"

    private const val AIRSHIP_DEEPLINK_KEY = "^d"
  }
}
