/*
 * Empty marker type; AllSetView.setAccounts takes lists of it.
 */
package com.elterel.unitedrentals.core.base

interface ListItem
