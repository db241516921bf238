/*
 * Encodes whole byte arrays with Android Base64 DEFAULT flags, giving padded, line-wrapped output.
 */
package com.elterel.unitedrentals.crypto

import android.util.Base64

class AndroidBase64Encoder : Base64Encoder {

   override fun encodeToString(input: ByteArray): String {
       return Base64.encodeToString(input,0, input.size, Base64.DEFAULT)
    }
}
