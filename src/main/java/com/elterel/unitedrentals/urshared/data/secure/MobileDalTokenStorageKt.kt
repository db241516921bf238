package com.elterel.unitedrentals.urshared.data.secure
