package com.elterel.unitedrentals.requestservice.navigation

import com.elterel.unitedrentals.requestservice.viewmodels.RequestServiceDetailsViewModel

/**
 * Forwards the transaction id as the view model's rental id, with the service request id.
 */
fun loadRequestServiceDetails(
    detailsViewModel: RequestServiceDetailsViewModel,
    transactionId: String,
    serviceRequestId: String
) = detailsViewModel.fetchRequestServiceDetails(rentalId = transactionId, serviceRequestId = serviceRequestId)
