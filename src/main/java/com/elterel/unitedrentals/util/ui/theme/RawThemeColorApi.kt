/*
 * Declares a documented marker annotation that is kept in compiled classes but hidden from runtime
 * reflection.
 */
package com.elterel.unitedrentals.util.ui.theme

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented

@MustBeDocumented
@Retention(
  AnnotationRetention.BINARY
)
public annotation class RawThemeColorApi
