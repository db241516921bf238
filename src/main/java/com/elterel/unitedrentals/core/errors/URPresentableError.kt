/*
 * Error details for display; only title is required, and the three action slots are vars, so they
 * can be set after construction.
 */
package com.elterel.unitedrentals.core.errors

data class URPresentableError(
        val title: String,
        val message: String? = null,
        val image: Int? = null,
        val reportIssueButtonAvailable: Boolean = false,
        var primaryAction: PresentableErrorAction? = null,
        var secondaryAction: PresentableErrorAction? = null,
        var tertiaryAction: PresentableErrorAction? = null,
        val isErrorFrameVisible: Boolean = false
)
