package com.elterel.unitedrentals.ui.shared

/**
 * The kinds of UiState that RenderSharedUiState crossfades between.
 */
internal enum class UiStateType {
    INITIAL,
    LOADING,
    EMPTY,
    CONTENT,
    ERROR
}
