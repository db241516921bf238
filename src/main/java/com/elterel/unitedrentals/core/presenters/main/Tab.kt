package com.elterel.unitedrentals.core.presenters.main

/**
 * Identifies a tab.
 */
interface Tab
