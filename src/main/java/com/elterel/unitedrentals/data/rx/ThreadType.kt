/*
 * Four thread kinds, matching the four SchedulersProvider methods.
 */
package com.elterel.unitedrentals.data.rx

enum class ThreadType {
    UI_THREAD,
    COMPUTATION,
    NEW_THREAD,
    IO_THREAD
}
