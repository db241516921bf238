/*
 * Checks that the resource ids the build compiles match the shipped R classes: a string id equals
 * a fixed number and gives the same text through the data package's R, a style id maps back to its
 * entry name, and an attribute id resolves through the applied theme.
 */
package com.elterel.unitedrentals

import android.content.Context
import android.util.TypedValue
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The resources the build compiles answer to the numbers of the shipped R classes. */
@RunWith(AndroidJUnit4::class)
class ResourcesBuildTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun shippedNumbersReachTheirResources() {
        assertEquals(2132082773, R.string.app_name)
        // Both R classes' ids for app_name must reach the same string.
        assertEquals(context.getString(R.string.app_name), context.getString(com.elterel.unitedrentals.data.R.string.app_name))
        assertEquals("AppTheme", context.resources.getResourceEntryName(R.style.AppTheme))
    }

    @Test
    fun renumberedAttrsResolveThroughTheTheme() {
        // AppTheme is set before the lookup, so the attribute resolves against AppTheme.
        context.setTheme(R.style.AppTheme)
        val value = TypedValue()
        // Passing true resolves references, so the value holds the final result.
        assertTrue(context.theme.resolveAttribute(R.attr.colorPrimary, value, true))
        assertEquals("colorPrimary", context.resources.getResourceEntryName(R.attr.colorPrimary))
    }
}
