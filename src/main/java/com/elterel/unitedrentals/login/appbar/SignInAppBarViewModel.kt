/*
 * Holds app bar state and click events for sign-in screens as an abstract view model that data
 * binding can observe. Both button labels are read once from the AppBarTextProvider at
 * construction. The visibility flags notify bindings only when their value actually changes. Each
 * click handler posts Unit to its matching SingleLiveEvent, which the screen observes.
 */
package com.elterel.unitedrentals.login.appbar

import androidx.databinding.Bindable
import com.elterel.unitedrentals.base.DataBindingObservableViewModel
import com.elterel.unitedrentals.base.SingleLiveEvent

abstract class SignInAppBarViewModel(provider: AppBarTextProvider) : DataBindingObservableViewModel() {

    internal val environmentalPickerLiveEvent = SingleLiveEvent<Unit>()
    internal val devSettingLiveEvent = SingleLiveEvent<Unit>()
    internal val textButtonLiveEvent = SingleLiveEvent<Unit>()
    internal val leftTextButtonLiveEvent = SingleLiveEvent<Unit>()
    internal val helpButtonLiveEvent = SingleLiveEvent<Unit>()

    // The numbers passed to notifyPropertyChanged are generated data binding ids
    @get:Bindable
    var textButton: String = provider.provideText()
    /**
     * Only this class can change the label, and the notify call keeps bound views up to date.
     */
    private set(value) {
        if (field != value) {
            field = value
            notifyPropertyChanged(42)
        }
    }

    @get:Bindable
    var leftTextButton: String = provider.provideLeftText()
    /**
     * Unlike textButton's setter, this one does not call notifyPropertyChanged.
     */
    private set

    @get:Bindable
    var devButtonVisibility: Boolean = false
    set(value) {
        if (field != value) {
            field = value
            notifyPropertyChanged(10)
        }
    }

    @get:Bindable
    var environmentButtonVisibility: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(17)
            }
        }


    /**
     * Null means no explicit choice has been made; the getter then derives visibility from the
     * label.
     */
    private var textButtonVisibilityValue: Boolean? = null
    @get:Bindable
    var textButtonVisibility: Boolean
        get() = textButtonVisibilityValue ?: textButton.isNotEmpty()
        set(value) {
            // Compares against the nullable backing value, so the first assignment always
            // notifies, even when it equals the derived value (null != false).
            if (textButtonVisibilityValue != value) {
                textButtonVisibilityValue = value
                notifyPropertyChanged(43)
            }
        }

    private var leftTextButtonVisibilityValue: Boolean? = null

    @get:Bindable
    var leftTextButtonVisibility: Boolean
        get() = leftTextButtonVisibilityValue ?: leftTextButton.isNotEmpty()
        set(value) {
            // Same fallback and first-set rule as textButtonVisibility, but based on
            // leftTextButton.
            if (leftTextButtonVisibilityValue != value) {
                leftTextButtonVisibilityValue = value
                notifyPropertyChanged(26)
            }
        }

    fun onEnvironmentalPickerClicked() {
        // postValue is LiveData's thread-safe post: observers receive the value on the main
        // thread, after this call has returned.
        environmentalPickerLiveEvent.postValue(Unit)
    }

    fun onDevSettingsClicked() {
        devSettingLiveEvent.postValue(Unit)
    }
    fun onTextButtonClicked() {
        textButtonLiveEvent.postValue(Unit)
    }

    fun onLeftTextButtonClicked() {
        leftTextButtonLiveEvent.postValue(Unit)
    }

    fun onHelpButtonClicked(){
        helpButtonLiveEvent.postValue(Unit)

    }
}
