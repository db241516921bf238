/*
 * Drives the site bottom sheet. initView stores the model and decides which action buttons the
 * view shows, and the click handlers later read that stored model to place a call or request
 * directions, then dismiss the sheet. If initView has not stored a model, the call and directions
 * clicks do nothing, so initView must run before them.
 */
package com.elterel.unitedrentals.dashboard.branches.presenters

import com.elterel.unitedrentals.base.BasePresenterImpl
import com.elterel.unitedrentals.core.presenters.main.SiteBottomSheetContract
import com.elterel.unitedrentals.util.extensions.areCoordinatesValid

/**
 * Presenter implementing [SiteBottomSheetContract.Presenter]
 */
class SiteBottomSheetPresenter : BasePresenterImpl<SiteBottomSheetContract.View>(),
    SiteBottomSheetContract.Presenter {

    /**
     * This stays null until initView receives a SiteBottomSheetModel; other Model implementations
     * are ignored.
     */
    private var bottomSheetModel: SiteBottomSheetModel? = null

    override fun handleCallButtonClicked() {
        bottomSheetModel?.let {
            view?.call(it.phoneNumber)
            view?.dismiss()
        }
    }

    override fun handleGetDirectionsButtonClicked() {
        bottomSheetModel?.let {
            view?.getDirections(it.latitude, it.longitude, it.address)
            view?.dismiss()
        }
    }

    override fun handleCancelButtonClicked() {
        view?.dismiss()
    }

    override fun initView(model: SiteBottomSheetContract.Model) {
        if (model !is SiteBottomSheetModel) {
            return
        }
        bottomSheetModel = model

        // Buttons are only ever shown here, never hidden, so a view that starts with them hidden
        // keeps the call button hidden when there is no phone number.
        if (model.phoneNumber.isNotEmpty()) {
            view?.showCallButton()
        }
        // An address alone is enough to show directions, even when the coordinates fail
        // areCoordinatesValid.
        if (areCoordinatesValid(model.latitude, model.longitude) || model.address.isNotEmpty()) {
            view?.showGetDirectionsButton()
        }
    }
}
