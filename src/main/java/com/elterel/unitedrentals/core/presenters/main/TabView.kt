/*
 * Every tab view must supply parentTab; getTab returns null unless overridden.
 */
package com.elterel.unitedrentals.core.presenters.main

interface TabView {
    val parentTab: Tab

    fun getTab(): Tab? {
        return null
    }
}
