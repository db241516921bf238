/*
 * Builds the delivery-status card model for a rental from its DeliveryData. create reverses the
 * delivery history, finds where the current status sits in that reversed list, and turns each
 * entry into a Step, forcing entries past that point to complete. It also builds a status note
 * (sub-status text while en route, arrival time once arrived), a footer shown only while en route,
 * a relative "updated ago" line, and a warning flag. Step text and link drawables come from
 * DeliveryHistoryModelFactory.
 */
package com.elterel.unitedrentals.equipment.detail.presenters

import android.content.Context
import android.content.res.Resources

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.entities.orders.DeliveryData
import com.elterel.unitedrentals.entities.orders.DeliveryHistory
import com.elterel.unitedrentals.equipment.detail.customviews.Step
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.DeliveryStatusViewData
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.transactions.entity.CurrentDeliveryStatus
import com.elterel.unitedrentals.urshared.transactions.entity.DeliveryStatusState
import com.elterel.unitedrentals.util.AppDateFormatter
import com.elterel.unitedrentals.util.AppEnvironment
import com.elterel.unitedrentals.util.getDurationTimeBetween
import com.elterel.unitedrentals.util.getDeliverySubStatusText
import com.elterel.unitedrentals.util.DurationWithTimeUnit

import java.util.concurrent.TimeUnit

import org.threeten.bp.LocalDateTime

class DeliveryStatusModelFactory(
	context: Context,
	private val appEnvironment: AppEnvironment,
	private val deliveryHistoryModelFactory: DeliveryHistoryModelFactory,
	private val dateFormatter: AppDateFormatter
) {

	private val resources: Resources = context.resources

	fun create(data: DeliveryData): DeliveryStatusViewData {
		val statusNote = getStatusNote(data)

		val reverseDeliveryStatusHistory = data.deliveryHistory
			.reversed()

		// The first entry whose status equals the current status marks progress. For example,
		// history [A, B, C] with status B reverses to [C, B, A], so doneIndex is 1 and A is forced
		// complete. With no match the value is null, indexOf gives -1 and no step is overridden.
		val currentDeliveryProgress = data
			.deliveryHistory
			.firstOrNull { it.deliveryStatus == data.deliveryStatus }
		val doneIndex = reverseDeliveryStatusHistory.indexOf(currentDeliveryProgress)
		// Indices passed to createStep come from the unfiltered reversed list, so link drawables
		// follow each entry's original position even after null steps are dropped.
		return DeliveryStatusViewData(
			title = resources.getString(R.string.equipment_detail_delivery_status),
			footer = addFooterIfNeeded(data.deliveryStatus),
			steps = data.deliveryHistory.reversed()
				.mapIndexed { index, deliveryHistory ->
					createStep(
						index = index,
						deliveryStatusHistoryParam = deliveryHistory,
						doneIndex = doneIndex
					)
				}
				.filterIsInstance<Step>(),
			latestUpdate = getFormattedLastUpdated(data),
			statusNote = statusNote,
			showWarningIcon = needToShowWarningIcon(data.isDelayed, statusNote)
		)
	}

	fun getStatusNote(data: DeliveryData): String? {
		return when (data.deliveryStatus) {
			CurrentDeliveryStatus.ENROUTE -> data.deliverySubStatus?.getDeliverySubStatusText(
				resources,
				dateFormatter
			)

			CurrentDeliveryStatus.ARRIVED -> getFormattedStatusNoteForDeliveryArrived(data.statusEta)
			else -> null
		}
	}

	/**
	 * Without an ETA the note falls back to the plain arrived text instead of a formatted time.
	 */
	private fun getFormattedStatusNoteForDeliveryArrived(activeDate: LocalDateTime?): String {
		return if (activeDate == null) {
			resources.getString(R.string.delivery_arrived)
		} else {
			resources.getString(
				R.string.upcoming_equipment_status_delivery_arrived_at,
				dateFormatter.formatDate(activeDate, SharedDateTimeFormat.TIME_AND_DATE)
			)
		}
	}

	private fun getFormattedLastUpdated(rentalDeliveryData: DeliveryData): String? {
		val lastUpdatedHours = getLastUpdatedHours(rentalDeliveryData)
		// The null check runs first, so the date comparison is only reached when a duration
		// exists. A status time later than now also yields no text.
		return if (lastUpdatedHours == null || appEnvironment.localDateTimeNow() < rentalDeliveryData.statusCreatedOn) {
			null
		} else {
			// The duration is truncated to Int for both plural selection and the shown number.
			// Units other than minutes, hours or days give no text.
			when (lastUpdatedHours.timeUnit) {
				TimeUnit.MINUTES -> resources.getQuantityString(
					R.plurals.updated_minutes_ago,
					lastUpdatedHours.value.toInt(), lastUpdatedHours.value.toInt()
				)

				TimeUnit.HOURS -> resources.getQuantityString(
					R.plurals.updated_hours_ago,
					lastUpdatedHours.value.toInt(), lastUpdatedHours.value.toInt()
				)

				TimeUnit.DAYS -> resources.getQuantityString(
					R.plurals.updated_days_ago,
					lastUpdatedHours.value.toInt(), lastUpdatedHours.value.toInt()
				)

				else -> null
			}
		}
	}

	/**
	 * Only arrived and en-route deliveries with a status time produce a duration, measured from
	 * that time to now.
	 */
	private fun getLastUpdatedHours(rentalDeliveryData: DeliveryData): DurationWithTimeUnit? {
		return when (rentalDeliveryData.deliveryStatus) {
			CurrentDeliveryStatus.ARRIVED, CurrentDeliveryStatus.ENROUTE -> {
				val statusCreatedOn = rentalDeliveryData.statusCreatedOn
				if (statusCreatedOn != null) {
					return statusCreatedOn.getDurationTimeBetween(appEnvironment.localDateTimeNow())
				}
				return null
			}

			else -> null
		}
	}

	private fun createStep(
		index: Int,
		deliveryStatusHistoryParam: DeliveryHistory,
		doneIndex: Int,
	): Step? {
		// Steps after the current one in the reversed history are shown as complete
		val deliveryStatusHistory = if (doneIndex != -1 && index > doneIndex) {
			DeliveryStatusState.COMPLETE
		} else {
			deliveryStatusHistoryParam.historyStatus
		}

		val text = deliveryHistoryModelFactory
			.getTextByHistoryStatusName(deliveryStatusHistoryParam.deliveryStatus)
		// The drawable uses the possibly overridden state, while the text above uses the entry's
		// own status.
		val linkDrawableResource = getLinkDrawableResource(index, deliveryStatusHistory)
		// Any other state returns null, and create drops those steps.
		return when (deliveryStatusHistory) {
			DeliveryStatusState.COMPLETE -> Step.CompleteStep(text, linkDrawableResource)
			DeliveryStatusState.ACTIVE -> Step.ActiveStep(text, linkDrawableResource)
			DeliveryStatusState.INACTIVE -> Step.IncompleteStep(text, linkDrawableResource)
			else -> null
		}
	}

	private fun getLinkDrawableResource(index: Int, status: DeliveryStatusState?): Int? {
		return deliveryHistoryModelFactory.getLinkDrawableResource(index, status)
	}

	private fun addFooterIfNeeded(statusEntity: CurrentDeliveryStatus?): String? {
		return if (statusEntity == CurrentDeliveryStatus.ENROUTE) {
			resources.getString(R.string.delivery_status_approximate_time_note)
		} else {
			null
		}

	}

	private fun needToShowWarningIcon(
		isDelayed: Boolean,
		statusNote: String?
	): Boolean {
		// A delay alone is not enough; a note is also required, so a delayed delivery that is
		// neither en route nor arrived shows no icon.
		return isDelayed && statusNote != null
	}
}
