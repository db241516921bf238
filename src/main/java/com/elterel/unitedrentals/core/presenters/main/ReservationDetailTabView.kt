/*
 * Reservation detail views implement this memberless TabView subtype, declaring nothing new.
 */
package com.elterel.unitedrentals.core.presenters.main

interface ReservationDetailTabView : TabView
