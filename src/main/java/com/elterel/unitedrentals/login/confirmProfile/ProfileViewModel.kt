/*
 * Base view model for profile forms. It keeps name, surname, phone, email and id, and exposes the
 * editable fields and their error texts as bindable properties. It keeps isSubmitActive equal to
 * whether all three editable fields pass validation. Editing a field through its setter validates
 * it with the error shown and recomputes isSubmitActive. Losing focus on name or surname shows
 * their error without changing the value. Validation rules come from ProfileModel, and an empty or
 * null message counts as valid.
 */
package com.elterel.unitedrentals.login.confirmProfile

import android.view.View

import androidx.databinding.Bindable

import com.elterel.unitedrentals.login.InputAwareObservableViewModel
import com.elterel.unitedrentals.login.shared.ProfileInformationNames

abstract class ProfileViewModel<T : Any>(private val model: ProfileModel)
    : InputAwareObservableViewModel<T>() {

    /**
     * Backing fields are internal so subclasses can write them directly, which skips validation
     * and change notifications.
     */
    internal var _isSubmitActive: Boolean = false
    internal var _name: String = ""
    internal var _surname: String = ""
    internal var _phone: String = ""
    internal var _email: String = ""
    internal var _nameValidationError: String = ""
    internal var _surnameValidationError: String = ""
    internal var _phoneValidationError: String = ""
    internal var _id: String = ""

    @get:Bindable
    var name: String
        get() = _name
        set(value) {
            // The equality check means writing the same text again runs no validation and sends no
            // notification.
            if (_name != value) {
                _name = value
                validateName(value, true)
                this.isSubmitActive = validateAllFields()

                notifyPropertyChanged(27)
            }
        }

    @get:Bindable
    var surname: String
        get() = _surname
        set(value) {
            if (_surname != value) {
                _surname = value
                validateSurname(value, true)
                isSubmitActive = validateAllFields()

                notifyPropertyChanged(40)
            }
        }

    @get:Bindable
    var phone: String
        get() = _phone
        set(value) {
            if (_phone != value) {
                _phone = value
                validatePhone(value, true)
                isSubmitActive = validateAllFields()
                notifyPropertyChanged(33)
            }
        }

    /**
     * JvmName keeps the Java accessor names as getIsSubmitActive and setIsSubmitActive.
     */
    @get:Bindable
    @get:JvmName("getIsSubmitActive")
    @set:JvmName("setIsSubmitActive")
    var isSubmitActive: Boolean
        get() = _isSubmitActive
        set(value) {
            if (_isSubmitActive != value) {
                _isSubmitActive = value
                notifyPropertyChanged(22)
            }
        }

    @get:Bindable
    var nameValidationError: String
        get() = _nameValidationError
        set(value) {
            if (_nameValidationError != value) {
                _nameValidationError = value
                notifyPropertyChanged(28)
            }
        }

    @get:Bindable
    var surnameValidationError: String
        get() = _surnameValidationError
        set(value) {
            if (_surnameValidationError != value) {
                _surnameValidationError = value
                notifyPropertyChanged(41)
            }
        }

    @get:Bindable
    var phoneValidationError: String
        get() = _phoneValidationError
        set(value) {
            if (_phoneValidationError != value) {
                _phoneValidationError = value
                notifyPropertyChanged(34)
            }
        }

    /**
     * Email and id are not bindable and are set without notification or validation.
     */
    fun setEmail(value: String) {
        _email = value
    }

    fun setId(value: String) {
        _id = value
    }

    /**
     * With setErrorMessage false the text is only checked, not shown; validateAllFields relies on
     * that to stay silent.
     */
    protected fun validateName(name: String, setErrorMessage: Boolean = false): Boolean {
        val nameValidationMessage = model.getValidationMessage(name)
        if (setErrorMessage) {
            nameValidationError = nameValidationMessage
        }
        return nameValidationMessage.isNullOrEmpty()
    }

    protected fun validateSurname(name: String, setErrorMessage: Boolean = false): Boolean {
        val surnameValidationMessage = model.getValidationMessage(name)
        if (setErrorMessage) {
            surnameValidationError = surnameValidationMessage
        }
        return surnameValidationMessage.isNullOrEmpty()
    }

    protected fun validatePhone(phone: String, setErrorMessage: Boolean = false): Boolean {
        val phoneValidationMessage = model.validatePhone(phone)
        if (setErrorMessage) {
            // A null phone message is shown as no error.
            phoneValidationError = phoneValidationMessage ?: ""
        }
        return phoneValidationMessage.isNullOrEmpty()
    }

    /**
     * Runs all three checks without showing errors. The infix and does not short-circuit, so every
     * validator is called even after one fails. Example: an empty name makes the first step false,
     * and the result stays false while surname and phone are still validated.
     */
    open fun validateAllFields(): Boolean {
        var validAllFields = true
        validAllFields = validAllFields and validateName(name)
        validAllFields = validAllFields and validateSurname(surname)
        validAllFields = validAllFields and validatePhone(phone)
        return validAllFields
    }

    /**
     * Fires on blur only; gaining focus does nothing.
     */
    val nameFocusChangeListener = View.OnFocusChangeListener { _, isFocus ->
        if (!isFocus) {
            validateName(name, true)
        }
    }

    val surnameFocusChangeListener = View.OnFocusChangeListener { view, isFocus ->
        if (!isFocus) {
            validateSurname(surname, true)
        }
    }

    // The phone field is not validated when it loses focus
    val phoneFocusChangeListener = View.OnFocusChangeListener { _, _ -> }

    /**
     * Fields are written directly rather than through the setters, so no field error text appears.
     * Only isSubmitActive may notify, after all values are in place.
     */
    open fun setProfileNames(profile: ProfileInformationNames) {
        _email = profile.email
        _name = profile.name
        _surname = profile.surname
        _phone = profile.altPhone
        _id = profile.id
        isSubmitActive = validateAllFields()
    }

}
