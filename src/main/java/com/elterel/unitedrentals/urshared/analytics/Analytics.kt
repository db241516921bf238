/*
 * Gives the app one object per feature area for analytics, such as sign-in, invoices or
 * telematics, and each of them is built around the same engine passed to the constructor. Callers
 * reach an area through its property, for example analytics.signIn, and call that object's
 * methods. All these objects are created once, when this one is constructed, and they live as long
 * as it does, so every area shares the single engine instance.
 */
package com.elterel.unitedrentals.urshared.analytics

/**
 * Analytics entry point for application to log all analytics
 * events to the [analyticsEngine]
 */
class Analytics(analyticsEngine: AnalyticsEngine) {
  /**
   * Properties are initialised in the order they are declared, when the constructor runs. None of
   * them reads another property, so the order can change without any effect.
   */
  val tabBar: TabBarAnalytics = TabBarAnalyticsImpl(analyticsEngine)
  val accountSearch: AccountSearchAnalytics = AccountSearchAnalyticsImpl(analyticsEngine)
  val branch: BranchAnalytics = BranchAnalyticsImpl(analyticsEngine)
  val branchLocator: BranchLocatorAnalytics = BranchLocatorAnalyticsImpl(analyticsEngine)
  val contact: ContactAnalytics = ContactAnalyticsImpl(analyticsEngine)
  val contract: ContractAnalytics = ContractAnalyticsImpl(analyticsEngine)
  val dashboard: DashboardAnalytics = DashboardAnalyticsImpl(analyticsEngine)
  val deepLink: DeepLinkAnalytics = DeepLinkAnalyticsImpl(analyticsEngine)
  val eam: EamAnalytics = EamAnalyticsImpl(analyticsEngine)
  val equipment: EquipmentAnalytics = EquipmentAnalyticsImpl(analyticsEngine)
  val editPo: EditPoAnalytics = EditPoAnalyticsImpl(analyticsEngine)
  val equipmentDetails: EquipmentDetailsAnalytics = EquipmentDetailsAnalyticsImpl(analyticsEngine)
  val equipmentList: EquipmentListAnalytics = EquipmentListAnalyticsImpl(analyticsEngine)
  val extendContract: ExtendContractAnalytics = ExtendContractAnalyticsImpl(analyticsEngine)
  val help: HelpAnalytics = HelpAnalyticsImpl(analyticsEngine)
  val invoices: InvoicesAnalytics = InvoicesAnalyticsImpl(analyticsEngine)
  val linkAccount: LinkAccountAnalytics = LinkAccountAnalyticsImpl(analyticsEngine)
  val ocr: OcrAnalytics = OcrAnalyticsImpl(analyticsEngine)
  val ors: OrsAnalytics = OrsAnalyticsImpl(analyticsEngine)
  val pickupRequest: PickupRequestAnalytics = PickupRequestAnalyticsImpl(analyticsEngine)
  val profile: ProfileAnalytics = ProfileAnalyticsImpl(analyticsEngine)
  val serviceRequest: ServiceRequestAnalytics = ServiceRequestAnalyticsImpl(analyticsEngine)
  val test: TestAnalytics = TestAnalyticsImpl(analyticsEngine)
  val user: UserAnalytics = UserAnalyticsImpl(analyticsEngine)
  val error: ErrorAnalytics = ErrorAnalyticsImpl(analyticsEngine)
  val auth: AuthAnalytics = AuthAnalyticsImpl(analyticsEngine)
  val signOut: SignOutAnalytics = SignOutAnalyticsImpl(analyticsEngine)
  val signIn: SignInAnalytics = SignInAnalyticsImpl(analyticsEngine)
  val token: TokenAnalytics = TokenAnalyticsImpl(analyticsEngine)
  val copyShare: CopyShareAnalytics = CopyShareAnalyticsImpl(analyticsEngine)
  val rentAnother: RentAnotherAnalytics = RentAnotherAnalyticsImpl(analyticsEngine)
  val search: SearchAnalytics = SearchAnalyticsImpl(analyticsEngine)
  val rateCalendar: RateCalendarAnalytics = RateCalendarAnalyticsImpl(analyticsEngine)
  val userProperty: UserPropertyAnalytics = UserPropertyAnalyticsImpl(analyticsEngine)
  /**
   * This property and the next three have no declared type, so Kotlin infers the implementation
   * class itself. Callers therefore see that class's whole public surface, and putting a different
   * class here would change the type they depend on.
   */
  val accountsAnalytics = AccountsAnalyticsImpl(analyticsEngine)
  val lightTowerAnalytics = LightTowerAnalyticsImpl(analyticsEngine)
  val verifyOrder = VerifyOrderAnalyticsImpl(analyticsEngine)
  val addUserToAccount = AddUserToAccountAnalyticsImpl(analyticsEngine)
  val telematics: TelematicAnalytics = TelematicAnalyticsImpl(analyticsEngine)
  val campaign: CampaignAnalytics = CampaignAnalyticsImpl(analyticsEngine)
  /**
   * A new feature area is added the same way: one more property built with the shared
   * analyticsEngine.
   */
  val documents: DocumentsAnalytics = DocumentsAnalyticsImpl(analyticsEngine)
}
