/*
 * Passes each map screen event straight to the attached view and does no work of its own; every
 * call is skipped when no view is attached, because view is read null-safely.
 */
package com.elterel.unitedrentals.equipment.detail.presenters

import com.elterel.unitedrentals.base.BasePresenterImpl
import com.elterel.unitedrentals.core.presenters.orders.EquipmentMapContract

class EquipmentMapPresenter : BasePresenterImpl<EquipmentMapContract.View>(), EquipmentMapContract.Presenter {
    override fun initMapFragment() {
        view?.initMapFragment()
    }

    override fun checkPlayServicesAvailable() {
        view?.checkPlayServicesAvailable()
    }

    /**
     * The coordinates and title reach the view unchanged, and the view places the marker.
     */
    override fun handleMapReady(lat: Double, lng: Double, markerTitle: String) {
        view?.setEquipmentMarker(lat, lng, markerTitle)
    }

    override fun handleCloseButtonTapped() {
        view?.dismiss()
    }
}
