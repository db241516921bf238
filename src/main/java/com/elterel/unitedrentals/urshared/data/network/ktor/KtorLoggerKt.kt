package com.elterel.unitedrentals.urshared.data.network.ktor
