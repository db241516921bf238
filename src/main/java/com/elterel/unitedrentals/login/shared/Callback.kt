/*
 * Generic callback: one method receives a result, another a nullable exception.
 */
package com.elterel.unitedrentals.login.shared

interface Callback<T> {
    fun onComplete(result: T)

    fun onException(e: Exception?)
}
