package com.elterel.unitedrentals.networkmodel.order.model

import com.elterel.unitedrentals.networkmodel.reservations.ChargeEstimates

/**
 * A contract's charge estimates come in the same shape as an order's.
 */
typealias ContractChargeEstimates = ChargeEstimates
