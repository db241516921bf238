/*
 * Supplies localized strings for the duplicate-contact alert. The title depends on whether the
 * duplicate blocks saving, the message on whether the email is among the duplicate reasons, and
 * the button label on the DuplicationType. Each method reads the string resources from the given
 * Context at call time.
 */
package com.elterel.unitedrentals.equipment.onsitecontact.providers

import android.content.Context
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.equipment.onsitecontact.viewdata.DuplicationType
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.DuplicateReason

class OnsiteContactTextProvider(val context: Context) {

    fun dismissLabel(): String = context.resources.getString(R.string.dismiss)

    /**
     * A blocking duplicate gets the duplicate-email title; a non-blocking one gets the soft alert
     * title.
     */
    fun duplicationErrorTitle(isBlocker: Boolean): String {
        return if (isBlocker) {
            context.resources.getString(R.string.onsite_contact_enter_contact_email_duplicate_alert_title)!!
        } else {
            context.resources.getString(R.string.onsite_contact_enter_contact_email_name_soft_alert_title)!!
        }
    }

    /**
     * Any set containing EMAIL gets the email message, whatever else it holds; every other set,
     * including an empty one, gets the soft alert message.
     */
    fun duplicationErrorMessage(reason: Set<DuplicateReason>): String {
        return if (reason.contains(DuplicateReason.EMAIL)) {
            context.resources.getString(R.string.onsite_contact_enter_contact_email_duplicate_alert_message)
        } else {
            context.resources.getString(R.string.onsite_contact_enter_contact_email_name_soft_alert_message)
        }
    }

    fun getButtonText(duplicationType: DuplicationType): String {
        // The when has no else branch, so any new DuplicationType value needs its own case here.
        return when (duplicationType) {
            DuplicationType.DISMISS -> context.resources.getString(R.string.got_it)
            DuplicationType.SELECT_EXISTING -> context.resources.getString(R.string.onsite_contact_enter_contact_email_duplicate_alert_button_title)
            DuplicationType.CAN_SAVE -> context.resources.getString(R.string.onsite_contact_enter_contact_email_name_soft_alert_primary_button_title)
        }
    }
}
