/*
 * Holds the account form fields as two-way bindable properties and submits them through the model.
 * Each setter writes a private backing field and notifies data binding only when the value
 * changes. onSubmitClicked locks input and calls the inherited loadData, observeModel snapshots
 * the fields into an AccountInformation, and handleModel takes the result, re-enabling input and
 * then either posting the error or firing navigation.
 */
package com.elterel.unitedrentals.login.enterAccountInfo

import androidx.databinding.Bindable

import com.elterel.unitedrentals.BR
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.login.InputAwareObservableViewModel
import com.elterel.unitedrentals.login.shared.AccountInformation

import io.reactivex.rxjava3.core.Observable

class EnterAccountInfoViewModel(private val model: EnterAccountInfoModel) :
    InputAwareObservableViewModel<EnterAccountInfoViewData>() {

    private var _name = ""
    private var _phone = ""
    private var _address = ""
    private var _city = ""
    private var _state = ""
    private var _zip = ""
    private var _country = ""
    /**
     * Starts true and is not changed in this class; onSubmitClicked ignores taps while it is
     * false.
     */
    private var _isSubmitActive = true
    private var _nameValidationError = ""
    private var _phoneValidationError = ""

    /**
     * One-shot signal to move to account selection, posted only after a Success result.
     */
    val navigateToSelectAccountEvent = SingleLiveEvent<Unit>()

    @get:Bindable
    var name: String
        get() = _name
        set(value) {
            // Comparing first means a binding write-back of the same text sends no notification,
            // so two-way binding does not loop.
            if (_name != value) {
                _name = value
                notifyPropertyChanged(BR.name)
            }
        }

    @get:Bindable
    var phone: String
        get() = _phone
        set(value) {
            if (_phone != value) {
                _phone = value
                notifyPropertyChanged(BR.phone)
            }
        }

    @get:Bindable
    var address: String
        get() = _address
        set(value) {
            if (_address != value) {
                _address = value
                notifyPropertyChanged(BR.address)
            }
        }

    @get:Bindable
    var city: String
        get() = _city
        set(value) {
            if (_city != value) {
                _city = value
                notifyPropertyChanged(BR.city)
            }
        }

    @get:Bindable
    var state: String
        get() = _state
        set(value) {
            if (_state != value) {
                _state = value
                notifyPropertyChanged(BR.state)
            }
        }

    @get:Bindable
    var zip: String
        get() = _zip
        set(value) {
            if (_zip != value) {
                _zip = value
                notifyPropertyChanged(BR.zip)
            }
        }

    @get:Bindable
    var country: String
        get() = _country
        set(value) {
            if (_country != value) {
                _country = value
                notifyPropertyChanged(BR.country)
            }
        }

    @get:Bindable
    @get:JvmName("getIsSubmitActive")
    @set:JvmName("setIsSubmitActive")
    var isSubmitActive: Boolean
        get() = _isSubmitActive
        set(value) {
            if (_isSubmitActive != value) {
                _isSubmitActive = value
                notifyPropertyChanged(BR.isSubmitActive)
            }
        }

    @get:Bindable
    var nameValidationError: String
        get() = _nameValidationError
        set(value) {
            if (_nameValidationError != value) {
                _nameValidationError = value
                notifyPropertyChanged(BR.nameValidationError)
            }

        }

    @get:Bindable
    var phoneValidationError: String
        get() = _phoneValidationError
        set(value) {
            if (_phoneValidationError != value) {
                _phoneValidationError = value
                notifyPropertyChanged(BR.phoneValidationError)
            }

        }

    override fun observeModel(): Observable<EnterAccountInfoViewData> {
       // Reads the backing fields at call time, so the request carries what was typed when loading
       // started, with empty strings for untouched fields.
       return model.observeEnterAccountInfo(AccountInformation(
           name =  _name,
           phone =  _phone,
           address = _address,
           city = _city,
           state = _state,
           zip = _zip,
           country = _country
       ))
    }

    override fun onSubmitClicked() {
        // Returns before disabling input, so a blocked tap leaves the form editable.
        if(!isSubmitActive)return
        // Input is locked before loading so fields cannot change mid-request; handleModel unlocks
        // it.
        inputEnabledEvent.postValue(false)
        hideKeyboardEvent.postValue(Unit)
        loadData()
    }

    fun handleModel(viewData: EnterAccountInfoViewData?){
        // Re-enabled for every outcome, including a null viewData, which otherwise does nothing.
        inputEnabledEvent.postValue(true)
        if(viewData is EnterAccountInfoViewData.Error){
            _error.postValue(viewData.data)
        }
        if(viewData is EnterAccountInfoViewData.Success){
            navigate()
        }
    }

    private fun navigate(){
        // The event is posted before the inherited resetData runs.
        navigateToSelectAccountEvent.postValue(Unit)
        resetData()
    }

}
