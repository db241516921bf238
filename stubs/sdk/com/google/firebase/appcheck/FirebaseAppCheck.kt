// Stand-in for Firebase App Check, which no registry serves. It records nothing and sends nothing:
// no attestation service is asked. Once a provider factory is installed, a token is made on the
// device (a random UUID) and kept until a forced refresh; with none installed the token task
// fails, as App Check does without a provider.
package com.google.firebase.appcheck

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import java.util.UUID

class FirebaseAppCheck internal constructor() {
    private var factory: AppCheckProviderFactory? = null
    private var current: AppCheckToken? = null

    @Synchronized
    fun installAppCheckProviderFactory(factory: AppCheckProviderFactory) {
        this.factory = factory
        current = null
    }

    @Synchronized
    fun getAppCheckToken(forceRefresh: Boolean): Task<AppCheckToken> {
        if (factory == null) {
            return Tasks.forException(IllegalStateException("No AppCheckProviderFactory installed"))
        }
        val token = current?.takeUnless { forceRefresh } ?: AppCheckToken(UUID.randomUUID().toString())
        current = token
        return Tasks.forResult(token)
    }

    internal companion object {
        val instance = FirebaseAppCheck()
    }
}

val Firebase.appCheck: FirebaseAppCheck
    get() = FirebaseAppCheck.instance
