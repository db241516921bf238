/*
 * Contract for tracking string keys that are each either selected or not.
 */
package com.elterel.unitedrentals.main

interface ButtonController {
    fun addElement(key: String, state: Boolean = false)
    fun setSelection(key: String)
    fun resetSelectedKeys()
    fun getSelectedKeys() : List<String>

}
