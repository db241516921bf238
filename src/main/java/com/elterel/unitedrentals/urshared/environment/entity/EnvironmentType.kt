/*
 * Names each deployment target; Environment maps every constant to one predefined instance.
 */
package com.elterel.unitedrentals.urshared.environment.entity

enum class EnvironmentType {
    TEST, PRE_STAGE, STAGE, PRODUCTION, FEATURE, QA, DEV_1, DEV_2, DEV_3, DEV_4, DEV_5, QA_1, QA_2, QA_3, QA_4, QA_5
}
