/*
 * Callbacks for a leniency item click by position and for finished move and fade animations.
 */
package com.elterel.unitedrentals.ratecalendar

interface LeniencyAction {
    fun onLeniencyClicked(position: Int)
    fun onMoveAnimDone()
    fun onFadeAnimDone()
}
