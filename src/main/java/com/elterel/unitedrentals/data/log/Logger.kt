/*
 * Declares two tagged logging calls that accept a nullable message.
 */
package com.elterel.unitedrentals.data.log

interface Logger {
    fun d(tag: String, msg: String?)
    fun w(tag: String, msg: String?)
}
