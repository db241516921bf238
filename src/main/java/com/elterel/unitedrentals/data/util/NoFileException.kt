/*
 * A bare Throwable subclass, so catch (e: Exception) blocks do not catch it.
 */
package com.elterel.unitedrentals.data.util

class NoFileException : Throwable()
