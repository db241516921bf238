package com.elterel.unitedrentals.urshared.profile.service
