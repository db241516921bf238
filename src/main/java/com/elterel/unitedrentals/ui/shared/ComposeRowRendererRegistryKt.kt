package com.elterel.unitedrentals.ui.shared
