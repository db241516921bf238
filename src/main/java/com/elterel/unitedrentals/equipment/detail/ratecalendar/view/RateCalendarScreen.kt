/*
 * Renders the rate calendar screen for one rental transaction. It stacks a header, the equipment's
 * rates, a calendar and the contract's current end date from top to bottom inside a scaffold. The
 * screen collects three state flows from the view model and recomposes when any of them emits,
 * while a one-time effect asks the view model to load the given transaction. One snackbar host
 * state is created here and shared by the scaffold's snackbar slot and the calendar, so messages
 * from the calendar show on this screen.
 */
package com.elterel.unitedrentals.equipment.detail.ratecalendar.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.navigation.NavController

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.equipment.detail.ratecalendar.viewmodel.RateCalendarViewModel
import com.elterel.unitedrentals.equipment.detail.view.rental.RentalHeaderView
import com.elterel.unitedrentals.equipment.detail.viewdata.EquipmentRates
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

import org.koin.androidx.compose.koinViewModel

@Composable
fun RateCalendarScreen(
    transactionId: String,
    navController: NavController,
    viewModel: RateCalendarViewModel = koinViewModel(),
) {
    // Each value is read as Compose state, so an emission from the view model recomposes the parts
    // of the screen that read it.
    val headerViewData by viewModel.headerViewData.collectAsState()
    val equipmentRates by viewModel.equipmentRates.collectAsState()
    val endDate by viewModel.endDate.collectAsState()

    // Remembered so the same host survives recomposition; a new instance would lose any snackbar
    // already queued or showing.
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on Unit, the effect runs once when the screen enters composition and not on later
    // recompositions, so the transaction is loaded one time while the flows keep updating.
    LaunchedEffect(Unit) {
        viewModel.initTransaction(transactionId)
    }

    UrScaffold(
        topBar = {
            UrTopAppBar(
                title = stringResource(R.string.rate_calendar_navigation_title),
                onNavigationClick = { navController.popBackStack() },
            )
        },
        snackbarHost = {
            AlertSnackBar(snackbarHostState)
        },
    ) { paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier.padding(start = spacing.default),
                contentAlignment = Alignment.TopStart,
            ) {
                RentalHeaderView(headerViewData, true)
            }
            RatesHeader(equipmentRates)
            // The calendar gets the same transaction id and this screen's snackbar host, which is
            // how its messages reach the scaffold's AlertSnackBar.
            RateCalendar(transactionId, snackBarHostState = snackbarHostState)
            ContractEndDate(endDate)
        }
    }
}

/**
 * Draws nothing while rates are null. The day rate is always shown when rates exist, but week and
 * month rates appear only when their strings are non-empty, so an empty week rate leaves day and
 * month side by side.
 */
@Composable
private fun RatesHeader(rates: EquipmentRates?) {
    rates?.let {
        Row(
            modifier = Modifier.padding(horizontal = spacing.default, vertical = spacing.medium),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            UrText(
                text = getFormattedRateText(it.dayRate, stringResource(R.string.day)),
                style = themeTypo.bodyMedium.medium(),
                modifier = Modifier.padding(end = spacing.default),
            )

            if (it.weekRate.isNotEmpty()) {
                UrText(
                    text = getFormattedRateText(it.weekRate, stringResource(R.string.week)),
                    style = themeTypo.bodyMedium.medium(),
                    modifier = Modifier.padding(end = spacing.default),
                )
            }
            if (it.monthRate.isNotEmpty()) {
                UrText(
                    text = getFormattedRateText(it.monthRate, stringResource(R.string.month)),
                    style = themeTypo.bodyMedium.medium(),
                    modifier = Modifier.padding(end = spacing.default),
                )
            }
        }
    }
}

/**
 * Builds one string from two spans. For rate "$50" and label "day" the text reads "$50 /day", with
 * "$50" bold in the surface text colour and " /day" in normal weight in the outline colour. The
 * function is composable because it reads theme values.
 */
@Composable
private fun getFormattedRateText(rate: String, label: String): AnnotatedString {
    return buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                color = themeColor.onSurface,
                fontWeight = FontWeight.Bold,
                fontStyle = themeTypo.bodyMedium.fontStyle,
            ),
        ) {
            append(rate)
        }
        withStyle(
            style = SpanStyle(
                color = themeColor.outline,
                fontWeight = FontWeight.Normal,
                fontStyle = themeTypo.bodyMedium.fontStyle,
            ),
        ) {
            append(" /$label")
        }
    }
}

/**
 * Shows the title resource followed by the date exactly as given, with the date in bold; an empty
 * date leaves only the title.
 */
@Composable
private fun ContractEndDate(date: String) {
    Row(
        modifier = Modifier.padding(horizontal = spacing.default, vertical = spacing.medium),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        UrText(
            text = stringResource(R.string.rate_calendar_current_end_date_title),
            style = themeTypo.bodyLarge,
            modifier = Modifier.padding(end = spacing.nano),
        )
        UrText(
            text = date,
            style = themeTypo.bodyLarge.bolded(),
        )
    }
}
