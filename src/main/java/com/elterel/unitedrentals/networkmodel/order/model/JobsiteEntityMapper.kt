/*
 * Maps reservation attributes or shared Attributes into a JobsiteEntity, with missing text fields
 * set to empty strings through orEmpty. Both mappers still throw a NullPointerException when the
 * jobsite or its phone is null. The reservation mapper also requires latitude and longitude.
 */
package com.elterel.unitedrentals.networkmodel.order.model

import com.elterel.unitedrentals.entities.jobsites.JobsiteEntity
import com.elterel.unitedrentals.networkmodel.contracts.model.shared.Attributes
import com.elterel.unitedrentals.networkmodel.reservations.ReservationDataAttributes

class JobsiteEntityMapper {

    /**
     * An important reminder when mapping your domain data to app entities,
     * Make sure to set default values based on the type and whether they would be used in the ui or not
     */
    fun fromReservationAttribute(attribute: ReservationDataAttributes): JobsiteEntity {
        // The jobsite id comes from the attribute itself, so it is filled even when the jobsite
        // object is null.
        return attribute.jobsite.let {
            // The address is null when either the jobsite or its address is missing, and then
            // every address part becomes an empty string.
            it?.address.let { address ->
                JobsiteEntity(
                    attribute.jobsiteId.orEmpty(),
                    it?.name.orEmpty(),
                    address?.address1.orEmpty(),
                    address?.address2.orEmpty(),
                    address?.city.orEmpty(),
                    address?.state.orEmpty(),
                    address?.zip.orEmpty(),
                    it?.latitude!!,
                    it.longitude!!,
                    it.phone!!,
                    it.dalJobsiteId.orEmpty()
                )
            }
        }
    }

    /**
     * Unlike fromReservationAttribute, a missing latitude or longitude becomes an empty string
     * here instead of throwing.
     */
    fun fromAttributes(attribute: Attributes): JobsiteEntity {
        return attribute.jobsite.let {
            it?.address.let { address ->
                JobsiteEntity(
                    attribute.jobsiteId.orEmpty(),
                    attribute.jobsite?.name.orEmpty(),
                    address?.address1.orEmpty(),
                    address?.address2.orEmpty(),
                    address?.city.orEmpty(),
                    address?.state.orEmpty(),
                    address?.zip.orEmpty(),
                    attribute.jobsite?.latitude.orEmpty(),
                    attribute.jobsite?.longitude.orEmpty(),
                    attribute.jobsite?.phone!!,
                    attribute.jobsite!!.dalJobsiteId.orEmpty()
                )
            }
        }
    }
}
