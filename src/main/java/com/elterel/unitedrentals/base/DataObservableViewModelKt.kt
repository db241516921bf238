package com.elterel.unitedrentals.base
