/*
 * Fetches the Firebase Installations auth token with a forced refresh and hands it to a Callback
 * or, through the second overload, to an RxJava Single. A failed task is logged with FS under the
 * "LOGIN" tag and passed to onException.
 */
package com.elterel.unitedrentals.login.shared

import com.fullstory.FS
import com.google.firebase.installations.FirebaseInstallations
import io.reactivex.rxjava3.core.Single

open class DeviceTokenHelper {

    open fun getDeviceToken(callback: Callback<String>) {
        FirebaseInstallations.getInstance().getToken(true)
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    FS.log_w("LOGIN", "getInstanceId failed", task.exception)
                    callback.onException(task.exception)
                    return@addOnCompleteListener
                }
                val token = task.result?.token
                token?.let {
                    callback.onComplete(it)
                }
            }
    }

    /**
     * Each subscription starts a new token request, and onComplete and onException become success
     * and error.
     */
    open fun getDeviceToken(): Single<String> =
        Single.create<String> { emitter ->
            getDeviceToken(object : Callback<String> {
                override fun onComplete(result: String) {
                    emitter.onSuccess(result)
                }

                override fun onException(e: Exception?) {
                    emitter.onError(e as Throwable)
                }
            })
        }
}
