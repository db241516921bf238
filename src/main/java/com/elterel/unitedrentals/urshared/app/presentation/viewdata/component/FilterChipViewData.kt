package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedElevation
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("FilterChipViewData")
data class FilterChipViewData(
    override val id: String,
    override val weight: Float? = null,
    val text: String,
    val url: String? = null,
    val leadingIcon: SharedThemeIcon? = null,
    val trailingContent: SharedViewData? = null,
    val isSelected: Boolean = false,
    val enabled: Boolean = true,
    val colors: FilterChipColors? = null,
    val elevation: SharedElevation? = null,
    val border: Border? = null,
    val shape: RoundedCorners? = null,
    @Polymorphic val action: (() -> Unit)? = null,
    @Transient
    override val shimmer: Boolean = false,
) : SharedViewData()
