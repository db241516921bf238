// Stand-in for Firebase App Check, which no registry serves. It records nothing and sends nothing:
// no attestation service is asked.
package com.google.firebase.appcheck.debug

import com.google.firebase.appcheck.AppCheckProviderFactory

class DebugAppCheckProviderFactory private constructor() : AppCheckProviderFactory {
    companion object {
        private val instance = DebugAppCheckProviderFactory()

        @JvmStatic
        fun getInstance(): DebugAppCheckProviderFactory = instance
    }
}
