/*
 * Declares only an empty Model marker interface, with no View or Presenter.
 */
package com.elterel.unitedrentals.core.presenters.orders

interface ReservationSubDetailContract {

    interface Model

}
