package com.elterel.unitedrentals.data

object Constant {
    object PhoneNumberPolicy {
        /** Characters a typed or pasted phone number may hold: digits and the usual separators. */
        const val AVAILABLE_PHONE_CHARS = "0123456789+()- "
    }
}
