/*
 * Declares a contract whose only member is an integer view identifier.
 */
package com.elterel.unitedrentals.urshared.ui.base.view.list

interface ViewData {
    val viewId: Int
}
