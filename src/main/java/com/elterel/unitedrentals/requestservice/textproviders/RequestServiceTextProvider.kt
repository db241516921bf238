/*
 * Supplies the user-visible strings for request-service screens. Most come from Android string
 * resources through the held Context. The pending id and the N/A placeholder are fixed literals
 * and are not read from resources.
 */
package com.elterel.unitedrentals.requestservice.textproviders

import android.content.Context
import com.elterel.unitedrentals.R

class RequestServiceTextProvider(val context: Context) {

    fun getPendingServiceRequestId() = "Pending"

    fun getNAServiceRequestDetails() = "N/A"

    fun getDefaultErrorMessage() = context.getString(R.string.error_message_generic)

    fun getNoPermissionToGalleryText() = context.getString(R.string.storage_permission_advice)

    fun getNoCameraText() = context.getString(R.string.no_camera_app_installed)
    fun getDismissMessage() = context.getString(R.string.dismiss)

    /**
     * A true flag gives the on-site contact screen title. A false flag gives the request contact
     * screen title.
     */
    fun getSelectServiceContactTitle(isOnsiteContact: Boolean) =
        context.run {
            if (isOnsiteContact)
                getString(R.string.select_service_onsite_contact_screen_title)
            else
                getString(R.string.select_service_request_contact_screen_title)
        }
}
