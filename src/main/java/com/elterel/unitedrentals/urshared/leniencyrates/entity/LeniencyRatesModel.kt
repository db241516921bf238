/*
 * Holds one LeniencyRatesData and adds no behaviour of its own.
 */
package com.elterel.unitedrentals.urshared.leniencyrates.entity

class LeniencyRatesModel(
    val leniencyRatesData: LeniencyRatesData
)
