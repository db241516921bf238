/*
 * Builds what the delivery-history screen shows from DeliveryHistoryDetails: the step list, the
 * equipment name and a plain-text summary for sharing. Steps are shown in the reverse of their
 * incoming order. Each step's label is a localized status name, which may be followed by a
 * formatted date and time. Each step's connector drawable depends on its position and its state.
 * The share text finds the first entry for each of three statuses, formats its time, and ends with
 * a fixed preparing-delivery line. Status names come from the shared text provider; string
 * templates come from Android resources.
 */
package com.elterel.unitedrentals.equipment.detail.presenters

import android.content.Context
import android.content.res.Resources

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.core.presenters.orders.DeliveryHistoryContract
import com.elterel.unitedrentals.equipment.detail.DeliveryHistoryDetails
import com.elterel.unitedrentals.equipment.detail.DeliveryHistoryDetailsParam
import com.elterel.unitedrentals.equipment.detail.DeliveryHistoryStepModel
import com.elterel.unitedrentals.equipment.detail.EquipmentNameModel
import com.elterel.unitedrentals.equipment.detail.customviews.Step
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.translation.localizedText
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.transactions.entity.CurrentDeliveryStatus
import com.elterel.unitedrentals.urshared.transactions.entity.DeliveryStatusState
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.util.AppDateFormatter
import com.elterel.unitedrentals.util.extensions.capitalizeAllWord

open class DeliveryHistoryModelFactory(
    context: Context,
    private val sharedTextProvider: SharedTextProvider,
    private val dateFormatter: AppDateFormatter
) {

    /**
     * Resources are read from the context once, at construction, and used for every string
     * template below.
     */
    private val resources: Resources = context.resources

    open fun createDeliveryStepModel(model: DeliveryHistoryDetails): DeliveryHistoryContract.DeliveryHistoryStepModel =
        DeliveryHistoryStepModel(steps = toSteps(model.statusParams))

    open fun createEquipmentNameModel(model: DeliveryHistoryDetails): DeliveryHistoryContract.DeliveryHistoryEquipmentNameModel =
        EquipmentNameModel(name = model.equipmentName)

    private fun toSteps(steps: List<DeliveryHistoryDetailsParam>): List<Step> =
        steps.reversed().mapIndexedNotNull { index, step -> createStep(index, step) }

    private fun createStep(
        index: Int,
        step: DeliveryHistoryDetailsParam
    ): Step? {
        // The text and drawable are worked out before the null check, so a step with no
        // historyStatus is still formatted before it is dropped.
        val formattedText = getFormattedText(step, step.deliveryStatus == CurrentDeliveryStatus.PROCESSING)
        val drawableRes = getLinkDrawableResource(index, step.historyStatus)
        // A null historyStatus returns null from the whole function, and mapIndexedNotNull then
        // removes that step.
        return when (step.historyStatus ?: return null) {
            DeliveryStatusState.COMPLETE ->
                Step.CompleteStep(formattedText, drawableRes)
            DeliveryStatusState.ACTIVE ->
                Step.ActiveStep(formattedText, drawableRes)
            DeliveryStatusState.INACTIVE ->
                Step.IncompleteStep(formattedText, drawableRes)
        }
    }

    private fun getFormattedText(step: DeliveryHistoryDetailsParam, showTextOnly: Boolean): String {
        val statusName = toDisplayName(step.deliveryStatus)
        // With no time, the result is just the status name. With a time, a step that is not
        // processing becomes the status name, then " - ", then the date_at_time template filled
        // with the DATE_ONLY date and the TIME_ONLY time.
        step.historyLocalTime?.let { time ->
            // Steps still being processed show only the status name
            if (showTextOnly) {
                return statusName
            }
            val date = dateFormatter.formatDate(time, SharedDateTimeFormat.DATE_ONLY)
            val hour = dateFormatter.formatDate(time, SharedDateTimeFormat.TIME_ONLY)
            val dateTimeText = resources.getString(R.string.date_at_time, date, hour)
            return "$statusName$STATUS_SEPARATOR$dateTimeText"
        } ?: return statusName
    }

    private fun toDisplayName(status: CurrentDeliveryStatus): String {
        // Only these four delivery states map to a TransactionStatus text. Every other state
        // becomes an empty string before capitalization.
        val formattedStatus = when (status) {
            CurrentDeliveryStatus.ARRIVED -> statusText(TransactionStatus.DELIVERY_ARRIVED)
            CurrentDeliveryStatus.DELIVERED -> statusText(TransactionStatus.DELIVERED)
            CurrentDeliveryStatus.ENROUTE -> statusText(TransactionStatus.DELIVERY_EN_ROUTE)
            CurrentDeliveryStatus.PROCESSING -> statusText(TransactionStatus.PENDING_DELIVERY)
            else -> "" // Other states have no display name
        }

        return formattedStatus.capitalizeAllWord()
    }

    fun getTextByHistoryStatusName(status: CurrentDeliveryStatus) = toDisplayName(status)

    /**
     * Index 0, the top step after reversal, has no connector. Otherwise a COMPLETE step gets the
     * solid line, ACTIVE and INACTIVE steps get the dotted line, and a null state gets none.
     * Example: index 2 with ACTIVE returns ic_step_dots_incomplete.
     */
    fun getLinkDrawableResource(index: Int, status: DeliveryStatusState?): Int? {
        if (index == 0) {
            return null
        }
        return when (status) {
            DeliveryStatusState.COMPLETE -> R.drawable.ic_step_line_active
            DeliveryStatusState.ACTIVE,
            DeliveryStatusState.INACTIVE -> R.drawable.ic_step_dots_incomplete
            else -> null
        }
    }

    /**
     * Joins six resource strings in a fixed order, with no separator added here: name, ID,
     * delivered, arrived, en route, and then preparing delivery, which takes no date.
     */
    fun createShareData(model: DeliveryHistoryDetails): String {
        val equipmentName = resources.getString(R.string.delivery_history_equipment_name_share, model.equipmentName)
        val equipmentId = resources.getString(R.string.delivery_history_equipment_id_share, model.equipmentId)
        val delivered = resources.getString(
            R.string.delivery_history_equipment_delivered_share,
            findFormattedDateByStatusName(model, CurrentDeliveryStatus.DELIVERED)
        )
        val deliveryArrived = resources.getString(
            R.string.delivery_history_equipment_delivery_arrived_share,
            findFormattedDateByStatusName(model, CurrentDeliveryStatus.ARRIVED)
        )
        val deliveryEnRoute = resources.getString(
            R.string.delivery_history_equipment_delivery_en_route_share,
            findFormattedDateByStatusName(model, CurrentDeliveryStatus.ENROUTE)
        )
        val preparingDelivery = resources.getString(R.string.delivery_history_equipment_preparing_delivery_share)

        return equipmentName + equipmentId + delivered + deliveryArrived + deliveryEnRoute + preparingDelivery
    }

    /**
     * Searches statusParams in their stored order, not the reversed display order, and takes the
     * first match. When no entry matches, a null time is passed to the formatter.
     */
    private fun findFormattedDateByStatusName(model: DeliveryHistoryDetails, statusName: CurrentDeliveryStatus): String =
        dateFormatter.formatDate(
            model.statusParams.firstOrNull { it.deliveryStatus == statusName }?.historyLocalTime,
            SharedDateTimeFormat.DATE_AND_TIME
        )

    private fun statusText(status: TransactionStatus) = status.text.localizedText(sharedTextProvider)

    private companion object {
        private const val STATUS_SEPARATOR = " - "
    }
}
