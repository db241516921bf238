/*
 * Declares the contract between a reservation detail screen and its presenter as three nested
 * interfaces. View receives setters that fill in the title, dates, equipment, branch, delivery
 * address and instructions, and it can show or hide content. It also has callbacks named for
 * clicks. Presenter is bound to a View through BasePresenter and offers one fetch method, a method
 * that takes data from a list model, and a set of click handlers. Model is an empty interface used
 * only as a parameter type.
 */
package com.elterel.unitedrentals.core.presenters.reservation

import com.elterel.unitedrentals.core.base.BasePresenter
import com.elterel.unitedrentals.core.base.BaseView
import com.elterel.unitedrentals.core.presenters.main.SiteBottomSheetContract
import com.elterel.unitedrentals.core.presenters.orders.ReservationSubDetailContract

interface ReservationDetailContract {

    interface View : BaseView {
        fun setReservationTitle(title: String)
        fun updateFetchingInformation()
        fun showBottomSheet(bs: SiteBottomSheetContract.Model)
        fun setReservationDetails(reservationNumber: String, duration: String)
        fun setReservationDeliveryStatus(formattedDate: String)
        fun setReservationPickupStatus()
        fun setReservationEquipmentPhoto(photoUrl: String)
        fun showDeliveryAddress()
        fun showContent()
        fun hideContent()
        fun setEquipmentDetails(catClass: String, reservationQuantity: String)
        fun setDeliveryInstructions(date: String, time: String)
        fun setPickupInstructions(date: String, time: String)
        fun hideInstructions()
        fun setBranchInformation(
            name: String,
            address1: String,
            address2: String,
            imageUrl: String,
            phoneNumber: String
        )
        fun setDeliveryAddress(
            location: String,
            addressLineOne: String,
            addressLineTwo: String,
            reservationEquipmentPhotoUrl: String
        )

        /**
         * Takes the memberless Model declared below, so any type that implements it can be passed,
         * but the View can read nothing from it through this type.
         */
        fun onQuickActionsButtonClicked(entity: Model)
        fun onEquipmentDetailClicked()
        fun onBranchClicked()
        fun onDeliveryLocationClicked()
        /**
         * Receives the same ReservationSubDetailContract.Model type that the Presenter's
         * rewriteDataFromList accepts.
         */
        fun onReservationDetailClicked(reservationSubDetailModel: ReservationSubDetailContract.Model)

        /**
         * All values for sharing arrive in a single call, so the View needs no further data from
         * the Presenter to act on it.
         */
        fun onShareButtonClicked(equipmentName: String, reservationNumber: String, reservationDateRange: String, delivery: Boolean, readableAddress: String)
    }

    interface Presenter : BasePresenter<View> {
        fun fetchReservationDetails(reservationNumber: String)
        fun rewriteDataFromList(model: ReservationSubDetailContract.Model)
        fun handleReservationDetailClicked()
        fun handleQuickActionsClicked()
        fun handleShareButtonClicked()
        fun handleDeliveryClicked()
        fun handleBranchDetailClicked()
    }

    /**
     * Has no members; in this contract it serves only as the parameter type of
     * onQuickActionsButtonClicked.
     */
    interface Model
}
