/*
 * Holds a dialog's texts and button flags, and turns button clicks into events that the hosting
 * view observes. The init block copies the provider's strings into mutable fields. Subclasses can
 * overwrite these fields later, and the provider is not read again. Each click handler posts Unit
 * to its own SingleLiveEvent. Subclasses may override a handler to add work, but they call super
 * so the event is still posted.
 */
package com.elterel.unitedrentals.login.infoDialog

import androidx.lifecycle.ViewModel
import com.elterel.unitedrentals.base.SingleLiveEvent

open class InfoDialogViewModel(
    textProvider: InfoDialogTextProvider,
    val isCancelable: Boolean = true,
    val isAcceptTextBold: Boolean = false,
    val isCancelTextBold: Boolean = false,
    showAcceptButton: Boolean = true
) :
    ViewModel() {

    /**
     * This property is open and mutable, and ReportErrorDialogViewModel resets it from error data.
     */
    open var showAcceptButton = showAcceptButton
    var title = ""
    var subtitle = ""
    var cancelText = ""
    var acceptText = ""
    var linkButtonText = ""

    init {
        title = textProvider.title
        subtitle = textProvider.subTitle
        cancelText = textProvider.cancel
        acceptText = textProvider.accept
        linkButtonText = textProvider.linkButton
    }

    val linkButtonClickedEvent = SingleLiveEvent<Unit>()
    val acceptClickedEvent = SingleLiveEvent<Unit>()
    val cancelClickedEvent = SingleLiveEvent<Unit>()

    open fun onLinkButtonClicked() {
        linkButtonClickedEvent.postValue(Unit)
    }

    open fun onCancelClicked() {
        cancelClickedEvent.postValue(Unit)
    }

    open fun onAcceptClicked() {
        acceptClickedEvent.postValue(Unit)
    }

    /**
     * Returns true only when the accept, cancel and link texts are all non-empty and
     * showAcceptButton is set. For example, a provider with an empty link text gives false.
     */
    fun allButtonsVisible() = acceptText.isNotEmpty() && cancelText.isNotEmpty() && linkButtonText.isNotEmpty() && showAcceptButton
}
