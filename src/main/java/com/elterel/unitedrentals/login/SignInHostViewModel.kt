/*
 * Drives the sign-in host screen's loading and error state after a sign-in task, treating a
 * missing authentication token as an error even when the task completed. Both states are bindable
 * properties whose setters notify binding only on a real change. Turning loading on clears the
 * error, and turning the error on posts the error message. Separate calls check the token for a
 * refresh event, log an analytics start, and in the dev flavor read an app check token from
 * logcat.
 */
package com.elterel.unitedrentals.login

import androidx.annotation.VisibleForTesting
import androidx.databinding.Bindable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.elterel.unitedrentals.isDevFlavor
import com.elterel.unitedrentals.base.DataBindingObservableViewModel
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.settings.viewmodels.LogCatReader
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.feature.registration.providers.AuthenticationTokenProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SignInHostViewModel(
    private val tokenProvider: AuthenticationTokenProvider,
    private val signInHostTextResourceProvider: SignInHostTextResourceProvider,
    private val analytics: Analytics
) : DataBindingObservableViewModel() {

    private var _isSignInHostLoading: Boolean = false
    @get:Bindable
    @get:JvmName("getIsSignInHostLoading")
    @set:JvmName("setIsSignInHostLoading")
    var isSignInHostLoading: Boolean
        get() = _isSignInHostLoading
        set(value) {
            if (_isSignInHostLoading != value) {
                _isSignInHostLoading = value
                // Starting to load clears any earlier error through its setter, so that property's
                // binding is notified as well.
                if (value) isSignInHostError = false
                // data binding id of isSignInHostLoading
                notifyPropertyChanged(21)
            }
        }

    private val _emptyTokenError = MutableLiveData<String>()
    val emptyTokenError: LiveData<String> = _emptyTokenError
    val tokenRefreshNeededEvent = SingleLiveEvent<Unit>()

    private var _isSignInHostError: Boolean = false
    @get:Bindable
    @get:JvmName("getIsSignInHostError")
    @set:JvmName("setIsSignInHostError")
    var isSignInHostError: Boolean
        get() = _isSignInHostError
        set(value) {
            if (_isSignInHostError != value) {
                _isSignInHostError = value
                // The message is posted only on a false-to-true change, so a repeated failure
                // while already in error does not post it again.
                if (value) _emptyTokenError.postValue(signInHostTextResourceProvider.emptyTokenError())
                // data binding id of isSignInHostError
                notifyPropertyChanged(20)
            }
        }

    fun handleTaskCompleted(isCompleted: Boolean) {
        viewModelScope.launch {
            // Loading is cleared first. A completed task still counts as an error when the token
            // provider returns a null or empty token.
            isSignInHostLoading = false
            if (!isCompleted) {
                isSignInHostError = true
            } else {
                isSignInHostError = isTokenEmpty()
            }
        }
    }

    /**
     * This function verifies if the authentication token is empty.
     * if so, posts a token refresh needed event.
     **/
    fun checkRemoteConfigToken() {
        viewModelScope.launch {
            // No event is posted when a token exists, and this check leaves the loading and error
            // state unchanged.
            if (isTokenEmpty()) {
                tokenRefreshNeededEvent.postValue(Unit)
            }
        }
    }

    private suspend fun isTokenEmpty() : Boolean {
        return tokenProvider.provide().isNullOrEmpty()
    }

    fun logLinkAccountStartedEvent(screenEventName: String) {
        analytics.linkAccount.started(screenEventName)
    }

    @VisibleForTesting
    fun clearForTesting() {
        onCleared()
    }

    fun readAppCheckTokenFromLogcat() {
        if (isDevFlavor()) {
            // Reading logcat runs on the IO dispatcher. Any failure is only printed, and the
            // stored token keeps its previous value.
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    LogCatReader.extractTokenFromLog()
                        ?.let { LogCatReader.token = it }
                } catch (exc: Exception) {
                    exc.printStackTrace()
                }
            }
        }
    }
}
