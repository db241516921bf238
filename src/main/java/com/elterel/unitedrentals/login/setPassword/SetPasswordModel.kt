/*
 * Drives the set-password screen. It creates the password through RegistrationService, checks the
 * password and its confirmation through PasswordValidator, and wraps every outcome as
 * SetPasswordViewData. Subclasses supply only the title text. Password creation turns a suspend
 * call into an RxJava stream. Success maps to Success, and any failure is first reported to
 * LoginErrorRepository and then emitted as Error, so the stream ends normally instead of
 * signalling an error.
 */
package com.elterel.unitedrentals.login.setPassword

import android.content.Context
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.errormapper.RegistrationErrorMapper
import com.elterel.unitedrentals.login.ReportableErrorData
import com.elterel.unitedrentals.login.shared.LoginErrorRepository
import com.elterel.unitedrentals.urshared.feature.registration.service.RegistrationService
import com.elterel.unitedrentals.urshared.profile.entity.UserLoginStatus
import com.elterel.unitedrentals.util.extensions.toReportableErrorData
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.rx3.rxSingle
import java.util.concurrent.TimeUnit

abstract class SetPasswordModel(
  internal val schedulersProvider: SchedulersProvider,
  private val validator: PasswordValidator,
  internal val context: Context,
  private val localStore: LocalStore,
  private val registrationService: RegistrationService,
  private val loginErrorRepository: LoginErrorRepository,
  private val errorMapper: RegistrationErrorMapper
) {
  /**
   * Creates the password and emits SetPasswordViewData.Success with the account email and the
   * terms flag, or SetPasswordViewData.Error on failure.
   */
  open fun observeSetPassword(
      email: String,
      password: String,
      showAcceptTerms: Boolean = true
  ): Observable<SetPasswordViewData> {
    // rxSingle starts the suspend call only on subscription. getOrThrow turns a failed result into
    // an exception, so that exception and one thrown by createPassword both reach onErrorReturn.
    return rxSingle { registrationService.createPassword(email, password) }
        .toObservable()
        .map { result -> mapToViewData(email, showAcceptTerms, result.getOrThrow()) }
        .onErrorReturn { SetPasswordViewData.Error(handleError(it)) }
  }

  abstract fun getTitleText(): String

  open fun isPasswordValid(password: String?): Observable<SetPasswordViewData> {
    // fromCallable defers validator.validate until subscription and emits one ValidationCheck with
    // its result.
    return Observable.fromCallable<SetPasswordViewData> {
      SetPasswordViewData.ValidationCheck(
          validator.validate(password)
      )
    }
        .debounce(500, TimeUnit.MILLISECONDS)
  }

  open fun isConfirmPasswordValid(confirmPassword: String?, password: String?): Observable<SetPasswordViewData> {
    var isValid = false
    val message: String

    // A null or empty confirmation skips validateConfirmationPassword and yields isValid false
    // with the empty-confirmation message. Unlike isPasswordValid, this check runs eagerly when
    // the method is called.
    if (confirmPassword.isNullOrEmpty()) {
      message = validator.getEmptyConfirmationPasswordMessage()
    } else {
      isValid = validator.validateConfirmationPassword(confirmPassword, password)
      // A null message from the validator becomes an empty string, so the view data never carries
      // a null message.
      message = validator.getMessageForConfirmationPassword(isValid) ?: ""
    }

    return Observable.fromCallable<SetPasswordViewData> {
      SetPasswordViewData.ConfirmPasswordValidationCheck(
          isValid, message
      )
    }
        .debounce(500, TimeUnit.MILLISECONDS)
  }

  /**
   * Returns true only when both checks pass. Both validator calls run even if the first fails, and
   * no messages are produced.
   */
  open fun arePasswordsValid(confirmPassword: String?, password: String?): Boolean {
    val valid = validator.validate(password).isValid
    val validateConfirmationPassword = validator.validateConfirmationPassword(confirmPassword, password)
    return valid && validateConfirmationPassword
  }

  open fun clearIdToken() {
    localStore.deleteIdToken()
  }

  private fun mapToViewData(
      email: String,
      showAcceptTerms: Boolean,
      authenticated: UserLoginStatus.Authenticated
  ): SetPasswordViewData {
    return SetPasswordViewData.Success(email, showAcceptTerms, authenticated)
  }

  /**
   * The raw throwable is sent to loginErrorRepository before mapping, so each failed subscription
   * of observeSetPassword reports once.
   */
  private fun handleError(error: Throwable): ReportableErrorData {
    loginErrorRepository.sendEvent(error)
    return errorMapper.map(error).toReportableErrorData()
  }
}
