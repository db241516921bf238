package com.elterel.unitedrentals.smartbriefing.views
