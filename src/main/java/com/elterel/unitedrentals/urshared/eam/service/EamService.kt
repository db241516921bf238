/*
 * Exposes pin and pinned-equipment operations as suspend calls, each of which builds a fresh use
 * case from the injected collaborators, runs it, and returns its Result unchanged. Every method
 * shares one failure path. The exception is logged as a network error under this class's simple
 * name. If it reports an expired session, a LogoutUseCase is built from members inherited from
 * TrackingService and executed with reason SESSION_EXPIRED. Pin metadata and new pins pass through
 * the Sanitiser before being wrapped in use-case params, while the two equipment actions are
 * handed over as given. No per-call state is kept, so the methods can be called in any order.
 */
package com.elterel.unitedrentals.urshared.eam.service

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.TrackingService
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.error.isSessionExpired
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.data.sanitaizer.Sanitiser
import com.elterel.unitedrentals.urshared.eam.entity.EquipmentUpdateAction
import com.elterel.unitedrentals.urshared.eam.entity.NewPin
import com.elterel.unitedrentals.urshared.eam.entity.Pin
import com.elterel.unitedrentals.urshared.eam.entity.PinAction
import com.elterel.unitedrentals.urshared.eam.entity.PinnedEquipment
import com.elterel.unitedrentals.urshared.eam.entity.UpdatablePinMetadata
import com.elterel.unitedrentals.urshared.eam.entity.UpdateStatus
import com.elterel.unitedrentals.urshared.eam.entity.UpdatedPinnedEquipment
import com.elterel.unitedrentals.urshared.eam.entity.UpsertPinResult
import com.elterel.unitedrentals.urshared.eam.provider.VendorProvider
import com.elterel.unitedrentals.urshared.eam.repository.PinRepository
import com.elterel.unitedrentals.urshared.eam.repository.PinnedEquipmentRepository
import com.elterel.unitedrentals.urshared.eam.usecase.AssignPinnedEquipmentUseCase
import com.elterel.unitedrentals.urshared.eam.usecase.CreatePinUseCase
import com.elterel.unitedrentals.urshared.eam.usecase.GetPinnedEquipmentUseCase
import com.elterel.unitedrentals.urshared.eam.usecase.GetPinsUseCase
import com.elterel.unitedrentals.urshared.eam.usecase.UpdatePinMetadataUseCase
import com.elterel.unitedrentals.urshared.eam.usecase.UpdatePinnedEquipmentUseCase
import com.elterel.unitedrentals.urshared.feature.logout.LogoutUseCase
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.featureflags.service.RemoteConfigService
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider

/**
 * Only the repositories, config service, vendor provider and sanitiser are stored as properties
 * here. The other constructor arguments are forwarded to TrackingService, and the failure handlers
 * below read errorLogger, analytics, sessionClearables and the other logout inputs back as members
 * inherited from that base class.
 */
class EamService(
    private val pinRepository: PinRepository,
    private val pinnedEquipmentRepository: PinnedEquipmentRepository,
    private val accountRepository: AccountRepository,
    private val remoteConfigService: RemoteConfigService,
    private val vendorProvider: VendorProvider,
    private val sanitiser: Sanitiser,
    errorLogger: ErrorAnalyticsLogger,
    analytics: Analytics,
    sessionClearables: Lazy<List<SessionClearable>>,
    mobileTokenRepository: MobileTokenRepository,
    override val regionConfigurationManager: RegionConfigurationManager,
    logoutDelegate: LogoutDelegate,
    userSessionManager: UserSessionManager,
    branchesErrorStateProvider: BranchesErrorStateProvider,
    transactionLoadingStateProvider: TransactionLoadingStateProvider
) : TrackingService(
    errorLogger,
    analytics,
    sessionClearables,
    mobileTokenRepository,
    regionConfigurationManager,
    logoutDelegate,
    userSessionManager,
    branchesErrorStateProvider,
    transactionLoadingStateProvider
) {

    /**
     * Defaults to LoadMode.REMOTE, so a caller wanting another mode must pass it. On failure the
     * caller still gets the failed Result, after any logout has run.
     */
    suspend fun getPins(mode: LoadMode = LoadMode.REMOTE): Result<List<Pin>> {
        // A new use case is constructed on each call, so nothing from an earlier load is held by
        // this service. Pins, unlike pinned equipment, also need the remote config service.
        return GetPinsUseCase(
            pinRepository,
            accountRepository,
            remoteConfigService,
            mode
        )
            .execute()
            .onFailure { exception ->
                errorLogger.logNetworkError(this::class.simpleName.toString(), exception)
                // takeIf yields null for any exception that is not a session expiry, so ordinary
                // failures are only logged and never cause a logout.
                exception.takeIf { it.isSessionExpired() }?.let {
                    // Because sessionClearables is a Lazy, an expired-session failure here may be
                    // what first builds that list. The logout's own outcome is discarded, because
                    // onFailure returns the original Result to the caller.
                    LogoutUseCase(
                        sessionClearables.value,
                        mobileTokenRepository,
                        regionConfigurationManager,
                        logoutDelegate,
                        analytics.auth,
                        userSessionManager,
                        branchesErrorStateProvider,
                        transactionLoadingStateProvider,
                        LogoutReason.SESSION_EXPIRED
                    )
                        .execute()
                }
            }
    }

    /**
     * Returns the use case's UpsertPinResult on success; on failure it follows the same
     * log-then-maybe-logout path as getPins.
     */
    suspend fun updatePin(pinMetadata: UpdatablePinMetadata): Result<UpsertPinResult> {
        // The use case receives whatever sanitise returns for the metadata, not the caller's
        // argument directly.
        val params = UpdatePinMetadataUseCase.Params(sanitiser.sanitise(pinMetadata))
        return UpdatePinMetadataUseCase(params, pinRepository)
            .execute().onFailure { exception ->
                errorLogger.logNetworkError(this::class.simpleName.toString(), exception)
                // As in getPins, only an expired session goes on to the logout step below.
                exception.takeIf { it.isSessionExpired() }?.let {
                    LogoutUseCase(
                        sessionClearables.value,
                        mobileTokenRepository,
                        regionConfigurationManager,
                        logoutDelegate,
                        analytics.auth,
                        userSessionManager,
                        branchesErrorStateProvider,
                        transactionLoadingStateProvider,
                        LogoutReason.SESSION_EXPIRED
                    ).execute()
                }
            }
    }

    /**
     * Same sanitise-then-execute order as updatePin, applied to a NewPin.
     */
    suspend fun createPin(pin: NewPin): Result<UpsertPinResult> {
        val params = CreatePinUseCase.Params(sanitiser.sanitise(pin))
        // Creation is the only pin operation here whose use case also receives the vendor
        // provider.
        return CreatePinUseCase(params, pinRepository, vendorProvider)
            .execute().onFailure { exception ->
                errorLogger.logNetworkError(this::class.simpleName.toString(), exception)
                // Session expiry is checked after logging, so even failures that end in a logout
                // are recorded first.
                exception.takeIf { it.isSessionExpired() }?.let {
                    LogoutUseCase(
                        sessionClearables.value,
                        mobileTokenRepository,
                        regionConfigurationManager,
                        logoutDelegate,
                        analytics.auth,
                        userSessionManager,
                        branchesErrorStateProvider,
                        transactionLoadingStateProvider,
                        LogoutReason.SESSION_EXPIRED
                    ).execute()
                }
            }
    }

    /**
     * Also defaults to LoadMode.REMOTE, and unlike getPins it does not pass the remote config
     * service to its use case.
     */
    suspend fun getPinnedEquipment(mode: LoadMode = LoadMode.REMOTE): Result<List<PinnedEquipment>> {
        return GetPinnedEquipmentUseCase(
            pinnedEquipmentRepository,
            accountRepository,
            mode
        )
            .execute()
            .onFailure { exception ->
                errorLogger.logNetworkError(this::class.simpleName.toString(), exception)
                // Shares the expiry check and the SESSION_EXPIRED logout of the other methods; a
                // non-expiry failure ends at the log call.
                exception.takeIf { it.isSessionExpired() }?.let {
                    // The logout is built from the same inherited members in the same argument
                    // order as every other handler in this class.
                    LogoutUseCase(
                        sessionClearables.value,
                        mobileTokenRepository,
                        regionConfigurationManager,
                        logoutDelegate,
                        analytics.auth,
                        userSessionManager,
                        branchesErrorStateProvider,
                        transactionLoadingStateProvider,
                        LogoutReason.SESSION_EXPIRED
                    )
                        .execute()
                }
            }
    }

    /**
     * The update action reaches the use case without passing through the Sanitiser.
     */
    suspend fun updatePinnedEquipment(updateAction: EquipmentUpdateAction): Result<UpdatedPinnedEquipment> {
        // The repository comes before the action in this constructor, the reverse of the
        // params-first order used by the pin use cases.
        return UpdatePinnedEquipmentUseCase(pinnedEquipmentRepository, updateAction)
            .execute().onFailure { exception ->
                errorLogger.logNetworkError(this::class.simpleName.toString(), exception)
                // Only a session-expired exception triggers the logout; the UpdatedPinnedEquipment
                // failure is returned either way.
                exception.takeIf { it.isSessionExpired() }?.let {
                    LogoutUseCase(
                        sessionClearables.value,
                        mobileTokenRepository,
                        regionConfigurationManager,
                        logoutDelegate,
                        analytics.auth,
                        userSessionManager,
                        branchesErrorStateProvider,
                        transactionLoadingStateProvider,
                        LogoutReason.SESSION_EXPIRED
                    ).execute()
                }
            }
    }

    /**
     * Takes a PinAction (named updateAction) and, like updatePinnedEquipment, passes it on
     * unsanitised.
     */
    suspend fun assignPinnedEquipment(updateAction: PinAction): Result<UpdateStatus> {
        // Succeeds with an UpdateStatus rather than an updated equipment object.
        return AssignPinnedEquipmentUseCase(pinnedEquipmentRepository, updateAction)
            .execute().onFailure { exception ->
                errorLogger.logNetworkError(this::class.simpleName.toString(), exception)
                // Last copy of the shared failure handler, so any change to logging or logout
                // behaviour has to be made in all six methods.
                exception.takeIf { it.isSessionExpired() }?.let {
                    LogoutUseCase(
                        sessionClearables.value,
                        mobileTokenRepository,
                        regionConfigurationManager,
                        logoutDelegate,
                        analytics.auth,
                        userSessionManager,
                        branchesErrorStateProvider,
                        transactionLoadingStateProvider,
                        LogoutReason.SESSION_EXPIRED
                    ).execute()
                }
            }
    }
}
