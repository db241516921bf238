/*
 * Gives callers one entry point for equipment telemetry, GPS usage, alerts and light tower on/off
 * commands. Every public method builds a fresh use case from the injected repositories and runs
 * it. It then applies the same two failure steps before returning the Result untouched: any
 * failure is logged as a network error, and a session-expired failure also triggers a full logout.
 * The light tower commands return a BatchId, which is the value getLightTowerStatus takes back in.
 * As a SessionClearable, the service resets the alerts repository when a session is cleared.
 */
package com.elterel.unitedrentals.urshared.telematics.service

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.TrackingService
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.error.isSessionExpired
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.feature.logout.LogoutUseCase
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.featureflags.usecase.CheckFeatureAvailabilityUseCase
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.telematics.entity.AlertsModel
import com.elterel.unitedrentals.urshared.telematics.entity.AllTelemetryModel
import com.elterel.unitedrentals.urshared.telematics.entity.GpsUsagesModel
import com.elterel.unitedrentals.urshared.telematics.entity.TelematicsModel
import com.elterel.unitedrentals.urshared.telematics.entity.commands.BatchId
import com.elterel.unitedrentals.urshared.telematics.entity.commands.CommandStatus
import com.elterel.unitedrentals.urshared.telematics.entity.commands.Sim
import com.elterel.unitedrentals.urshared.telematics.repository.AlertsRepository
import com.elterel.unitedrentals.urshared.telematics.repository.TelematicsCommandsRepository
import com.elterel.unitedrentals.urshared.telematics.repository.TelematicsRepository
import com.elterel.unitedrentals.urshared.telematics.repository.UsagesRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.GetAllTelemetryUseCase
import com.elterel.unitedrentals.urshared.telematics.usecase.GetGpsUsagesUseCase
import com.elterel.unitedrentals.urshared.telematics.usecase.GetLightTowerStatusUseCase
import com.elterel.unitedrentals.urshared.telematics.usecase.GetTelematicsAllEquipmentsAlertsUseCase
import com.elterel.unitedrentals.urshared.telematics.usecase.GetTelematicsEquipmentAlertsUseCase
import com.elterel.unitedrentals.urshared.telematics.usecase.GetTelematicsUseCase
import com.elterel.unitedrentals.urshared.telematics.usecase.TurnOffLightTowerUseCase
import com.elterel.unitedrentals.urshared.telematics.usecase.TurnOnLightTowerUseCase
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider
import kotlin.Lazy

/**
 * Only the repositories, the feature checker and the shared logger are kept as private properties;
 * the rest go straight to TrackingService. The method bodies read errorLogger, analytics,
 * sessionClearables and the other logout inputs as inherited members, because plain constructor
 * parameters are not visible inside methods.
 */
class TelematicsService(
  private val telematicsRepository: TelematicsRepository,
  private val usagesRepository: UsagesRepository,
  private val alertsRepository: AlertsRepository,
  private val accountRepository: AccountRepository,
  private val telematicsCommandsRepository: TelematicsCommandsRepository,
  private val checkFeatureAvailabilityUseCase: CheckFeatureAvailabilityUseCase,
  private val sharedLogger: SharedLogger,
  errorLogger: ErrorAnalyticsLogger,
  analytics: Analytics,
  sessionClearables: Lazy<List<SessionClearable>>,
  mobileTokenRepository: MobileTokenRepository,
  regionConfigurationManager: RegionConfigurationManager,
  logoutDelegate: LogoutDelegate,
  userSessionManager: UserSessionManager,
  branchesErrorStateProvider: BranchesErrorStateProvider,
  transactionLoadingStateProvider: TransactionLoadingStateProvider,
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
), SessionClearable {
  /**
   * Overrides the supertype's property with the same instance passed to its constructor, so the
   * logout calls below and any supertype code reading this property see one configuration manager.
   */
  override val regionConfigurationManager: RegionConfigurationManager = regionConfigurationManager

  override suspend fun logClearInfo(logger: SharedLogger) {
    super.logClearInfo(logger)
  }

  /**
   * Resets only the alerts repository, so the telematics, usages and commands repositories keep
   * their state across a session clear. The clear info is logged first; then cancel runs, followed
   * by clearCache and expire.
   */
  override suspend fun clear() {
    logClearInfo(sharedLogger)
    alertsRepository.cancel()
    alertsRepository.clearCache()
    alertsRepository.expire()
  }

  /**
   * Fetches the combined telemetry for one equipment item; this use case gets all four data
   * repositories, unlike the narrower getters below.
   */
  suspend fun getAllTelemetry(
    equipmentId: String,
    transactionId: String,
    simId: String
  ): Result<AllTelemetryModel> {
    // A new use case is built on every call, so nothing held by a use case carries over between
    // calls; Params bundles the three identifiers in the order received.
    val result = GetAllTelemetryUseCase(
      telematicsRepository,
      usagesRepository,
      alertsRepository,
      accountRepository,
      GetAllTelemetryUseCase.Params(equipmentId, transactionId, simId)
    ).execute()

    // The !! cannot throw here: when isFailure is true, exceptionOrNull is always non-null.
    // this::class is the runtime class, so a subclass instance would log under its own simple
    // name.
    if (result.isFailure) {
      errorLogger.logNetworkError(
        this::class.simpleName.toString(),
        result.exceptionOrNull()!!
      )
    }

    // On success exceptionOrNull is null, so the safe call yields null and the == true test is
    // false. Logout therefore runs only for a failure whose exception reports session expiry, and
    // only after that failure has been logged. Reading sessionClearables.value forces the Lazy
    // list only when a logout is actually needed.
    if (result.exceptionOrNull()?.isSessionExpired() == true) {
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

    // The original Result is returned even when a logout was started, so callers still see the
    // error and must handle it themselves.
    return result
  }

  /**
   * Same flow as getAllTelemetry, but this use case reads only telematics and account data for the
   * same three identifiers.
   */
  suspend fun getTelematics(
    equipmentId: String,
    transactionId: String,
    simId: String
  ): Result<TelematicsModel> {
    val result = GetTelematicsUseCase(
      telematicsRepository,
      accountRepository,
      GetTelematicsUseCase.Params(equipmentId, transactionId, simId)
    ).execute()

    if (result.isFailure) {
      errorLogger.logNetworkError(
        this::class.simpleName.toString(),
        result.exceptionOrNull()!!
      )
    }

    if (result.exceptionOrNull()?.isSessionExpired() == true) {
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

    return result
  }

  /**
   * Reads GPS usage through the usages and account repositories; failure logging and
   * session-expiry logout follow the same steps as above.
   */
  suspend fun getGpsUsages(
    equipmentId: String,
    transactionId: String,
    simId: String
  ): Result<GpsUsagesModel> {
    val result = GetGpsUsagesUseCase(
      usagesRepository,
      accountRepository,
      GetGpsUsagesUseCase.Params(equipmentId, transactionId, simId)
    ).execute()

    if (result.isFailure) {
      errorLogger.logNetworkError(
        this::class.simpleName.toString(),
        result.exceptionOrNull()!!
      )
    }

    if (result.exceptionOrNull()?.isSessionExpired() == true) {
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

    return result
  }

  /**
   * Alerts for a single equipment item, keyed only by equipmentId, unlike the getters above that
   * also need transaction and SIM ids.
   */
  suspend fun getEquipmentAlerts(
    equipmentId: String
  ): Result<AlertsModel> {
    val result = GetTelematicsEquipmentAlertsUseCase(
      alertsRepository,
      accountRepository,
      GetTelematicsEquipmentAlertsUseCase.Params(equipmentId)
    ).execute()

    if (result.isFailure) {
      errorLogger.logNetworkError(
        this::class.simpleName.toString(),
        result.exceptionOrNull()!!
      )
    }

    if (result.exceptionOrNull()?.isSessionExpired() == true) {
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

    return result
  }

  /**
   * loadFreshData is passed to execute rather than bundled into constructor Params as elsewhere,
   * and defaults to false. This is the only use case here that also receives the feature
   * availability check.
   */
  suspend fun getAllAlerts(
    loadFreshData: Boolean = false
  ): Result<AlertsModel> {
    val result = GetTelematicsAllEquipmentsAlertsUseCase(
      alertsRepository,
      accountRepository,
      checkFeatureAvailabilityUseCase
    ).execute(loadFreshData)

    if (result.isFailure) {
      errorLogger.logNetworkError(
        this::class.simpleName.toString(),
        result.exceptionOrNull()!!
      )
    }

    if (result.exceptionOrNull()?.isSessionExpired() == true) {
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

    return result
  }

  /**
   * Sends an on command for the SIM described by simId and source. The BatchId it returns is the
   * value to pass to getLightTowerStatus afterwards.
   */
  suspend fun turnOnLightTower(simId: String, source: String): Result<BatchId> {
    val result = TurnOnLightTowerUseCase(
      telematicsCommandsRepository,
      Sim(simId, source)
    ).execute()

    if (result.isFailure) {
      errorLogger.logNetworkError(
        this::class.simpleName.toString(),
        result.exceptionOrNull()!!
      )
    }

    if (result.exceptionOrNull()?.isSessionExpired() == true) {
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

    return result
  }

  /**
   * Mirror of turnOnLightTower using the off use case; it builds the same Sim pair and goes
   * through the same logging and logout handling.
   */
  suspend fun turnOffLightTower(simId: String, source: String): Result<BatchId> {
    val result = TurnOffLightTowerUseCase(
      telematicsCommandsRepository,
      Sim(simId, source)
    ).execute()

    if (result.isFailure) {
      errorLogger.logNetworkError(
        this::class.simpleName.toString(),
        result.exceptionOrNull()!!
      )
    }

    if (result.exceptionOrNull()?.isSessionExpired() == true) {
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

    return result
  }

  /**
   * Takes the BatchId returned by either light tower command and reports its CommandStatus. A
   * session-expired failure here also logs the user out, just as in the command calls themselves.
   */
  suspend fun getLightTowerStatus(batchId: BatchId): Result<CommandStatus> {
    val result = GetLightTowerStatusUseCase(
      telematicsCommandsRepository,
      batchId
    ).execute()

    if (result.isFailure) {
      errorLogger.logNetworkError(
        this::class.simpleName.toString(),
        result.exceptionOrNull()!!
      )
    }

    if (result.exceptionOrNull()?.isSessionExpired() == true) {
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

    return result
  }
}
