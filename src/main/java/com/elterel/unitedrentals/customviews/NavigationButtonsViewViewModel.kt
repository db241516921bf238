/*
 * Holds the state behind a row of back, next/submit and cancel buttons that walk through a wizard
 * of numbered steps. initSteps must run first: it stores the ordered activeSteps array and the
 * current step, and every click and step query reads both. Each click moves currentStep to the
 * neighbouring entry of activeSteps and updates the bindable label and back-button flags. It then
 * posts the new step, or a submit or cancel signal, on a SingleLiveEvent field for the host to
 * react to. Once submit has fired, back and cancel are ignored until initSteps or
 * resetSubmitWasClicked clears the flag.
 */
package com.elterel.unitedrentals.customviews

import androidx.databinding.Bindable
import com.elterel.unitedrentals.base.DataBindingObservableViewModel
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.util.DoubleClickGuard

class NavigationButtonsViewViewModel(
    private val textProvider: NavigationButtonsTextProvider,
    private val doubleClickGuard: DoubleClickGuard
) : DataBindingObservableViewModel() {

    // Raw numbers passed to notifyPropertyChanged are the generated binding ids
    @get:JvmName("getIsSubmitActive")
    @set:JvmName("setIsSubmitActive")
    var isSubmitActive: Boolean
        @Bindable get() = _isSubmitActive
        set (value) {
            // Notifies only on a real change, so writing the same value again causes no rebind.
            if (_isSubmitActive != value) {
                _isSubmitActive = value
                notifyPropertyChanged(43)
            }
        }

    var nextButtonText: String
        @Bindable get() = _nextButtonText
        set (value) {
            if (_nextButtonText != value) {
                _nextButtonText = value
                notifyPropertyChanged(62)
            }
        }

    val backButtonText = textProvider.backButtonText

    @get:JvmName("getIsPrevActive")
    @set:JvmName("setIsPrevActive")
    var isPrevActive: Boolean
        @Bindable get() = _isPrevActive && !_prevButtonAlwaysHidden
        set(value) {
            // While hidden, writes are stored without notifying, and the getter reports false.
            if (_prevButtonAlwaysHidden) { _isPrevActive = value; return }
            if (_isPrevActive != value) {
                _isPrevActive = value
                notifyPropertyChanged(40)
            }
        }


    fun setPrevButtonAlwaysHidden(value: Boolean) {
        if (_prevButtonAlwaysHidden != value) {
            _prevButtonAlwaysHidden = value
            // Uses the same id as isPrevActive, so the binding re-reads the combined getter and
            // shows any value stored while hidden.
            notifyPropertyChanged(40)
        }
    }

    private var currentStep = 0

    /**
     * Ordered step numbers the wizard may visit; numbers not listed are skipped. It is lateinit,
     * so any navigation call before initSteps throws.
     */
    private lateinit var activeSteps: IntArray

    val nextClickedEvent = SingleLiveEvent<Int>()
    val prevClickedEvent = SingleLiveEvent<Int>()
    val cancelClickedEvent = SingleLiveEvent<Unit>()
    val submitClickedEvent = SingleLiveEvent<Unit>()

    private var _isPrevActive: Boolean = false
    private var _isSubmitActive: Boolean = false
    /**
     * Starts hidden, so the isPrevActive value set in initSteps shows only once
     * setPrevButtonAlwaysHidden(false) is called.
     */
    private var _prevButtonAlwaysHidden: Boolean = true
    private var _nextButtonText: String = textProvider.nextButtonText

    /**
     * Set when submit fires on the last step; it blocks back and cancel afterwards.
     */
    private var wasSubmitClicked: Boolean = false

    fun initSteps(stepsConfig: Pair<IntArray, Int>) = initSteps(stepsConfig.first, stepsConfig.second)

    fun resetSubmitWasClicked() { this.wasSubmitClicked = false }

    fun initSteps(activeSteps: IntArray, currentStep: Int) {

        this.wasSubmitClicked = false

        this.activeSteps = activeSteps
        this.currentStep = currentStep

        nextButtonText = getNextButtonText(currentStep)
        isPrevActive = !isFirstStep(currentStep)
    }

    private fun setNewStep(step: Int) {
        // -1 means there is no neighbouring step, so currentStep is left unchanged.
        if (step != -1) currentStep = step
    }

    private fun setNextStep() {
        val nextStep = getMinActiveStep(currentStep)
        setNewStep(nextStep)
    }

    private fun setPrevStep() {
        val nextStep = getMaxActiveStep(currentStep)
        setNewStep(nextStep)
    }

    /**
     * When -1 is not an entry, indexOf misses, so this returns the last entry; getFirstStep
     * returns the first entry the same way.
     */
    fun getLastStep(): Int = getMaxActiveStep(-1)

    fun getFirstStep(): Int = getMinActiveStep(-1)

    /**
     * Returns the entry before max; with [0, 2, 5], 5 gives 2, 0 gives -1, and a value missing
     * from the array gives 5.
     */
    private fun getMaxActiveStep(max: Int): Int {
        val index = activeSteps.indexOf(max)
        return when {
            index == -1 -> activeSteps.last()
            index == 0 -> -1
            else -> activeSteps[index - 1]
        }
    }

    /**
     * Returns the entry after min; with [0, 2, 5], 0 gives 2, 5 gives -1, and a missing value
     * gives 0. An empty array throws from first().
     */
    private fun getMinActiveStep(min: Int): Int {
        val index = activeSteps.indexOf(min)
        return when {
            index == -1 -> activeSteps.first()
            activeSteps.size > index + 1 -> activeSteps[index + 1]
            else -> -1
        }
    }

    private fun isLastStep(step: Int): Boolean {
        val index = activeSteps.indexOf(step)
        // A step missing from the array gives index -1, which matches only when the array is
        // empty.
        return index == activeSteps.size - 1
    }

    private fun isFirstStep(step: Int) = activeSteps.indexOf(step) == 0

    fun onNextClicked() {
        // Only this path goes through doubleClickGuard; onNextClickedSkippingSteps and
        // onPrevClicked run directly.
        doubleClickGuard.preventDoubleClick { doOnNextClicked() }
    }

    private fun doOnNextClicked() {
        // On the last step the next button acts as submit, and currentStep stays where it is.
        if (isLastStep(currentStep)) {
            wasSubmitClicked = true
            submitClickedEvent.postValue(Unit)
        } else {
            setNextStep()
            nextButtonText = getNextButtonText(currentStep)
            isPrevActive = true
            nextClickedEvent.postValue(currentStep)
        }
    }

    fun onNextClickedSkippingSteps(stepsToSkip: Int) {
        var newStep = currentStep
        // The range is inclusive, so stepsToSkip + 1 moves happen: from 0 in [0, 2, 5] with
        // stepsToSkip 1 it lands on 5. If any move runs past the end, nothing changes and no event
        // posts.
        for(i in 0..stepsToSkip) {
            newStep = getMinActiveStep(newStep)
            if (newStep == -1)
                return
        }
        setNewStep(newStep)
        nextButtonText = getNextButtonText(currentStep)
        isPrevActive = true
        nextClickedEvent.postValue(currentStep)
    }

    fun onPrevClicked() {
        if (isFirstStep(currentStep)) return
        if (wasSubmitClicked) return

        // Moves to the previous active entry, then hides back again if that entry is the first.
        setPrevStep()
        nextButtonText = getNextButtonText(currentStep)
        isPrevActive = !isFirstStep(currentStep)
        prevClickedEvent.postValue(currentStep)
    }

    fun onCancelClicked() {
        if (wasSubmitClicked) return
        cancelClickedEvent.postValue(Unit)
    }

    fun onPickupTodayClicked() {
        nextButtonText = getNextButtonText(currentStep)
    }

    private fun getNextButtonText(step: Int) : String {
        // The label switches to the submit text only on the last active step.
        return if (isLastStep(step)) textProvider.submitButtonText else textProvider.nextButtonText
    }

    var areButtonsVisible: Boolean
        @Bindable get() = _areButtonsVisible
        set(value) {
            if (_areButtonsVisible != value) {
                _areButtonsVisible = value
                notifyPropertyChanged(5)
            }
        }

    private var _areButtonsVisible: Boolean = true
}
