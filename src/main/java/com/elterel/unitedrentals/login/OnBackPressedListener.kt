package com.elterel.unitedrentals.login

/**
 * Interface used to handle the back button being pressed in multiple nested components.
 */
interface OnBackPressedListener {
    /**
     * When the back button is pressed, components may call this method to do an action.
     * @return True if the handler consumed the back press action, false if not.
     */
    fun onBackPressed(): Boolean
}
