/*
 * Lets a ViewModel serve as a Data Binding Observable by keeping bound callbacks in one
 * PropertyChangeRegistry; subclasses call notifyChange or notifyPropertyChanged after changing
 * bindable state so bindings re-read it.
 */
package com.elterel.unitedrentals.base

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.ViewModel

/**
 * An [androidx.lifecycle.ViewModel] that is also Observable for Data Binding purposes.
 */
open class DataBindingObservableViewModel: ViewModel(), Observable {

    private val callbacks: PropertyChangeRegistry = PropertyChangeRegistry()

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.remove(callback)
    }

    /**
     * Field id 0 is the Data Binding id for all properties, so every bound property refreshes.
     */
    fun notifyChange() {
        callbacks.notifyCallbacks(this, 0, null)
    }

    fun notifyPropertyChanged(fieldId: Int) {
        callbacks.notifyCallbacks(this, fieldId, null)
    }
}
