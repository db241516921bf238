package com.elterel.unitedrentals

import android.os.ParcelFileDescriptor
import java.io.RandomAccessFile
import java.util.concurrent.ConcurrentHashMap
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowParcelFileDescriptor
import org.robolectric.util.ReflectionHelpers

/**
 * Robolectric's ParcelFileDescriptor lacks detachFd (the framework method needs Android's own
 * FileDescriptor members). This shadow detaches for real: it hands out the open file's descriptor
 * number and keeps the file open for its new owner, so closing the ParcelFileDescriptor no longer
 * closes it. Registered for every test in robolectric.properties.
 */
@Implements(ParcelFileDescriptor::class)
class DetachableParcelFileDescriptorShadow : ShadowParcelFileDescriptor() {

    @Implementation
    protected fun detachFd(): Int {
        val fd = getFd()
        detached[fd] = ReflectionHelpers.getField<RandomAccessFile>(this, "file")
        ReflectionHelpers.setField(ShadowParcelFileDescriptor::class.java, this, "file", null)
        ReflectionHelpers.setField(ShadowParcelFileDescriptor::class.java, this, "closed", true)
        return fd
    }

    private companion object {
        /** Detached files by descriptor number, held open as their new owner would hold them. */
        val detached = ConcurrentHashMap<Int, RandomAccessFile>()
    }
}
