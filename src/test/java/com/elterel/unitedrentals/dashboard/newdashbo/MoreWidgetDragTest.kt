/*
 * Tests the three callbacks for a widget dragged out of the more-widgets list, all sharing the
 * same three state holders. Start marks the widget as dragged and resets the offset and target;
 * end reports a move only when a target slot is set; end and cancel both leave all three states
 * cleared.
 */
package com.elterel.unitedrentals.dashboard.newdashbo

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Dragging a widget from "more widgets" into the active list (edit dashboard). */
class MoreWidgetDragTest {
    /**
     * The offset and target start out non-empty so the test can see that start resets them.
     */
    private val draggedItem = mutableStateOf<DashboardComponent?>(null)
    private val offset = mutableStateOf(Offset(3f, 40f))
    private val target = mutableStateOf<Int?>(2)
    private val moves = mutableListOf<Pair<DashboardComponent, Int>>()
    private val widget = DashboardComponent.ALERTS

    /**
     * The pointer position passed to start is not kept: the offset reads zero afterwards.
     */
    private fun start() = MoreDragStartAction(widget, draggedItem, offset, target).invoke(Offset(9f, 9f))

    private fun assertCleared() {
        assertNull(draggedItem.value)
        assertEquals(Offset.Zero, offset.value)
        assertNull(target.value)
    }

    @Test
    fun releaseOverAnActiveSlotMovesTheWidgetThere() {
        start()
        assertEquals(widget, draggedItem.value)
        assertEquals(Offset.Zero, offset.value)
        assertNull(target.value)

        target.value = 1
        MoreDragEndAction(widget, { w, i -> moves += w to i }, target, draggedItem, offset).invoke()

        assertEquals(listOf(widget to 1), moves)
        assertCleared()
    }

    @Test
    fun releaseWithoutSlotOrCancelMovesNothing() {
        start()
        // Start left the target null, so ending here records no move.
        MoreDragEndAction(widget, { w, i -> moves += w to i }, target, draggedItem, offset).invoke()
        assertCleared()

        start()
        target.value = 0
        MoreDragCancelAction(draggedItem, offset, target).invoke()
        assertCleared()
        assertTrue(moves.isEmpty())
    }
}
