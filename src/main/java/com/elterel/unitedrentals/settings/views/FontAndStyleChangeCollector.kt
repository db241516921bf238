/*
 * Flow collector that passes each emitted Boolean straight to the onChangeDelay callback, in
 * emission order.
 */
package com.elterel.unitedrentals.settings.views

import kotlinx.coroutines.flow.FlowCollector

private class FontAndStyleChangeCollector(private val onChangeDelay: (value: Boolean) -> Unit): FlowCollector<Boolean> {
  override suspend fun emit(value: Boolean) {
    onChangeDelay(value)
  }
}
