// Stand-in for Firebase App Check, which no registry serves. It records nothing and sends nothing:
// no attestation service is asked.
package com.google.firebase.appcheck

class AppCheckToken internal constructor(val token: String)
