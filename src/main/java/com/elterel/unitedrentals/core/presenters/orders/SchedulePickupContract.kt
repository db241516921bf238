/*
 * Defines the contract for a pickup-scheduling screen. The View renders rental, location, contact
 * and date-time fields and shows validation or request errors. The Presenter handles equipment and
 * quantity selection, date and time picking, field validation and the pickup request. The View can
 * also open a confirmation screen with a Model.
 */
package com.elterel.unitedrentals.core.presenters.orders

import com.elterel.unitedrentals.core.base.BasePresenter
import com.elterel.unitedrentals.core.base.BaseView
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.entities.base.ProvinceOrState
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

interface SchedulePickupContract {

    interface View : BaseView {
        fun updateReturnedElement(position: Int)
        fun setRentalStartDateTime(dateTime: String)
        fun setRentals(rentals: List<ListItem>)
        fun setOriginalRentalReturnDateTime(dateTime: String)
        fun enableReturnDateSelection()
        fun setLocationName(locationName: String)
        fun setLocationAddress1(value: String)
        fun setLocationAddress2(value: String)
        fun setCity(value: String)
        fun setState(usState: ProvinceOrState)
        fun setZip(value: String)
        fun setContactName(contactName: String)
        fun setContactPhoneNumber(contactPhoneNumber: String)
        fun setCharacterCount(count: Int)
        fun navigateToScheduledPickupConfirmationScreen(pickupConfirmationInfo: Model)
        fun disableRequestPickupButton()
        fun enableRequestPickupButton()
        /**
         * A single flag chooses which invalid date-time message to show, setting apart the
         * contract-start-date case.
         */
        fun showInvalidDateTimeMessage(afterContractStartDate: Boolean)
        fun showInvalidZipOrPhoneNumberErrorMessage()
        fun showNoInternetErrorMessage()
        fun showRequestProcessErrorMessage()
        fun validateScreen()
    }

    /**
     * Extends BasePresenter typed to this View, unlike EquipmentContract.Presenter, which declares
     * its own attachView.
     */
    interface Presenter : BasePresenter<View> {
        /**
         * Quantity arrives as a String, so parsing and rejecting non-numeric input are left to the
         * implementation.
         */
        fun handleQuantitySelected(data: ListItem, quantity: String)
        fun handleEquipmentSelected(data: ListItem, position: Int)
        /**
         * Address input is passed as a String-keyed map alongside the chosen equipment list.
         */
        fun handleRequestPickupButtonClicked(
            equipments: List<ListItem>,
            addressInfo: Map<String, String>
        )

        fun updateCharacterCount(description: String)
        fun getSelectedDate(): LocalDate
        fun setDate(year: Int, month: Int, dayOfMonth: Int)
        fun monthDayYearDateFormat(year: Int, month: Int, dayOfMonth: Int): String
        fun getFormattedTime(time: String): String
        fun setTime(hourOfDay: Int, minute: Int)
        fun getSelectedTime(): LocalTime
        fun getFirstAvailableDateToReturn(): LocalDate
        fun getContractDetails(transactionId: String, equipmentItemId: String, rentalId: String)
        fun validateFields(items: List<ListItem>, addressFields: List<String>): Boolean
    }

    interface Model
}
