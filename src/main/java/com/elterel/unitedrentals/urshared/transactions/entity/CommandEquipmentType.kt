package com.elterel.unitedrentals.urshared.transactions.entity

/**
 * @property OTHER Any equipment not classified as LT.
 */
enum class CommandEquipmentType {
    /**
     * LT is the only named type, so exhaustive checks need two arms.
     */
    LT,
    OTHER
}
