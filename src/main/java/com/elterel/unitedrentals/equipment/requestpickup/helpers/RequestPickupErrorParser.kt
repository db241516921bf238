/*
 * Connects the request-pickup error texts to the shared error-type parser by passing both to
 * BaseErrorParser. It adds no behavior of its own and is left open for subclassing.
 */
package com.elterel.unitedrentals.equipment.requestpickup.helpers

import com.elterel.unitedrentals.common.errors.BaseErrorParser
import com.elterel.unitedrentals.data.base.BaseErrorTypesErrorParser
import com.elterel.unitedrentals.equipment.requestpickup.textproviders.RequestPickupErrorsTextProvider

open class RequestPickupErrorParser(
    textProvider: RequestPickupErrorsTextProvider,
    errorParser: BaseErrorTypesErrorParser
 ) : BaseErrorParser(textProvider, errorParser) {
}
