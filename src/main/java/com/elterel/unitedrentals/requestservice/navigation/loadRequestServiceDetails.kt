package com.elterel.unitedrentals.requestservice.navigation

import com.elterel.unitedrentals.requestservice.viewmodels.RequestServiceDetailsViewModel

/**
 * Forwards serviceRequestId as the view model's serviceId argument.
 */
fun loadRequestServiceDetails(
    detailsViewModel: RequestServiceDetailsViewModel,
    transactionId: String,
    serviceRequestId: String
) = detailsViewModel.fetchRequestServiceDetails(transactionId = transactionId, serviceId = serviceRequestId)
