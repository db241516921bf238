/*
 * Keeps at most one assignment draft, replaced by setDraft and dropped by clear.
 */
package com.elterel.unitedrentals.urshared.ui.eam

class EamFlowStore {
  var draft: EamAssignmentDraft? = null
    private set

  /**
   * Empty whenever no draft is set.
   */
  val selectedEquipmentIds: List<String>
    get() = draft?.selectedEquipmentIds ?: emptyList()

  fun setDraft(draft: EamAssignmentDraft) {
    this.draft = draft
  }

  fun clear() {
    draft = null
  }
}
