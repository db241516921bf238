package com.elterel.unitedrentals.equipment.detail.view.reservation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.toolbox.ToolboxTextWithPhone
import com.elterel.unitedrentals.equipment.detail.viewmodel.VerifyReservationViewModel
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.util.extensions.makeCall
import com.elterel.unitedrentals.util.formatPhoneNumber
import com.elterel.unitedrentals.util.ui.theme.spacing

@Composable
private fun LazyItemScope.verifyReservationItemsSection(
    transactions: List<Transaction>,
    editTransactions: State<List<Transaction>>,
    nextAction: () -> Unit
) {
    // Only the size of the edit list is passed. Reading .value here makes this section recompose
    // when that list changes.
    ItemsSection(transactions, editTransactions.value.size, nextAction)
}

@Composable
private fun LazyItemScope.verifyReservationOrderSection(
    jobsite: String,
    jobsiteLink: String,
    transaction: Transaction?
) {
    // A missing PO becomes an empty string, while the delivery and pickup flags stay null when
    // absent.
    OrderDetails(
        jobsite,
        jobsiteLink,
        transaction?.po ?: "",
        transaction?.equipmentDetails?.urDeliver,
        transaction?.additionalInfo?.urWillPickup
    )
}

@Composable
private fun LazyItemScope.verifyReservationJobsiteSection(
    viewModel: VerifyReservationViewModel,
    transaction: Transaction?,
    nextAction: () -> Unit
) {
    // The contact name is built by interpolation, so missing first and last names give a single
    // space rather than an empty string, and one missing part leaves a trailing or leading space.
    JobsiteSection(
        transaction?.jobsite?.name ?: "",
        transaction?.jobsite?.address?.twoLineComposite ?: "",
        viewModel.getMapUrl(transaction?.jobsite),
        "${transaction?.onsiteContact?.firstName ?: ""} ${transaction?.onsiteContact?.lastName ?: ""}",
        // An empty cell phone falls back to the office phone
        (transaction?.onsiteContact?.cellPhone?.takeIf { it.isNotEmpty() }
            ?: transaction?.onsiteContact?.officePhone?.takeIf { it.isNotEmpty() })
            ?.let { formatPhoneNumber(it, transaction?.branch?.countryCode) },
        transaction?.jobsite?.rollbackRequired,
        transaction?.jobsite?.accessRestrictions,
        viewModel.getFormattedTime(transaction?.jobsite?.earliestArrivalTime),
        viewModel.getFormattedTime(transaction?.jobsite?.latestArrivalTime),
        nextAction
    )
}

@Composable
private fun LazyItemScope.verifyReservationBranchSection(
    viewModel: VerifyReservationViewModel,
    transaction: Transaction?,
    nextAction: () -> Unit,
    activity: MainActivity
) {
    BranchSection(
        transaction?.branch?.name ?: "",
        viewModel.getMapUrl(transaction?.branch),
        transaction?.branch?.address?.twoLineComposite ?: "",
        transaction?.branch?.phoneNumber ?: "",
        nextAction,
        remember(activity, transaction) {
            {
                // A missing branch phone still calls makeCall, with an empty string. The lambda is
                // remembered per activity and transaction so a new one is created only when either
                // changes.
                activity.makeCall(transaction?.branch?.phoneNumber ?: "")
            }
        },
        painterResource(R.drawable.ic_ur_pin)
    )
}

@Composable
private fun VerifyHeader(transaction: Transaction?) {
    Box(
        modifier = Modifier
            .padding(
                top = spacing.default
            ).padding(
                horizontal = spacing.default
            ), contentAlignment = Alignment.TopStart
    ) {
        // The phone is formatted with the branch country code and is null when the branch has no
        // number. BranchSection instead gets the raw number, or an empty string.
        ToolboxTextWithPhone(
            stringResource(R.string.please_review_your_order_details_below_at),
            stringResource(R.string.verify_order_reservation_header_note),
            transaction?.branch?.phoneNumber?.let { formatPhoneNumber(it, transaction.branch?.countryCode) })
    }
}

@Composable
private fun VerifyButton(onVerify: () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shadowElevation = 8.dp
    ) {
        UrButton(
            stringResource(R.string.verify_order_reservation_verify_button_title),
            onVerify,
            modifier = Modifier.padding(spacing.default).fillMaxWidth()
        )
    }
}
