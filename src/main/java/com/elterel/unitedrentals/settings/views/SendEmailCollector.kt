/*
 * Forwards each emitted EmailData unchanged to the activity's sendEmail extension, so every
 * emission of the collected flow triggers one sendEmail call.
 */
package com.elterel.unitedrentals.settings.views

import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.technicalsupport.EmailData
import com.elterel.unitedrentals.util.extensions.sendEmail

import kotlinx.coroutines.flow.FlowCollector

internal class SendEmailCollector(
    private val activity: MainActivity
) : FlowCollector<EmailData> {

    override suspend fun emit(value: EmailData) {
        activity.sendEmail(value)
    }
}
