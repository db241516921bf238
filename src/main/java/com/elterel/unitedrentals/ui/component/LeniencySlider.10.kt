package com.elterel.unitedrentals.ui.component
