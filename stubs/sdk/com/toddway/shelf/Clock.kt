// Part of the small working replacement for the Shelf object cache (see Shelf.kt): the time
// source a Shelf is built with.
package com.toddway.shelf

open class Clock
