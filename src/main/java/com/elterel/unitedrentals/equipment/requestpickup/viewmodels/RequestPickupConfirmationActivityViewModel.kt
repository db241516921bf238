/*
 * Backs a pickup-request confirmation screen. savePickupInfo must run first: it keeps the
 * PickupRequestConfirmationInfo and copies its fields into bindable properties for the layout. It
 * also posts a header event that depends on how many rentals there are. The stored info is shared
 * with handleShareButtonClicked and onSelectedItemsClicked, which do nothing until savePickupInfo
 * has stored it. The share handler assembles a multi-section text that it posts on shareDataEvent.
 * onDoneClicked and onRateCompleted both post closeEvent, but only onDoneClicked logs analytics
 * and goes through the double-click guard.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewmodels

import android.view.View
import androidx.databinding.Bindable

import com.elterel.unitedrentals.BR
import com.elterel.unitedrentals.base.DataBindingObservableViewModel
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.entities.base.createStateFromString
import com.elterel.unitedrentals.equipment.requestpickup.textproviders.PickupConfirmationActivityViewModelTextProvider
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.PickupRequestConfirmationInfo
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.ScheduledPickupItem
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.SelectedItemsData
import com.elterel.unitedrentals.util.DoubleClickGuard
import com.elterel.unitedrentals.util.analytics.AnalyticsEvent
import com.elterel.unitedrentals.util.analytics.AnalyticsHelper
import com.elterel.unitedrentals.util.extensions.addListLevel

/**
 * The text provider supplies every label and formatted string used here. The analytics helper is
 * used only when Done is clicked. The double-click guard only wraps the Done handler.
 */
class RequestPickupConfirmationActivityViewModel (private val textProvider: PickupConfirmationActivityViewModelTextProvider,
                                                  private val analyticsHelper: AnalyticsHelper,
                                                  private val doubleClickGuard: DoubleClickGuard)
    : DataBindingObservableViewModel() {
    /**
     * Backing field for isBulkItem, declared further down. savePickupInfo writes it only when
     * there is exactly one rental, so in every other case it keeps false.
     */
    private var _isBulkItem = false
    /**
     * Assigned only in savePickupInfo. Readers check ::confirmationInfo.isInitialized first,
     * because reading a lateinit property before assignment throws.
     */
    private lateinit var confirmationInfo: PickupRequestConfirmationInfo

    private var _pickupDate = ""
    @set:Bindable
    var pickupDate: String
        get() = _pickupDate
        set(pickupDate) {
            // Every bindable setter in this class follows this pattern. The backing field changes
            // only when the value differs, but notifyPropertyChanged runs on every assignment.
            // Assigning the same string again still makes bound views refresh.
            if(_pickupDate != pickupDate) {
                _pickupDate = pickupDate
            }
            notifyPropertyChanged(BR.pickupDate)
        }

    private var _pickupTime = ""
    @set:Bindable
    var pickupTime: String
        get() = _pickupTime
        set(pickupTime) {
            if(_pickupTime != pickupTime) {
                _pickupTime = pickupTime
            }
            notifyPropertyChanged(BR.pickupTime)
        }

    private var _estimatedCost = ""
    @set:Bindable
    var estimatedCost: String
        get() = _estimatedCost
        set(estimatedCost) {
            if(_estimatedCost != estimatedCost) {
                _estimatedCost = estimatedCost
            }
            notifyPropertyChanged(BR.estimatedCost)
        }

    private var _locationName = ""
    @set:Bindable
    var locationName: String
        get() = _locationName
        set(locationName) {
            if(_locationName != locationName) {
                _locationName = locationName
            }
            notifyPropertyChanged(BR.locationName)
        }

    private var _locationAddress = ""
    @set:Bindable
    var locationAddress: String
        get() = _locationAddress
        set(locationAddress) {
            if(_locationAddress != locationAddress) {
                _locationAddress = locationAddress
            }
            notifyPropertyChanged(BR.locationAddress)
        }

    private var _locationAddress2 = ""
    @set:Bindable
    var locationAddress2: String
        get() = _locationAddress2
        set(locationAddress2) {
            if(_locationAddress2 != locationAddress2) {
                _locationAddress2 = locationAddress2
            }
            notifyPropertyChanged(BR.locationAddress2)
        }

    private var _locationCity = ""
    @set:Bindable
    var locationCity: String
        get() = _locationCity
        set(locationCity) {
            if(_locationCity != locationCity) {
                _locationCity = locationCity
            }
            notifyPropertyChanged(BR.locationCity)
        }

    private var _locationState = ""
    @set:Bindable
    var locationState: String
        get() = _locationState
        set(locationState) {
            if(_locationState != locationState) {
                _locationState = locationState
            }
            notifyPropertyChanged(BR.locationState)
        }

    private var _locationZip = ""
    @set:Bindable
    var locationZip: String
        get() = _locationZip
        set(locationZip) {
            if(_locationZip != locationZip) {
                _locationZip = locationZip
            }
            notifyPropertyChanged(BR.locationZip)
        }

    private var _contactName = ""
    @set:Bindable
    var contactName: String
        get() = _contactName
        set(contactName) {
            if(_contactName != contactName) {
                _contactName = contactName
            }
            notifyPropertyChanged(BR.contactName)
        }

    private var _contactEmail = ""
    @set:Bindable
    var contactEmail: String
        get() = _contactEmail
        set(contactEmail) {
            if(_contactEmail != contactEmail) {
                _contactEmail = contactEmail
            }
            // Email row visibility is recomputed from the incoming value on every assignment,
            // before the email change is announced. An empty email such as "" yields View.GONE and
            // hides the row.
            emailVisibility = getEmailVisibilityByValue(contactEmail)
            notifyPropertyChanged(BR.contactEmail)
        }

    /**
     * Returns one of the View visibility constants, not a Boolean. Any non-empty string, even a
     * single space, counts as visible.
     */
    private fun getEmailVisibilityByValue(value: String) =
            if(value.isNotEmpty()) View.VISIBLE else View.GONE


    private var _contactPhone = ""
    @set:Bindable
    var contactPhone: String
        get() = _contactPhone
        set(contactPhone) {
            if(_contactPhone != contactPhone) {
                _contactPhone = contactPhone
            }
            notifyPropertyChanged(BR.contactPhone)
        }

    // Any non-empty additional info field also reveals the section title.
    private fun getAdditionalInfoVisibilityByValue(value: String): Int {
        // Only this branch writes additionalInfoTitleVisibility. An empty value hides its own row
        // but never hides the title again. For example, if equipmentLocation is "Gate B" and
        // instructions is "", the title is VISIBLE, the location row is VISIBLE and the
        // instructions row is GONE.
        return if (value.isNotEmpty()){
            additionalInfoTitleVisibility = View.VISIBLE
            View.VISIBLE
        }
        else
            View.GONE

    }

    /**
     * Starts hidden. In the shown code it only ever changes to VISIBLE, through
     * getAdditionalInfoVisibilityByValue.
     */
    private var _additionalInfoTitleVisibility = View.GONE
    @set:Bindable
    var additionalInfoTitleVisibility: Int
        get() = _additionalInfoTitleVisibility
        set(visibility) {
            if(_additionalInfoTitleVisibility != visibility) {
                _additionalInfoTitleVisibility = visibility
            }
            notifyPropertyChanged(BR.additionalInfoTitleVisibility)
        }

    /**
     * Starts hidden. The contactEmail setter is the only code here that changes it.
     */
    private var _emailVisibility = View.GONE
    @set:Bindable
    var emailVisibility: Int
        get() = _emailVisibility
        set(visibility) {
            if(_emailVisibility != visibility) {
                _emailVisibility = visibility
            }
            notifyPropertyChanged(BR.emailVisibility)
        }


    private var _instructions = ""
    @set:Bindable
    var instructions: String
        get() = _instructions
        set(instructions) {
            if(_instructions != instructions) {
                _instructions = instructions
            }
            // Instructions, equipment location, key location and access times all use the same
            // helper. Each has its own row visibility, and all four share the section title.
            instructionsVisibility = getAdditionalInfoVisibilityByValue(instructions)
            notifyPropertyChanged(BR.instructions)
        }

    private var _instructionsVisibility = View.GONE
    @set:Bindable
    var instructionsVisibility: Int
        get() = _instructionsVisibility
        set(instructionsVisibility) {
            if(_instructionsVisibility != instructionsVisibility) {
                _instructionsVisibility = instructionsVisibility
            }
            notifyPropertyChanged(BR.instructionsVisibility)
        }
    private var _equipmentLocation = ""
    @set:Bindable
    var equipmentLocation: String
        get() = _equipmentLocation
        set(equipmentLocation) {
            if(_equipmentLocation != equipmentLocation) {
                _equipmentLocation = equipmentLocation
            }
            equipmentLocationVisibility = getAdditionalInfoVisibilityByValue(equipmentLocation)
            notifyPropertyChanged(BR.equipmentLocation)
        }

    private var _equipmentLocationVisibility = View.GONE
    @set:Bindable
    var equipmentLocationVisibility: Int
        get() = _equipmentLocationVisibility
        set(equipmentLocationVisibility) {
            if(_equipmentLocationVisibility != equipmentLocationVisibility) {
                _equipmentLocationVisibility = equipmentLocationVisibility
            }
            notifyPropertyChanged(BR.equipmentLocationVisibility)
        }
    private var _equipmentKeyLocation = ""
    @set:Bindable
    var equipmentKeyLocation: String
        get() = _equipmentKeyLocation
        set(equipmentKeyLocation) {
            if(_equipmentKeyLocation != equipmentKeyLocation) {
                _equipmentKeyLocation = equipmentKeyLocation
            }
            equipmentKeyLocationVisibility = getAdditionalInfoVisibilityByValue(equipmentKeyLocation)
            notifyPropertyChanged(BR.equipmentKeyLocation)
        }

    private var _equipmentKeyLocationVisibility = View.GONE
    @set:Bindable
    var equipmentKeyLocationVisibility: Int
        get() = _equipmentKeyLocationVisibility
        set(equipmentKeyLocationVisibility) {
            if(_equipmentKeyLocationVisibility != equipmentKeyLocationVisibility) {
                _equipmentKeyLocationVisibility = equipmentKeyLocationVisibility
            }
            notifyPropertyChanged(BR.equipmentKeyLocationVisibility)
        }

    private var _accessTimes = ""
    @set:Bindable
    var accessTimes: String
        get() = _accessTimes
        set(accessTimes) {
            if(_accessTimes != accessTimes) {
                _accessTimes = accessTimes
            }
            accessTimesVisibility = getAdditionalInfoVisibilityByValue(accessTimes)
            notifyPropertyChanged(BR.accessTimes)
        }

    private var _accessTimesVisibility = View.GONE
    @set:Bindable
    var accessTimesVisibility: Int
        get() = _accessTimesVisibility
        set(accessTimesVisibility) {
            if(_accessTimesVisibility != accessTimesVisibility) {
                _accessTimesVisibility = accessTimesVisibility
            }
            notifyPropertyChanged(BR.accessTimesVisibility)
        }

    private var _confirmationId = ""
    @set:Bindable
    var confirmationId: String
        get() = textProvider.getConfirmationNumberText(_confirmationId)
        set(confirmationId) {
            if(_confirmationId != confirmationId) {
                _confirmationId = confirmationId
            }
            notifyPropertyChanged(BR.confirmationId)
        }

    /**
     * Kotlin names the accessors of an "is"-prefixed property isBulkItem() and setBulkItem() by
     * default. These JvmName annotations make them getIsBulkItem and setIsBulkItem instead.
     */
    @get:JvmName("getIsBulkItem")
    @set:JvmName("setIsBulkItem")
    @set:Bindable
    var isBulkItem: Boolean
        get() = _isBulkItem
        set(isBulkItem) {
            if(_isBulkItem != isBulkItem) {
                _isBulkItem = isBulkItem
            }
            notifyPropertyChanged(BR.isBulkItem)
        }

    private var _quantityToPickup = ""
    @set:Bindable
    var quantityToPickup: String
        get() = _quantityToPickup
        set(quantityToPickup) {
            if(_quantityToPickup != quantityToPickup) {
                _quantityToPickup = quantityToPickup
            }
            notifyPropertyChanged(BR.quantityToPickup)
        }

    /**
     * Defaults to true. savePickupInfo sets it false when the pickup is today, so the time row is
     * shown only for later pickups.
     */
    private var _isTimeVisible = true
    @get:JvmName("getIsTimeVisible")
    @set:JvmName("setIsTimeVisible")
    @set:Bindable
    var isTimeVisible: Boolean
        get() = _isTimeVisible
        set(isTimeVisible) {
            if(_isTimeVisible != isTimeVisible) {
                _isTimeVisible = isTimeVisible
            }
            notifyPropertyChanged(BR.isTimeVisible)
        }

    /**
     * Posted by both onDoneClicked and onRateCompleted, so either action leads to the same close
     * handling.
     */
    val closeEvent = SingleLiveEvent<Unit>()
    fun onDoneClicked() {
        // The analytics log and the close event run only inside the guard's callback, never
        // directly from the click.
        doubleClickGuard.preventDoubleClick {
            doOnDoneClicked()
        }
    }

    private fun doOnDoneClicked(){
        // Logs the event before posting the close, so the log call is made before anything closes
        // the screen.
        analyticsHelper.logEvent(AnalyticsEvent.RETURN_CONFIRMED.eventName)
        closeEvent.postValue(Unit)
    }

    /**
     * Single-item and multi-item headers are told apart by which event fires. The single event
     * carries the item together with the quantity label text, and the multi event carries the
     * rental count.
     */
    val singleItemHeaderInfoEvent = SingleLiveEvent<Pair<ScheduledPickupItem, String>>()
    val shareDataEvent = SingleLiveEvent<String>()
    val multiItemsHeaderInfoEvent = SingleLiveEvent<Int>()
    /**
     * Exactly one rental takes the single-item path. Zero or several rentals take the multi-item
     * path. With 3 rentals, multiItemsHeaderInfoEvent gets 3, and isBulkItem and quantityToPickup
     * keep their previous values.
     */
    fun savePickupInfo(confirmationInfo: PickupRequestConfirmationInfo) {
        this.confirmationInfo = confirmationInfo
        if (confirmationInfo.rentals.size == 1) {
            // Each rental is treated as a ScheduledPickupItem. The as cast throws
            // ClassCastException for any other type.
            val item  = confirmationInfo.rentals.first() as ScheduledPickupItem
            singleItemHeaderInfoEvent.postValue(Pair(item, textProvider.quantityOnRentLabelText))
            isBulkItem = item.isBulkItem
            quantityToPickup = item.quantity.toString()
        }else{
            multiItemsHeaderInfoEvent.postValue(confirmationInfo.rentals.size)
        }
        // For example, isPickupToday true gives isTimeVisible false, which hides the time.
        isTimeVisible = !confirmationInfo.isPickupToday
        confirmationId = confirmationInfo.confirmationNumber
        locationName = confirmationInfo.contactInfo.pickupAddressName
        locationAddress = confirmationInfo.contactInfo.pickupAddress1
        locationAddress2 = confirmationInfo.contactInfo.pickupAddress2
        locationCity = confirmationInfo.contactInfo.pickupCity
        // Goes through the state-name lookup instead of assigning the raw code directly, so the
        // screen shows a full state name where one is found.
        setLocationStateName(confirmationInfo.contactInfo.pickupState)
        locationZip = confirmationInfo.contactInfo.pickupZip

        // The on-screen contact name receives the provider's "you" label. The share text instead
        // calls getContactName() with no argument.
        contactName = confirmationInfo.contactPerson.getContactName(textProvider.getYouLabel())
        contactEmail = confirmationInfo.contactPerson.contactPerson.email
        contactPhone = confirmationInfo.contactPerson.contactPerson.phoneFormatted()

        pickupDate = confirmationInfo.pickupDate
        // Joins the time and its abbreviation with one space. For example, "10:00" and "AM" give
        // "10:00 AM". If the abbreviation is empty, the result ends with a trailing space.
        pickupTime = "%s %s".format(confirmationInfo.pickupTime, confirmationInfo.pickupTimeAbbreviation )
        estimatedCost = confirmationInfo.estimatedCost
        // These four assignments run through setters that also update their own row visibility and
        // may reveal the additional-info title.
        equipmentLocation = confirmationInfo.equipmentLocation
        equipmentKeyLocation = confirmationInfo.equipmentKeyLocation
        accessTimes = confirmationInfo.accessTimes
        instructions = confirmationInfo.instructions
    }

    private fun setLocationStateName(pickupState: String) {
        // createStateFromString can return null. In that case the raw pickupState string is shown
        // unchanged; otherwise its stateName is used.
        val state = createStateFromString(pickupState)
        locationState = state?.stateName ?: pickupState
    }

    /**
     * Builds four section bodies (items, location, contact, additional info) and hands them to
     * getSharePickupData. If savePickupInfo has not run, nothing is built and nothing is posted.
     */
    fun handleShareButtonClicked() {
        val itemsBuilder = StringBuilder()
        val locationBuilder = StringBuilder()
        val contactBuilder = StringBuilder()
        val additionalInfoBuilder = StringBuilder()
        if (::confirmationInfo.isInitialized){
            val pickupConfirmationId = confirmationInfo.confirmationNumber
            val pickupContractId = confirmationInfo.contractId
            val pickupDate = confirmationInfo.pickupDate
            // Only the raw pickup time is shared. Unlike the on-screen pickupTime, no abbreviation
            // is appended.
            val pickupTime = confirmationInfo.pickupTime
            val state = createStateFromString(confirmationInfo.contactInfo.pickupState)
            val pickupState = state?.stateName ?: confirmationInfo.contactInfo.pickupState

            // Each rental adds its name at list level 1 and its id line at level 2. A quantity
            // line at level 2 is added only for bulk items. As in savePickupInfo, every rental
            // must be a ScheduledPickupItem.
            confirmationInfo.rentals.map { it as ScheduledPickupItem }.forEach {
                itemsBuilder.append(it.name.addListLevel(1)).append(textProvider.getIdLabelText(it.equipmentItemId).addListLevel(2, false))
                if (it.isBulkItem){
                    itemsBuilder.append(textProvider.getQuantityLabelText(it.quantity.toString()).addListLevel(2, false))
                }
            }

            // The address name and the second address line are skipped when empty. The first
            // address line, city, state and zip are always appended, even if empty.
            if (confirmationInfo.contactInfo.pickupAddressName.isNotEmpty()) {
                locationBuilder.append(confirmationInfo.contactInfo.pickupAddressName.addListLevel(1))
            }

            locationBuilder.append(confirmationInfo.contactInfo.pickupAddress1.addListLevel(1))
            if (confirmationInfo.contactInfo.pickupAddress2.isNotEmpty()) {
                locationBuilder.append(confirmationInfo.contactInfo.pickupAddress2.addListLevel(1))
            }

            locationBuilder.append(confirmationInfo.contactInfo.pickupCity.addListLevel(1))
                    .append(pickupState.addListLevel(1))
                    .append(confirmationInfo.contactInfo.pickupZip.addListLevel(1))

            // Email is optional, but the contact name and formatted phone are always appended.
            contactBuilder.append(confirmationInfo.contactPerson.getContactName().addListLevel(1))
            if (confirmationInfo.contactPerson.contactPerson.email.isNotEmpty()){
                contactBuilder.append(confirmationInfo.contactPerson.contactPerson.email.addListLevel(1))
            }
            contactBuilder.append(confirmationInfo.contactPerson.contactPerson.phoneFormatted().addListLevel(1))

            // Only non-empty extra fields are added. The additional-info section stays empty when
            // all four fields are empty, and getSharePickupData then omits it.
            if (confirmationInfo.equipmentLocation.isNotEmpty())
                additionalInfoBuilder.append(confirmationInfo.equipmentLocation.addListLevel(1))
            if (confirmationInfo.equipmentKeyLocation.isNotEmpty())
                additionalInfoBuilder.append(confirmationInfo.equipmentKeyLocation.addListLevel(1))
            if (confirmationInfo.accessTimes.isNotEmpty())
                additionalInfoBuilder.append(confirmationInfo.accessTimes.addListLevel(1))
            if (confirmationInfo.instructions.isNotEmpty())
                additionalInfoBuilder.append(confirmationInfo.instructions.addListLevel(1))
            shareDataEvent.postValue(getSharePickupData(pickupConfirmationId, pickupContractId, pickupDate, pickupTime,
                    itemsBuilder.toString(), locationBuilder.toString(), contactBuilder.toString(), additionalInfoBuilder.toString()))
        }
    }

    /**
     * Turns the already-built section bodies into one string. Each provider call wraps a body in
     * its heading, at list level 0. The first line passes true as the second addListLevel
     * argument, and the others use the default. Confirmation number, contract, date, time,
     * equipment, location and contact are always present. The instructions section is added only
     * when some additional info exists.
     */
    private fun getSharePickupData(pickupConfirmationId: String,
                                   pickupContractId: String,
                                   pickupDate: String,
                                   pickupTime: String,
                                   pickupReturningList: String,
                                   pickupLocation: String,
                                   pickupContact: String,
                                   pickupAdditionalInfo: String
    ): String {
        val builder = StringBuilder(textProvider.getShareDataConfirmationNumberText(pickupConfirmationId).addListLevel(0, true))
        builder.append(textProvider.getShareDataPickupContractNumberText(pickupContractId).addListLevel(0))
        builder.append(textProvider.getShareDataPickupDateText(pickupDate).addListLevel(0))
        builder.append(textProvider.getShareDataPickupTimeText(pickupTime).addListLevel(0))
        builder.append(textProvider.getShareDataPickupEquipmentReturningText(pickupReturningList).addListLevel(0))
        builder.append(textProvider.getShareDataPickupLocationText(pickupLocation).addListLevel(0))
        builder.append(textProvider.getShareDataPickupContactText(pickupContact).addListLevel(0))
        if (pickupAdditionalInfo.isNotEmpty()) {
            builder.append(textProvider.getShareDataPickupInstructionsText(pickupAdditionalInfo).addListLevel(0))
        }
        return builder.toString()
    }

    /**
     * Closes directly. There is no analytics call and no double-click guard here, unlike
     * onDoneClicked.
     */
    fun onRateCompleted() {
        closeEvent.postValue(Unit)
    }

    val itemsScheduledClickedEvent = SingleLiveEvent<SelectedItemsData>()
    /**
     * Posts the stored rentals wrapped in SelectedItemsData. Before savePickupInfo has run, a
     * click does nothing.
     */
    fun onSelectedItemsClicked() {
        if(::confirmationInfo.isInitialized){
            itemsScheduledClickedEvent.postValue(SelectedItemsData(confirmationInfo.rentals as List<ScheduledPickupItem>))
        }
    }

}
