/*
 * Checks that items written through FileStorage in the cache folder are read back by a separate
 * ShelfWrapper, and that a prefix clear removes only the keys carrying that prefix. Each shelf()
 * call builds a new wrapper over the same folder, so the reader is never the instance that wrote.
 */
package com.elterel.unitedrentals.data.cache

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.entities.exception.ExceptionMessage
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.toddway.shelf.FileStorage
import com.toddway.shelf.MoshiSerializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Cached items are files in the cache folder: a new shelf reads them, and a prefix clear drops only its keys. */
@RunWith(AndroidJUnit4::class)
class ShelfWrapperTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The reflection adapter factory lets Moshi serialize ExceptionMessage without generated
     * adapters.
     */
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    private fun shelf() = ShelfWrapper(FileStorage(context.cacheDir), MoshiSerializer(moshi))

    @Test
    fun itemsOutliveTheShelfAndPrefixClearKeepsOtherKeys() {
        val messages = listOf(ExceptionMessage(1L, "timeout"), ExceptionMessage(2L, "offline"))
        shelf().item("Prefix_exception_messages").put(messages)
        shelf().item("is_rated").put(true)

        val reopened = shelf()
        assertEquals(messages, reopened.item("Prefix_exception_messages").getList(ExceptionMessage::class))

        reopened.clearItemsWithPrefix("Prefix_")
        // After the clear, the list for a removed key reads as empty.
        assertTrue(shelf().item("Prefix_exception_messages").getList(ExceptionMessage::class).isEmpty())
        assertEquals(true, shelf().item("is_rated").get(Boolean::class))
    }
}
