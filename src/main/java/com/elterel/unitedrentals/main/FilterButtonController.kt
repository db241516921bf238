/*
 * Keeps an on/off state per key, toggles keys that are already known, and reports which keys are
 * on.
 */
package com.elterel.unitedrentals.main

class FilterButtonController : ButtonController {
    private val map = mutableMapOf<String, Boolean>()

    override fun addElement(key: String, state: Boolean) {
        map[key] = state
    }

    override fun setSelection(key: String) {
        // Keys that were never added through addElement are ignored here, not inserted.
        if(map.containsKey(key)) {
            val value = map[key]
            if(value!= null){
                map[key] = !value
            }
        }
    }

    override fun resetSelectedKeys() {
        map.keys.forEach{
            map[it] = false
        }
    }
    override fun getSelectedKeys() : List<String>{
        // Keys come back in insertion order, because mutableMapOf creates a LinkedHashMap.
        return map.filter { it.value }.keys.map { it }
    }
}
