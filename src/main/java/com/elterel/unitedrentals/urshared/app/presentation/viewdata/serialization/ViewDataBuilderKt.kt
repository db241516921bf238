package com.elterel.unitedrentals.urshared.app.presentation.viewdata.serialization

import kotlin.random.Random

// Helper function for random ID
internal fun randomId(): String = "view_${Random.nextInt(100000)}"
