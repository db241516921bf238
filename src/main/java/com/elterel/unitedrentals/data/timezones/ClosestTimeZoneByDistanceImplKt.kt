package com.elterel.unitedrentals.data.timezones
