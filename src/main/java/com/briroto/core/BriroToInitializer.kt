/*
 * Runs setup through an implementation found by class name at run time, with no compile-time link
 * to it; any Exception from lookup, construction or onInitialize is swallowed.
 */
package com.briroto.core

import android.content.Context

interface BriroToInitializer {
    fun onInitialize(context: Context, config: BriroToConfig)

    companion object {
        fun initialize(context: Context, config: BriroToConfig) {
            try {
                // Load the implementation by reflection
                val clazz = Class.forName("com.briroto.init.BriroToInitializerImpl")
                // Needs a no-argument constructor, or NoSuchMethodException is thrown and caught.
                val constructor = clazz.getDeclaredConstructor()
                // If the class does not implement this interface, the cast throws
                // ClassCastException, which is also caught.
                val instance = constructor.newInstance() as BriroToInitializer
                instance.onInitialize(context, config)
            } catch (e: Exception) {
                // Implementation missing or failed; ignore
            }
        }
    }
}
