/*
 * Forwards debug and warning messages to FS, replacing a null message with an empty string.
 */
package com.elterel.unitedrentals.data.log

import com.fullstory.FS

class Log : Logger {
    override fun d(tag: String, msg: String?) {
        FS.log_d(tag, msg ?: "")
    }

    override fun w(tag: String, msg: String?) {
        FS.log_w(tag, msg ?: "")
    }
}
