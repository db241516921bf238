/*
 * Renders a UiState inside a full-size Box and crossfades between states over 750 ms, with
 * optional pull-to-refresh. Each state's composable data is called with the list state and the
 * latest click handler. A progress bar shows for Initial, and for Loading when it has no data.
 * transitionKey decides when a fade runs: Loading that carries data shares the Content key, so it
 * swaps in place without fading. Errors go through AccessRestrictedChecker first, then fall back
 * to onError.
 */
package com.elterel.unitedrentals.ui.shared

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.login.shared.AccessRestrictedChecker
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.ui.da.UiState

import org.koin.compose.koinInject

@Composable
fun RenderSharedUiState(
    uiState: UiState,
    modifier: Modifier = Modifier,
    refreshing: Boolean = false,
    pullToRefreshState: PullRefreshState? = null,
    listState: LazyListState? = null,
    onError: (@Composable (String) -> Unit)? = null,
    onClick: (link: String) -> Unit = {}
) {
    val checker = koinInject<AccessRestrictedChecker>()
    // Reading onClick through this delegate gives content that is still composing during a fade
    // the newest callback, not the one captured when that content started.
    val currentOnClick by rememberUpdatedState(onClick)

    Box(
        modifier = modifier
            .fillMaxSize()
            .then(
                if (pullToRefreshState != null) {
                    // The pull gesture is attached only when a state is given; otherwise the empty
                    // Modifier leaves the Box unchanged.
                    Modifier.pullRefresh(pullToRefreshState)
                } else {
                    Modifier
                }
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The fade is keyed by transitionKey, not by the state object, so a new Content instance
        // replaces the old one without a fade.
        updateTransition(targetState = uiState, label = "ui_state_transition").Crossfade(
            animationSpec = tween(durationMillis = 750),
            contentKey = { state -> transitionKey(state) }
        ) { state ->
            when (state) {
                is UiState.Initial -> {
                    CustomProgressBar()
                }

                is UiState.Loading -> {
                    // Loading that carries data renders that data, such as an existing list,
                    // instead of a spinner.
                    state.data?.invoke(listState = listState, onClick = currentOnClick) ?: CustomProgressBar()
                }

                is UiState.Empty -> {
                    // An Empty state without data draws nothing.
                    state.data?.invoke(listState = listState, onClick = currentOnClick)
                }

                is UiState.Content -> {
                    state.data.invoke(listState = listState, onClick = currentOnClick)
                }

                is UiState.Error -> {
                    // This call runs during composition, so it repeats each time this branch
                    // recomposes.
                    checker.checkIfAccessRestrictedError(state.exception)
                    // If there is no error data, onError receives the exception message, or an
                    // empty string when either is null.
                    state.data?.invoke(onClick = currentOnClick)
                        ?: onError?.invoke(state.exception?.message.orEmpty())
                }
            }
        }

        // The indicator is drawn after the content, so it sits on top at the top centre.
        if (pullToRefreshState != null) {
            PullRefreshIndicator(
                refreshing = refreshing,
                state = pullToRefreshState,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }
}

/**
 * Maps each variant to one enum tag, so every instance of the same kind shares a key.
 */
private fun stateType(uiState: UiState): UiStateType = when (uiState) {
    is UiState.Initial -> UiStateType.INITIAL
    is UiState.Loading -> UiStateType.LOADING
    is UiState.Empty -> UiStateType.EMPTY
    is UiState.Content -> UiStateType.CONTENT
    is UiState.Error -> UiStateType.ERROR
}

// Loading with data keeps the content key, so no crossfade runs between them.
private fun transitionKey(uiState: UiState): Any = when (uiState) {
    is UiState.Loading -> {
        if (uiState.data != null) {
            UiStateType.CONTENT
        } else {
            UiStateType.LOADING
        }
    }
    else -> stateType(uiState)
}
