package com.elterel.unitedrentals.util.compose

/**
 * Navigation helper class offering a stack-based navigation.
 */
abstract class BaseNavigationHelper<T : BaseScreenInfo> {

    /**
     * A stack containing information about the currently navigated screens.
     */
    protected var stack: ArrayDeque<T> = ArrayDeque()

    /**
     * Abstract property defining the starting screen when initializing the navigation.
     */
    protected abstract val startingScreenInfo: T

    /**
     * Initialize the navigation stack with the [startingScreenInfo].
     * This should be called as the first thing.
     *
     * @return T the starting screen info.
     */
    fun init(): T {
        // Clearing first means repeated init calls leave exactly one entry, the starting screen.
        stack.clear()
        return addLast(startingScreenInfo)
    }

    /**
     * Add a new screen info to the stack.
     *
     * @param element the [BaseScreenInfo] to be navigated to.
     */
    protected fun addLast(element: T): T {
        stack.addLast(element)
        return element
    }

    /**
     * Removes the last screen from the stack when navigating back.
     *
     * @return T (could be null) the [BaseScreenInfo] to be navigated back to.
     */
    open fun onBack(): T? {
        if (stack.isEmpty()) {
            return null
        }

        // Drops the current screen; the new last entry is the screen to show.
        stack.removeLast()

        // Null here means the starting screen was just popped, so nothing is left to return to.
        return if (stack.isEmpty()) {
            null
        } else {
            stack.last()
        }
    }
}
