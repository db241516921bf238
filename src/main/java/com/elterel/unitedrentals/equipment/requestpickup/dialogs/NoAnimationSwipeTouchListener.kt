/*
 * Turns touch events on a view into four swipe callbacks that subclasses override. Each event goes
 * to a GestureDetector whose inner listener, on a fling, compares horizontal and vertical travel.
 * It takes the larger axis and fires the matching callback only when both distance and speed pass
 * the thresholds. The view's click is also performed on release.
 */
package com.elterel.unitedrentals.equipment.requestpickup.dialogs

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

open  class NoAnimationSwipeTouchListener (ctx: Context?) : View.OnTouchListener {
    private val gestureDetector: GestureDetector

    init {
        gestureDetector = GestureDetector(ctx, GestureListener())
    }

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // On ACTION_UP the view's click runs before the detector sees the event; the listener's
        // return value is the detector's.
        if (event.action == MotionEvent.ACTION_UP) v?.performClick()
        return gestureDetector.onTouchEvent(event)
    }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        /**
         * Claiming the down event makes onTouch return true for it, so the view keeps receiving
         * the move and up events a fling is built from.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
        ): Boolean {
            var result = false
            try {
                // A missing start event counts as coordinate 0. Example: start (10,50) and end
                // (200,80) give diffX 190 and diffY 30, so the horizontal branch is taken.
                val diffY = e2.y - (e1?.y ?: 0f)
                val diffX = e2.x - (e1?.x ?: 0f)
                if (abs(diffX) > abs(diffY)) {
                    if (horizontalSwipe(diffX, velocityX)) {
                        result = true
                    }
                } else {
                    result = verticalSwipe(diffY, velocityY)
                }
            } catch (ignored: Exception) { }
            return result
        }

        private fun verticalSwipe(diffY: Float, velocityY: Float) : Boolean {

            if (abs(diffY) > SWIPE_THRESHOLD && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffY > 0) {
                    onSwipeBottom()
                } else {
                    onSwipeTop()
                }
                return true
            }
            return false
        }

        private fun horizontalSwipe(diffX: Float, velocityX: Float) : Boolean {

            if (abs(diffX) > SWIPE_THRESHOLD && abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffX > 0) {
                    onSwipeRight()
                } else {
                    onSwipeLeft()
                }
                return true
            }
            return false

        }
    }

    open fun onSwipeRight() {}

    open fun onSwipeLeft() {}

    open fun onSwipeTop() {}

    open fun onSwipeBottom() {}

    companion object {
        private const val SWIPE_THRESHOLD = 100
        private const val SWIPE_VELOCITY_THRESHOLD = 100
    }
}
