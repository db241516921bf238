/*
 * Builds help email content by picking one of three templates from the maintenance state, the
 * login state and whether a stored profile exists. HelpEmailTextProvider supplies the localized
 * subjects and bodies. This class fills in the user's name, email, default account ID and version
 * strings. All three variants share one destination.
 */
package com.elterel.unitedrentals.login.help

import android.os.Build
import com.elterel.unitedrentals.core.usecases.accounts.AccountInteractor
import com.elterel.unitedrentals.core.usecases.auth.AuthInteractor
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.maintenance.MaintenanceBus
import com.elterel.unitedrentals.maintenance.MaintenanceEvent
import com.elterel.unitedrentals.util.AppEnvironment
import com.elterel.unitedrentals.util.BuildType

class HelpEmailFactory(
    private val authInteractor: AuthInteractor,
    private val profileInteractor: ProfileInteractor,
    private val accountInteractor: AccountInteractor,
    private val maintenanceBus: MaintenanceBus,
    private val appEnvironment: AppEnvironment,
    private val helpTextProvider: HelpEmailTextProvider
) {

    suspend fun create(): HelpEmailData {
        // The maintenance flag, login state and profile are all read up front, before any branch
        // is chosen.
        val useMaintenanceEmail = checkMaintenance()
        val isLoggedIn = authInteractor.isLoggedIn()
        val profileEntity = profileInteractor.getUserProfile()

        // A logged-in user with a profile and no maintenance gets the link-account email, and the
        // same user during maintenance gets the maintenance email; a logged-out user or a missing
        // profile gets the generic email whatever the maintenance state.
        return if (isLoggedIn && profileEntity != null && !useMaintenanceEmail) {
            HelpEmailData(
                destination = "appsupport@mail.example",
                subject = helpTextProvider.getSubjectForLinkAccount(),
                body = helpTextProvider.getBodyForLinkAccount(
                    profileName = getUsername(profileEntity),
                    email = profileEntity.email,
                    versionName = getVersionName()
                )
            )
        } else if (isLoggedIn && profileEntity != null) {
            // The default account is fetched only in this branch; when there is none, the body
            // gets an empty account value.
            val defaultAccountEntity = accountInteractor.getDefaultAccount()
            HelpEmailData(
                destination = "appsupport@mail.example",
                subject = helpTextProvider.getSubjectMaintenance(),
                body = helpTextProvider.getBodyMaintenance(
                    name = getUsername(profileEntity),
                    email = profileEntity.email,
                    account = defaultAccountEntity?.id?.value.orEmpty(),
                    androidVersion = getAndroidVersionWithAppVersion()
                )
            )
        } else {
            HelpEmailData(
                destination = "appsupport@mail.example",
                subject = helpTextProvider.getSubject(getVersionName()),
                body = helpTextProvider.getBody(getAndroidVersionWithAppVersion())
            )
        }
    }

    private fun getUsername(profileEntity: ProfileEntity): String {
        return "${profileEntity.firstName} ${profileEntity.lastName}"
    }

    private fun checkMaintenance(): Boolean {
        // Only MaintenanceOnEvent counts as maintenance; MaintenanceOffEvent, null or any other
        // value means no maintenance.
        return when (maintenanceBus.loadLatestValue()) {
            is MaintenanceEvent.MaintenanceOnEvent -> true
            MaintenanceEvent.MaintenanceOffEvent -> false
            else -> false
        }
    }

    private fun getVersionName(): String {
        // Debug builds get the suffix T and all others P, so version 1.2.3 yields "1.2.3 T" in a
        // debug build.
        val appEnv = if (appEnvironment.buildType == BuildType.DEBUG) "T" else "P"
        return "${appEnvironment.buildVersionName} $appEnv"
    }

    private fun getAndroidVersionWithAppVersion(): String {
        // Prefixes the OS release, giving for example "14 - 1.2.3 P" on Android 14 with a
        // non-debug build.
        return "${Build.VERSION.RELEASE} - ${getVersionName()}"
    }
}
