/*
 * Fetches PDF files (contracts, signed contracts, condition reports, pickups and invoices) as
 * EncodedFile results, and handles a failed download the same way in every case. Each public
 * method builds its use case with the shared pdfRepository and runs it once. It then logs any
 * failure through the errorLogger inherited from TrackingService, and logs the user out when the
 * failure is a session expiry. The Result is handed back unchanged, so callers still see the
 * failure after the logout has run.
 */
package com.elterel.unitedrentals.urshared.pdfs.service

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
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceId
import com.elterel.unitedrentals.urshared.pdfs.entity.EncodedFile
import com.elterel.unitedrentals.urshared.pdfs.repository.PdfRepository
import com.elterel.unitedrentals.urshared.pdfs.usecase.DownloadConditionReportPDFUseCase
import com.elterel.unitedrentals.urshared.pdfs.usecase.DownloadContractPDFUseCase
import com.elterel.unitedrentals.urshared.pdfs.usecase.DownloadInvoicePdfUseCase
import com.elterel.unitedrentals.urshared.pdfs.usecase.DownloadPickupPdfUseCase
import com.elterel.unitedrentals.urshared.pdfs.usecase.DownloadSignedContractPDFUseCase
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider

/**
 * This service is responsible for orchestration UseCases from [com.elterel.unitedrentals.urshared.pdfs.usecase] package
 * [com.elterel.unitedrentals.urshared.pdfs.usecase.DownloadContractPDFUseCase] is available here
 * [com.elterel.unitedrentals.urshared.pdfs.usecase.DownloadSignedContractPDFUseCase] is available here
 * [com.elterel.unitedrentals.urshared.pdfs.usecase.DownloadPickupPdfUseCase] is available here
 * [com.elterel.unitedrentals.urshared.pdfs.usecase.DownloadInvoicePdfUseCase] is available here
 */
class PdfService(
  private val pdfRepository: PdfRepository,
  private val accountRepository: AccountRepository,
  errorLogger: ErrorAnalyticsLogger,
  analytics: Analytics,
  sessionClearables: Lazy<List<SessionClearable>>,
  mobileTokenRepository: MobileTokenRepository,
  override val regionConfigurationManager: RegionConfigurationManager,
  logoutDelegate: LogoutDelegate,
  userSessionManager: UserSessionManager,
  branchesErrorStateProvider: BranchesErrorStateProvider,
  transactionLoadingStateProvider: TransactionLoadingStateProvider,
) : TrackingService(
  errorLogger = errorLogger,
  analytics = analytics,
  sessionClearables = sessionClearables,
  mobileTokenRepository = mobileTokenRepository,
  regionConfigurationManager = regionConfigurationManager,
  logoutDelegate = logoutDelegate,
  userSessionManager = userSessionManager,
  branchesErrorStateProvider = branchesErrorStateProvider,
  transactionLoadingStateProvider = transactionLoadingStateProvider,
) {
  /**
   * Downloads the unsigned contract PDF for a transaction; a success is returned without logging
   * or logout.
   */
  suspend fun downloadContractPdf(transId: String): Result<EncodedFile> {
    // A new use case instance is built on every call, so no download state carries over between
    // calls.
    val result: Result<EncodedFile> = DownloadContractPDFUseCase(
      pdfsRepository = pdfRepository,
      transID = transId
    ).execute()
    // Logging happens before the session check, so a session-expired failure is both logged and
    // followed by a logout.
    if (result.isFailure) {
      // The tag is this::class.simpleName; PdfService is final, so it is always "PdfService". The
      // !! holds because exceptionOrNull is non-null whenever isFailure is true.
      errorLogger.logNetworkError(
        this::class.simpleName.toString(),
        result.exceptionOrNull()!!
      )
    }
    // Only a failed Result carries an exception, so a successful download never reaches the logout
    // branch.
    result.exceptionOrNull()?.also { exception ->
      if (exception.isSessionExpired()) {
        // The logout is built from dependencies held by TrackingService. sessionClearables is a
        // Lazy, and its list is resolved only here, when a logout is actually needed.
        LogoutUseCase(
          sessionClearables = sessionClearables.value,
          mobileTokenRepository = mobileTokenRepository,
          regionConfigurationManager = regionConfigurationManager,
          logoutDelegate = logoutDelegate,
          authAnalytics = analytics.auth,
          userSessionManager = userSessionManager,
          branchesErrorStateProvider = branchesErrorStateProvider,
          transactionLoadingStateProvider = transactionLoadingStateProvider,
          reason = LogoutReason.SESSION_EXPIRED
        ).execute()
      }
    }
    // The original Result is returned even after a logout, so the caller's error handling still
    // runs.
    return result
  }

  /**
   * Same flow as downloadContractPdf, but it uses the signed-contract use case for the
   * transaction.
   */
  suspend fun downloadSignedContractPdf(transId: String): Result<EncodedFile> {
    val result: Result<EncodedFile> = DownloadSignedContractPDFUseCase(
      pdfsRepository = pdfRepository,
      transID = transId
    ).execute()
    if (result.isFailure) {
      errorLogger.logNetworkError(
        this::class.simpleName.toString(),
        result.exceptionOrNull()!!
      )
    }
    // An expired session ends the user's session here; any other failure is only logged.
    result.exceptionOrNull()?.also { exception ->
      if (exception.isSessionExpired()) {
        LogoutUseCase(
          sessionClearables = sessionClearables.value,
          mobileTokenRepository = mobileTokenRepository,
          regionConfigurationManager = regionConfigurationManager,
          logoutDelegate = logoutDelegate,
          authAnalytics = analytics.auth,
          userSessionManager = userSessionManager,
          branchesErrorStateProvider = branchesErrorStateProvider,
          transactionLoadingStateProvider = transactionLoadingStateProvider,
          reason = LogoutReason.SESSION_EXPIRED
        ).execute()
      }
    }
    // The failure is passed back as is, with no retry and no wrapping.
    return result
  }

  /**
   * Downloads the condition report for one piece of equipment on a transaction. Both identifiers
   * go straight to the use case.
   */
  suspend fun downloadConditionReportPdf(
    transId: String,
    equipmentId: String
  ): Result<EncodedFile> {
    // The equipmentId selects which report under the transaction is fetched; no other method
    // passes it.
    val result: Result<EncodedFile> = DownloadConditionReportPDFUseCase(
      pdfsRepository = pdfRepository,
      transID = transId,
      equipmentID = equipmentId
    ).execute()
    // Failure logging and session handling match the other downloads.
    if (result.isFailure) {
      errorLogger.logNetworkError(
        this::class.simpleName.toString(),
        result.exceptionOrNull()!!
      )
    }
    // Failures that are not session expiries leave the session untouched.
    result.exceptionOrNull()?.also { exception ->
      if (exception.isSessionExpired()) {
        LogoutUseCase(
          sessionClearables = sessionClearables.value,
          mobileTokenRepository = mobileTokenRepository,
          regionConfigurationManager = regionConfigurationManager,
          logoutDelegate = logoutDelegate,
          authAnalytics = analytics.auth,
          userSessionManager = userSessionManager,
          branchesErrorStateProvider = branchesErrorStateProvider,
          transactionLoadingStateProvider = transactionLoadingStateProvider,
          reason = LogoutReason.SESSION_EXPIRED
        ).execute()
      }
    }
    // The caller receives the use case Result unchanged.
    return result
  }

  /**
   * Downloads a pickup PDF. Unlike the transaction-only downloads, it needs the current account id
   * as well.
   */
  suspend fun downloadPickupPdf(transId: String, pickupId: String): Result<EncodedFile> {
    // The account id is read from accountRepository on each call rather than stored in the
    // service, so it follows the current account.
    val accountId = accountRepository.getId()
    // The three ids are bundled into the use case's Params object instead of being passed as
    // separate arguments.
    val result: Result<EncodedFile> = DownloadPickupPdfUseCase(
      pdfsRepository = pdfRepository,
      params = DownloadPickupPdfUseCase.Params(
        accountId = accountId, transId = transId, pickupId = pickupId
      )
    ).execute()
    // A failure is logged under the same class-name tag as every other download here.
    if (result.isFailure) {
      errorLogger.logNetworkError(
        this::class.simpleName.toString(),
        result.exceptionOrNull()!!
      )
    }
    // A session expiry during a pickup download triggers the same SESSION_EXPIRED logout as the
    // other downloads.
    result.exceptionOrNull()?.also { exception ->
      if (exception.isSessionExpired()) {
        LogoutUseCase(
          sessionClearables = sessionClearables.value,
          mobileTokenRepository = mobileTokenRepository,
          regionConfigurationManager = regionConfigurationManager,
          logoutDelegate = logoutDelegate,
          authAnalytics = analytics.auth,
          userSessionManager = userSessionManager,
          branchesErrorStateProvider = branchesErrorStateProvider,
          transactionLoadingStateProvider = transactionLoadingStateProvider,
          reason = LogoutReason.SESSION_EXPIRED
        ).execute()
      }
    }
    // The Result is returned whether or not a logout ran.
    return result
  }

  /**
   * Downloads an invoice PDF. It takes a typed InvoiceId rather than a raw string.
   */
  suspend fun downloadInvoicePdf(invoiceId: InvoiceId): Result<EncodedFile> {
    // As in downloadPickupPdf, the account id is fetched before the use case runs.
    val accountId = accountRepository.getId()
    val result: Result<EncodedFile> = DownloadInvoicePdfUseCase(
      pdfsRepository = pdfRepository,
      params = DownloadInvoicePdfUseCase.Params(
        accountId = accountId, invoiceId = invoiceId
      )
    ).execute()
    // The failure branch is the same in every download method; a change to error handling has to
    // be made in each one.
    if (result.isFailure) {
      errorLogger.logNetworkError(
        this::class.simpleName.toString(),
        result.exceptionOrNull()!!
      )
    }
    // The logout is run inline, inside this method's coroutine, before control returns to the
    // caller.
    result.exceptionOrNull()?.also { exception ->
      if (exception.isSessionExpired()) {
        LogoutUseCase(
          sessionClearables = sessionClearables.value,
          mobileTokenRepository = mobileTokenRepository,
          regionConfigurationManager = regionConfigurationManager,
          logoutDelegate = logoutDelegate,
          authAnalytics = analytics.auth,
          userSessionManager = userSessionManager,
          branchesErrorStateProvider = branchesErrorStateProvider,
          transactionLoadingStateProvider = transactionLoadingStateProvider,
          reason = LogoutReason.SESSION_EXPIRED
        ).execute()
      }
    }
    // The caller gets the invoice download Result exactly as the use case produced it.
    return result
  }
}
