package com.elterel.unitedrentals.ui.shared

/**
 * Private, so only code in this file can refer to it.
 */
private enum class UiStateType {
    INITIAL,
    LOADING,
    EMPTY,
    CONTENT,
    ERROR
}
