/*
 * Gives every subclass fragment an enter transition inflated from the slide_right transition
 * resource, set in onCreate after the base class runs.
 */
package com.elterel.unitedrentals.base

import android.os.Bundle
import androidx.transition.TransitionInflater
import com.elterel.unitedrentals.R

abstract class AnimatedFragment : BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = TransitionInflater.from(requireContext())
        enterTransition = inflater.inflateTransition(R.transition.slide_right)
    }
}
