/*
 * Builds the terms screen's initial text once from the text provider and exposes it with a loading
 * flag as a StateFlow, while one-shot navigation and error events go through a buffered channel.
 * Viewing the terms fetches the region's legal URL and emits OpenUrl. Accepting and declining both
 * go through launchExclusive, which drops taps while a call is loading and clears loading when the
 * call ends. A successful accept emits Accepted with the next screen, and a failed accept emits
 * ShowError. A decline emits no event.
 */
package com.elterel.unitedrentals.urshared.ui.terms

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.feature.registration.service.RegistrationService
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for the Terms Of Use screen.
 */
class TermsViewModel(
    private val registrationService: RegistrationService,
    private val regionConfigurationManager: RegionConfigurationManager,
    textProvider: SharedTextProvider,
    variant: TermsVariant = TermsVariant.TERMS_UPDATED,
) : ViewModel() {
    /**
     * Content is resolved only at construction for the chosen variant, and loading starts off.
     */
    private val _uiState =
        MutableStateFlow(
            TermsUiState(
                content = textProvider.content(variant),
                isLoading = false,
            ),
        )
    val uiState: StateFlow<TermsUiState> = _uiState.asStateFlow()

    /**
     * With receiveAsFlow, each event is delivered once to a single collector, so an event is not
     * replayed to a later collector.
     */
    private val _events = Channel<TermsEvent>(Channel.BUFFERED)
    val events: Flow<TermsEvent> = _events.receiveAsFlow()

    /**
     * Not guarded by the loading flag, so it can run while an accept or decline is in flight.
     */
    fun onViewTerms() {
        viewModelScope.launch {
            val url =
                regionConfigurationManager
                    .getLegalUrls()
                    .registration.termsOfUse
            _events.send(TermsEvent.OpenUrl(url))
        }
    }

    fun onAccept() = launchExclusive {
        // On success, the returned value becomes the destination carried by Accepted; any failure
        // is routed to emitError.
        registrationService.acceptTermsOfUser().fold(
            onSuccess = { nextScreen -> _events.send(TermsEvent.Accepted(nextScreen)) },
            onFailure = { error -> emitError(error) },
        )
    }

    /**
     * The call's result is ignored, so the user only sees the loading flag toggle.
     */
    fun onDecline() = launchExclusive {
        registrationService.declineTermsOfUse()
    }

    /** Runs [block] only when not already in flight, with loading spanning the whole call. */
    private fun launchExclusive(block: suspend () -> Unit) {
        // Taps that arrive while a previous call holds loading are dropped.
        if (_uiState.value.isLoading) return
        viewModelScope.launch {
            setLoading(true)
            try {
                block()
            } finally {
                setLoading(false)
            }
        }
    }

    private fun setLoading(isLoading: Boolean) {
        _uiState.update { it.copy(isLoading = isLoading) }
    }

    private suspend fun emitError(error: Throwable) {
        // A UrException passes through unchanged, while any other error, such as an IOException,
        // becomes UrException(UNKNOWN) with the original as innerException.
        val ur = error as? UrException ?: UrException(ErrorType.UNKNOWN, innerException = error)
        _events.send(TermsEvent.ShowError(ur))
    }
}
