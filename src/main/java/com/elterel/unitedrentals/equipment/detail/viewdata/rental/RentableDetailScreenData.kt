package com.elterel.unitedrentals.equipment.detail.viewdata.rental

/**
 * Data which is needed for rendering individual modules on the rentable detail screen.
 * All these classes should implement this interface
 */
interface RentableDetailScreenData
