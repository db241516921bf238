/*
 * Holds an SDK error's code and message; the code is -1 when the SDK gave no error.
 */
package com.elterel.unitedrentals.helpcenter.presenters

data class UrMedalliaError(val errorCode: Int, val message: String)
