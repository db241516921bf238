package com.elterel.unitedrentals.core.errors
