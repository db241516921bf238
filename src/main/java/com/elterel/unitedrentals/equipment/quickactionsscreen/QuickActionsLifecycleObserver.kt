package com.elterel.unitedrentals.equipment.quickactionsscreen

//houses result argument from launch
const val LAUNCH_RESULT_KEY = "result"
