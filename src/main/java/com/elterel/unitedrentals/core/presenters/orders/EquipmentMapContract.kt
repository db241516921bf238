/*
 * Declares an equipment map screen whose presenter and view both have Play Services check and map
 * setup calls. The presenter's map-ready handler takes the latitude, longitude and title that the
 * view's marker setter uses.
 */
package com.elterel.unitedrentals.core.presenters.orders

import com.elterel.unitedrentals.core.base.BasePresenter
import com.elterel.unitedrentals.core.base.BaseView

interface EquipmentMapContract {

    interface View : BaseView {

        fun dismiss()

        fun checkPlayServicesAvailable()

        fun initMapFragment()

        fun setEquipmentMarker(lat: Double, longitude: Double, markerTitle: String)

    }

    interface Presenter : BasePresenter<View> {
        fun handleCloseButtonTapped()

        fun checkPlayServicesAvailable()

        fun initMapFragment()

        fun handleMapReady(lat: Double, long: Double, markerTitle: String)

    }
}
