/*
 * Describes each deployment target the app can reach as an Environment value. Each value holds a
 * display name, its EnvironmentType, a base URL, a login URL and a set of ORS endpoints. The
 * companion keeps one fixed instance per type. Callers either iterate ALL or look one up with
 * Environment[type], which throws an EnvironmentException subtype when no instance is mapped. The
 * nested exception hierarchy lets callers catch both lookup and not-set failures through one base
 * type.
 */
package com.elterel.unitedrentals.urshared.environment.entity

/**
 * Contains different environment data
 */
data class Environment(
        val readableName: String,
        val type: EnvironmentType,
        val baseUrl: String,
        val loginUrl: String,
        val orsEnvironmentEndpoints: OrsEnvironmentEndpoints
) {
    /**
     * Decided by type alone, so a copy() of PRODUCTION with other URLs still reports true, while
     * no other predefined instance does.
     */
    val isProduction: Boolean
        get() = type == EnvironmentType.PRODUCTION

    /**
     * Properties here initialise top to bottom, so the instances must stay above ALL and
     * ENVIRONMENT_TYPES; if they were moved below, those collections would capture null entries.
     */
    companion object {

        /**
         * Every instance uses the same SSO path and only PRODUCTION has its own login URL; the ORS
         * host and entity id are what set the environments apart.
         */
        val PRODUCTION = Environment("Production", EnvironmentType.PRODUCTION, "https://dal.company.example", "https://login.company.example", OrsEnvironmentEndpoints("/public/saml2/idp/SSOService.php", "https://mobile.site.example", "www.site.example"))
        /**
         * TEST, STAGE and FEATURE share the same base and login URLs and differ only in name, type
         * and ORS values, so as data class values they still compare unequal.
         */
        val TEST = Environment("Test", EnvironmentType.TEST, "https://cdtstagedal.company.example", "https://devlogin.company.example", OrsEnvironmentEndpoints("/public/saml2/idp/SSOService.php", "https://mobiletest.site.example", "test.site.example"))
        val PRE_STAGE = Environment("Pre-Stage", EnvironmentType.PRE_STAGE, "https://cdtdev1dal.company.example", "https://devlogin.company.example", OrsEnvironmentEndpoints("/public/saml2/idp/SSOService.php", "https://dev.site.example", "dev.site.example"))
        val STAGE = Environment("Stage", EnvironmentType.STAGE, "https://cdtstagedal.company.example", "https://devlogin.company.example", OrsEnvironmentEndpoints("/public/saml2/idp/SSOService.php", "https://mobilestage.site.example", "stage.site.example"))
        val FEATURE = Environment("Feature", EnvironmentType.FEATURE, "https://cdtstagedal.company.example", "https://devlogin.company.example", OrsEnvironmentEndpoints("/public/saml2/idp/SSOService.php", "https://mobiletest2.site.example", "feature8.site.example"))

        /**
         * QA and QA_1 share their base URL and ORS values but differ in name and type, so equals
         * and hashCode keep them distinct and each type maps to its own instance.
         */
        val QA = Environment("QA", EnvironmentType.QA, "https://cdtqa1dal.company.example", "https://devlogin.company.example", OrsEnvironmentEndpoints("/public/saml2/idp/SSOService.php", "https://mobilestage.site.example", "stage.site.example"))
        /**
         * From here to QA_5, every instance reuses the same ORS host and entity id; only the base
         * URL, name and type change.
         */
        val DEV_1 = Environment("Dev 1", EnvironmentType.DEV_1, "https://cdtdev1dal.company.example", "https://devlogin.company.example", OrsEnvironmentEndpoints("/public/saml2/idp/SSOService.php", "https://mobilestage.site.example", "stage.site.example"))
        val DEV_2 = Environment("Dev 2", EnvironmentType.DEV_2, "https://cdtdev2dal.company.example", "https://devlogin.company.example", OrsEnvironmentEndpoints("/public/saml2/idp/SSOService.php", "https://mobilestage.site.example", "stage.site.example"))
        val DEV_3 = Environment("Dev 3", EnvironmentType.DEV_3, "https://cdtdev3dal.company.example", "https://devlogin.company.example", OrsEnvironmentEndpoints("/public/saml2/idp/SSOService.php", "https://mobilestage.site.example", "stage.site.example"))
        val DEV_4 = Environment("Dev 4", EnvironmentType.DEV_4, "https://cdtdev4dal.company.example", "https://devlogin.company.example", OrsEnvironmentEndpoints("/public/saml2/idp/SSOService.php", "https://mobilestage.site.example", "stage.site.example"))
        val DEV_5 = Environment("Dev 5", EnvironmentType.DEV_5, "https://cdtdev5dal.company.example", "https://devlogin.company.example", OrsEnvironmentEndpoints("/public/saml2/idp/SSOService.php", "https://mobilestage.site.example", "stage.site.example"))

        val QA_1 = Environment("QA 1", EnvironmentType.QA_1, "https://cdtqa1dal.company.example", "https://devlogin.company.example", OrsEnvironmentEndpoints("/public/saml2/idp/SSOService.php", "https://mobilestage.site.example", "stage.site.example"))
        val QA_2 = Environment("QA 2", EnvironmentType.QA_2, "https://cdtqa2dal.company.example", "https://devlogin.company.example", OrsEnvironmentEndpoints("/public/saml2/idp/SSOService.php", "https://mobilestage.site.example", "stage.site.example"))
        val QA_3 = Environment("QA 3", EnvironmentType.QA_3, "https://cdtqa3dal.company.example", "https://devlogin.company.example", OrsEnvironmentEndpoints("/public/saml2/idp/SSOService.php", "https://mobilestage.site.example", "stage.site.example"))
        val QA_4 = Environment("QA 4", EnvironmentType.QA_4, "https://cdtqa4dal.company.example", "https://devlogin.company.example", OrsEnvironmentEndpoints("/public/saml2/idp/SSOService.php", "https://mobilestage.site.example", "stage.site.example"))
        val QA_5 = Environment("QA 5", EnvironmentType.QA_5, "https://cdtqa5dal.company.example", "https://devlogin.company.example", OrsEnvironmentEndpoints("/public/saml2/idp/SSOService.php", "https://mobilestage.site.example", "stage.site.example"))

        /**
         * Lists PRODUCTION first rather than following enum declaration order, so anything
         * iterating ALL sees this order; a new instance has to be added here by hand.
         */
        val ALL = listOf(PRODUCTION, TEST, PRE_STAGE, STAGE, FEATURE, QA, DEV_1, DEV_2, DEV_3, DEV_4, DEV_5, QA_1, QA_2, QA_3, QA_4, QA_5)

        /**
         * Holds one entry for each of the 16 EnvironmentType constants; an enum constant added
         * without an entry here makes get throw for it.
         */
        private val ENVIRONMENT_TYPES = mapOf(
                EnvironmentType.PRODUCTION to PRODUCTION,
                EnvironmentType.TEST to TEST,
                EnvironmentType.PRE_STAGE to PRE_STAGE,
                EnvironmentType.STAGE to STAGE,
                EnvironmentType.FEATURE to FEATURE,
                EnvironmentType.QA to QA,
                EnvironmentType.DEV_1 to DEV_1,
                EnvironmentType.DEV_2 to DEV_2,
                EnvironmentType.DEV_3 to DEV_3,
                EnvironmentType.DEV_4 to DEV_4,
                EnvironmentType.DEV_5 to DEV_5,
                EnvironmentType.QA_1 to QA_1,
                EnvironmentType.QA_2 to QA_2,
                EnvironmentType.QA_3 to QA_3,
                EnvironmentType.QA_4 to QA_4,
                EnvironmentType.QA_5 to QA_5
        )

        /**
         * Returns the predefined instance, e.g. Environment[EnvironmentType.DEV_2] gives DEV_2;
         * the elvis branch fires only for a type missing from ENVIRONMENT_TYPES, and none of the
         * current constants is missing.
         */
        operator fun get(type: EnvironmentType) = ENVIRONMENT_TYPES[type] ?: throw UnknownEnvironmentException(type)
    }

    /**
     * Sealed so a when over it can be exhaustive on the two subtypes below; message is overridden
     * as a non-null String.
     */
    sealed class EnvironmentException(override val message: String) : Exception(message)

    /**
     * A single shared instance with a fixed message, since it carries no per-call data.
     */
    object NotSetEnvironmentException : EnvironmentException("Environment is not set")

    /**
     * Puts the enum name in the message, e.g. "Environment is unknown: QA_3".
     */
    class UnknownEnvironmentException(type: EnvironmentType) : EnvironmentException("Environment is unknown: $type")
}
