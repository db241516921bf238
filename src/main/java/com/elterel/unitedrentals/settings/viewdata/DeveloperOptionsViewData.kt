/*
 * Holds everything one settings tab needs, as an immutable set of displayed values and event
 * callbacks, and implements SettingsTabViewData. Data reaches the UI in three forms: plain values
 * fixed when the instance is built, LiveData that a lifecycle owner observes, and Compose State or
 * SnapshotStateList that trigger recomposition when read during composition. User actions flow
 * back out only through the function-typed properties.
 */
package com.elterel.unitedrentals.settings.viewdata

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.LiveData
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.settings.ExceptionMessageListItem

/**
 * As a data class, equals and copy cover every property, and two distinct lambda instances
 * normally compare unequal, so instances built separately rarely match. Plain Boolean and String
 * fields such as isCrashlyticsOn or airshipOptIn never change after construction, so showing a new
 * value needs a new instance or copy. The four launch callbacks at the end default to no-op
 * lambdas, so callers may omit them. onBack returns a Boolean, unlike the other callbacks, which
 * all return Unit.
 */
data class DeveloperOptionsViewData(
    val onAnalyticsDemoClicked: () -> Unit,
    val onSmartBriefingClicked: () -> Unit,
    val onBranchesClicked: () -> Unit,
    val onEmployeeAccountSelectorClicked: () -> Unit,
    val onChuckerClicked: () -> Unit,
    val deviceToken: String,
    val firebaseInstanceId: LiveData<String>,
    val firebaseSecretId: LiveData<String>,
    val appCheckToken: LiveData<String>,
    val appCheckTokenDecoded: LiveData<String>,
    val isCrashlyticsOn: Boolean,
    val onChangeCrashlyticsState: (isOn: Boolean) -> Unit,
    val deleteAccessToken:()->Unit,
    val deleteRefreshToken:()->Unit,
    val deleteDalMobileToken:()->Unit,
    val setDalMobileTokenExpired:()->Unit,
    val setAccessTokenExpired:()->Unit,
    val remoteConfigData: LiveData<String>,
    val onSendMaintenanceEvent: (typeCode: Int) -> Unit,
    val orsErrorsTurnedOn: Boolean,
    val onOrsErrorsChanged: (isOn: Boolean) -> Unit,
    val notifyOnRemoteConfigUpdateTurnedOn: Boolean,
    val onNotifyOnRemoteConfigUpdateChanged: (isOn: Boolean) -> Unit,

    val digitalKeysMockTurnedOn: Boolean,
    val onDigitalKeysMockChanged: (isOn: Boolean) -> Unit,
    val digitalKeysMockDeviceCount: State<Int>,
    val onDigitalKeysMockDeviceCountChanged: (Int) -> Unit,
    val isFontAndStyleTurnedOn: State<Boolean>,
    val onFontAndStyleCheckerChanged: (isOn: Boolean) -> Unit,
    val onUpdateFontAndStyleVisibility: (visible: Boolean) -> Unit,
    val clearAllExceptionsMessages: () -> Unit,
    val exceptionsItemsList: SnapshotStateList<ExceptionMessageListItem>,
    val shareExceptions: (permittedFileProviders: String) -> Unit,
    val error: LiveData<ReportableErrorViewData?>,
    val contextMenuData: ContextMenuData,

    val airshipProjectName: String,
    val airshipChannelId: String,
    val airshipEnvironment: String,
    val airshipOptIn: Boolean,
    val onSimulateCrash: () -> Unit,
    val onFirebaseSecretClick:()-> Unit,
    val onBack:()->Boolean,
    val isBriroToEnabled: State<Boolean>,
    val setBriroToEnabled:(Boolean)->Unit,
    val onClearBranchCache: ()->Unit,
    val onClearAccountsCache:()->Unit,
    val onClearAccountsDao:()->Unit,
    val onTypographyClicked:()->Unit,
    val onColorsClicked:()->Unit,
    val onDateTimeClicked: () -> Unit,
    val isPerfInstrumentationEnabled: State<Boolean>,
    val setPerfInstrumentationEnabled: (Boolean) -> Unit,
    val forceGcAndSnapshotHeap: () -> Unit,
    val onAiChatClicked: () -> Unit,
    val launchBiometricsVerification: () -> Unit = {},
    val launchBackOfficeFlow: () -> Unit = {},
    val launchLandingPagePreview: () -> Unit = {},
    val launchAppInspection: () -> Unit = {},
) : SettingsTabViewData
