/*
 * Hides the Firebase Installations singleton and hands its installation ID to a success listener
 * once the async task completes.
 */
package com.elterel.unitedrentals.util

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.installations.FirebaseInstallations

class FirebaseInstallationWrapper {

    fun addOnSuccessListener(listener: OnSuccessListener<String>) {
        FirebaseInstallations.getInstance().id.addOnSuccessListener(listener)
    }
}
