package com.elterel.unitedrentals.urshared.reasoncodes.service

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.TrackingService
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.error.isSessionExpired
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.feature.logout.LogoutUseCase
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.reasoncodes.entity.ReasonCode
import com.elterel.unitedrentals.urshared.reasoncodes.repository.ReasonCodeRepository
import com.elterel.unitedrentals.urshared.reasoncodes.usecase.GetBranchTypeReasonCodesUseCase
import com.elterel.unitedrentals.urshared.reasoncodes.usecase.GetServiceRequestReasonCodesUseCase
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider

/**
 * Fetches reason codes through per-call use cases. Constructor arguments go to TrackingService,
 * and the logout members read in the methods come from there.
 */
class ReasonCodeService(
  private val repository: ReasonCodeRepository,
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
  errorLogger = errorLogger,
  analytics = analytics,
  sessionClearables = sessionClearables,
  mobileTokenRepository = mobileTokenRepository,
  regionConfigurationManager = regionConfigurationManager,
  logoutDelegate = logoutDelegate,
  userSessionManager = userSessionManager,
  branchesErrorStateProvider = branchesErrorStateProvider,
  transactionLoadingStateProvider = transactionLoadingStateProvider
) {

  /**
   * Retrieves service request reason codes.
   *
   * Failures are logged as network errors; an expired session triggers a logout.
   *
   * @return [Result] containing the list of reason codes or an error.
   */
  suspend fun getServiceRequestReasonCodes(): Result<List<ReasonCode>> {
    val result = GetServiceRequestReasonCodesUseCase(repository).execute()
    if (result.isFailure) {
      // The `!!` cannot throw here, because isFailure guarantees exceptionOrNull is non-null. The
      // class name is the log tag; toString turns a missing simpleName into the text "null".
      errorLogger.logNetworkError(this::class.simpleName.toString(), result.exceptionOrNull()!!)
    }
    val exception = result.exceptionOrNull()
    // An expired session logs the user out before the failure is returned
    if (exception != null && exception.isSessionExpired()) {
      // sessionClearables is a Lazy, so its list is first built on this session-expiry path. The
      // failure is logged before logout runs.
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
    // The original Result is returned unchanged, so callers still see the failure even after a
    // logout.
    return result
  }

  /**
   * Retrieves branch type reason codes.
   *
   * Failures are logged as network errors; an expired session triggers a logout.
   *
   * @return [Result] containing the list of reason codes or an error.
   */
  suspend fun getBranchTypeReasonCodes(): Result<List<ReasonCode>> {
    val result = GetBranchTypeReasonCodesUseCase(repository).execute()
    if (result.isFailure) {
      // Same logging rule as in getServiceRequestReasonCodes: `!!` is covered by the isFailure
      // check.
      errorLogger.logNetworkError(this::class.simpleName.toString(), result.exceptionOrNull()!!)
    }
    val exception = result.exceptionOrNull()
    // An expired session logs the user out before the failure is returned
    if (exception != null && exception.isSessionExpired()) {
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
    // Returned as-is, including a failure after a session-expiry logout.
    return result
  }

  /**
   * Clears any cached reason code data.
   */
  suspend fun clearCache() {
    repository.clearCache()
  }
}
