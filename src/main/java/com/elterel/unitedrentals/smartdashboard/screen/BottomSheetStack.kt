package com.elterel.unitedrentals.smartdashboard.screen

/**
 * BottomSheetStack
 *
 * Manages a stack of bottom sheet navigation data
 */
data class BottomSheetStack(
    private val items: List<BottomSheetNavigationData> = emptyList(),
) {
    /**
     * Pushes a new bottom sheet navigation data onto the stack
     */
    fun push(data: BottomSheetNavigationData): BottomSheetStack = copy(items = items + data)

    /**
     * Pops the last item from the stack and returns the updated stack
     */
    fun pop(): BottomSheetStack = copy(items = items.dropLast(1))

    /**
     * Gets the last item in the stack without removing it
     */
    fun peek(): BottomSheetNavigationData? = items.lastOrNull()

    /**
     * Checks if the stack is empty
     */
    fun isEmpty(): Boolean = items.isEmpty()

    /**
     * Gets the number of items in the stack
     */
    fun count(): Int = items.size

    /**
     * Clears all items from the stack
     */
    fun clear(): BottomSheetStack = copy(items = emptyList())

    /**
     * create() is the same as the default constructor. push, pop and clear return new stacks and
     * leave this one unchanged, so callers must keep the result. Popping an empty stack yields an
     * empty stack, and peek on it returns null.
     */
    companion object {
        /**
         * Creates an empty bottom sheet stack
         */
        fun create(): BottomSheetStack = BottomSheetStack()
    }
}
