package com.elterel.unitedrentals.urshared.telematics.repository
