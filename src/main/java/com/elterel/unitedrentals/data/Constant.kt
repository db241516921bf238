package com.elterel.unitedrentals.data

/** Characters the input fields let through. */
object Constant {
    object ZipCodePolicy {
        /** US ZIP digits and the letters and digits of a Canadian postal code, upper case. */
        const val ZIP_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    }

    object PhoneNumberPolicy {
        /** Digits and the characters a formatted phone number shows. */
        const val AVAILABLE_PHONE_CHARS = "0123456789+()- "
    }
}
