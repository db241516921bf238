/*
 * Decodes Base64 text to bytes with android.util.Base64 DEFAULT flags; malformed input throws.
 */
package com.elterel.unitedrentals.crypto

import android.util.Base64

class AndroidBase64Decoder : Base64Decoder {

    override fun decode(stringToDecode: String): ByteArray {
        return Base64.decode(stringToDecode, Base64.DEFAULT)
    }
}
