package com.elterel.unitedrentals.urshared.featureflags.service
