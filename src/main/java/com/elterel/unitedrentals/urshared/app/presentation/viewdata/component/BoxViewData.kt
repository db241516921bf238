/*
 * Declares a serializable description of a box view element: optional child view data, content
 * alignment, fill and size flags, padding, background colour, rounded corners and share text,
 * which kotlinx.serialization encodes and decodes.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.SharedAlignment
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("BoxViewData")
data class BoxViewData(
  val content: SharedViewData? = null,
  val items: List<SharedViewData>? = null,
  override val weight: Float? = null,
  override val id: String,
  val contentAlignment: SharedAlignment = SharedAlignment.TOP_START,
  val fillMaxWidth: Boolean = false,
  val fillMaxHeight: Boolean = false,
  val fillMaxSize: Boolean = false,
  val animatedVisibility: Boolean? = null,
  val url: String? = null,
  val backgroundColor: SharedThemeColor? = null,
  val roundedCorners: RoundedCorners? = null,
  val width: Int? = null,
  val height: Int? = null,
  val paddingStart: Int = 0,
  val paddingEnd: Int = 0,
  val paddingTop: Int = 0,
  val paddingBottom: Int = 0,
  val paddingHorizontal: Int = 0,
  val paddingVertical: Int = 0,
  val padding: Int = 0,
  @Transient
  override val shimmer: Boolean = false,
  val copyShareText: String? = null
)  : SharedViewData()
