/*
 * Holds only an empty Model marker interface for rental detail data.
 */
package com.elterel.unitedrentals.core.presenters.orders

interface RentalDetailContract {
    interface Model
}
