package com.elterel.unitedrentals.ui.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyItem
import com.elterel.unitedrentals.ratecalendar.LeniencyType
import com.elterel.unitedrentals.util.extensions.toCurrencyString
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import kotlin.math.roundToInt

@Composable
private fun PricePillOrPlaceholder(
    item: LeniencyItem,
    isLoading: Boolean,
    itemWidth: Dp,
    isBeforeContractTime: Boolean,
    forcePriceShow: Boolean
) {
    // Either price is enough to show the pill, but only while the rate is not marked unavailable.
    if ((item.rate.price != null && !item.rate.priceUnavailable) ||
        (item.rate.priceBefore != null && !item.rate.priceUnavailable)
    ) {
        PricePill(item = item, isBeforeContractTime = isBeforeContractTime, forcePriceShow = forcePriceShow)
    } else {
        if (isLoading) {
            LoadingPill(width = itemWidth)
        } else {
            // Same 30dp height as a pill, so the row does not jump when a price arrives later.
            Box(modifier = Modifier.height(30.dp))
        }
    }
}

@Composable
private fun PricePill(item: LeniencyItem, isBeforeContractTime: Boolean, forcePriceShow: Boolean) {
    val density = LocalDensity.current
    val pillWidthPx = with(density) { 116.dp.toPx() }
    val gapPx = with(density) { 30.dp.toPx() }
    // 116dp pill plus 30dp gap gives 146dp, so a pill moved by this amount sits wholly outside the
    // box and is clipped away.
    val offsetAmountPx = pillWidthPx + gapPx

    // Calculate offset based on isBeforeContractTime
    val beforeOffset = if (isBeforeContractTime) 0f else -offsetAmountPx
    // Before contract time the before pill rests at 0 and the after pill waits 146dp to the right.
    // Afterwards the before pill moves to -146dp and the after pill slides to 0.
    val afterOffset = if (isBeforeContractTime) offsetAmountPx else 0f

    // Clipping hides whichever pill is parked off to the side.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(30.dp)
            .clipToBounds()
    ) {
        // priceBefore pill
        item.rate.priceBefore?.let { priceBefore ->
            if (!item.rate.priceUnavailable) {
                SinglePricePill(
                    price = priceBefore,
                    type = item.rate.itemTypeBefore,
                    shouldShowPrice = item.shouldShowPriceBefore.value || forcePriceShow,
                    targetOffsetPx = beforeOffset,
                    currency = item.rate.currency
                )
            }
        }

        // price pill
        item.rate.price?.let { price ->
            if (!item.rate.priceUnavailable) {
                SinglePricePill(
                    price = price,
                    type = item.rate.itemType,
                    shouldShowPrice = item.shouldShowPrice.value || forcePriceShow,
                    targetOffsetPx = afterOffset,
                    currency = item.rate.currency
                )
            }
        }
    }
}

@Composable
private fun SinglePricePill(
    price: Double,
    type: LeniencyType,
    shouldShowPrice: Boolean,
    targetOffsetPx: Float,
    currency: String
) {
    val shape = type.shape()
    val background = color(type)

    // Animate the offset changes
    val animatedOffsetPx by animateFloatAsState(
        targetValue = targetOffsetPx,
        animationSpec = androidx.compose.animation.core.tween(
            durationMillis = 300
        ),
        label = "pillOffsetAnimation"
    )

    Row(
        modifier = leniencyPadding(Modifier.fillMaxWidth(), type)
            .offset { IntOffset(animatedOffsetPx.roundToInt(), 0) }
            .height(30.dp)
            .background(color = background, shape = shape)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        AnimatedVisibility(
            visible = shouldShowPrice,
            enter = fadeIn(animationSpec = androidx.compose.animation.core.tween(300, 200)),
            exit = fadeOut()
        ) {
            UrText(
                text = price
                    .toCurrencyString(true, currency),
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                style = themeTypo.titleMedium.bolded()
            )
        }
    }
}
