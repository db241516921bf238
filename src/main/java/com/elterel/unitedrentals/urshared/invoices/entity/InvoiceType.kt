/*
 * Lists invoice types, each with a display label and one or more short codes that identify it. The
 * companion builds a reverse index from every code to its type once, when it is first used, and
 * fromCode looks a raw code up in that index. A type with several codes, such as CycleBill with C
 * and R6, is reachable from each of them.
 */
package com.elterel.unitedrentals.urshared.invoices.entity

/**
 * textValue is a label separate from the enum name, and codes is the set that fromCode matches.
 */
enum class InvoiceType(
    val textValue: String,
    val codes: Set<String>
) {
    AR("A/R", setOf("A1")),
    AccountTransfer("ACCOUNT TRANSFER", setOf("AT")),
    CashOnCharge("CASH ON CHARGE", setOf("CC")),
    CcSurcharge("CC SURCHARGE", setOf("CS")),
    ConvertedRecord("CONVERTED RECORD", setOf("XC")),
    CycleBill("CYCLE BILL", setOf("C", "R6")),
    EquipmentSale("EQUIPMENT SALE", setOf("S1", "Q")),
    EquipmentSaleQuote("EQUIPMENT SALE QUOTE", setOf("Y")),
    EquipmentSaleReservation("EQUIPMENT SALE RESERVATION", setOf("B")),
    FullReturn("FULL RETURN", setOf("R1", "F")),
    PartialReturn("PARTIAL RETURN", setOf("R2", "P")),
    /**
     * CreditMemo and CycleBill form the credit types used by the selection predicates.
     */
    CreditMemo("CREDIT MEMO", setOf("M", "R5", "3")),
    Exchange("RENTAL EXCHANGE", setOf("R4", "E")),
    LateCharge("LATE CHARGE", setOf("LC")),
    ManualInvoice("MANUAL INVOICE", setOf("M2")),
    MisappliedPayment("MISAPPLIED PAYMENT", setOf("M1")),
    NonArCashRecord("NON A/R CASH RECORD", setOf("CR")),
    NsfCharge("NSF CHARGE", setOf("NS")),
    PartsAndMerchandiseSale("PARTS/MERCH SALE", setOf("S2", "@", "S")),
    Rental("RENTAL", setOf("R3")),
    RentalPurchase("RENTAL PURCHASE", setOf("R7", "H")),
    RoaEntry("ROA ENTRY", setOf("RO")),
    RoaPaymentReceipt("ROA PAYMENT RECEIPT", setOf("A")),
    WorkOrder("WORK ORDER", setOf("W", "W1")),
    WorkOrderInvoice("WORK ORDER INVOICE", setOf("&")),
    ArStatement("A/R STATEMENT", setOf("$")),
    CustomerServiceAgreement("CUSTOMER SERVICE AGREEMENT", setOf("=")),
    CycleBillReprint("CYCLE BILL REPRINT", setOf("D")),
    CycleCountSheet("CYCLE COUNT SHEET", setOf("J")),
    /**
     * This entry is returned only for the literal code *, not for unknown codes, which make
     * fromCode return null.
     */
    DefaultIfNotFound("DEFAULT IF CODE NOT FOUND", setOf("*")),
    DeliveryTicket("DELIVERY TICKET", setOf("?")),
    Ebj("EBJ", setOf("!")),
    EbjRentalContract("EBJ RENTAL CONTRACT", setOf("~")),
    GatePass("GATE PASS", setOf("(")),
    InterCompanyExpense("INTER COMPANY EXPENSE", setOf("I")),
    InventoryTransfer("INVENTORY TRANSFER", setOf("T")),
    Manufacturing("MANUFACTURING", setOf("^")),
    MfgWorksheet("MFG WORKSHEET", setOf(")")),
    PackingSlip("PACKING SLIP", setOf("+")),
    PickList("PICK LIST", setOf("%")),
    PickupTicket("PICKUP TICKET", setOf("-", "K")),
    PreventativeMaintenance("PMI PREVENTATIVE MAINT", setOf("}")),
    PmiServiceWorksheet("PMI SERVICE WORK SHEET", setOf("5")),
    PoReceiver("PO RECEIVER", setOf("4")),
    PurchaseOrder("PURCHASE ORDER", setOf("#")),
    RentalDebitMemo("RENTAL DEBIT MEMO", setOf("8")),
    ReservationPickList("RESERVATION PICK LIST", setOf("6")),
    RateCardReport("RATE CARD REPORT", setOf("{")),
    RentalContractUpdate("RENTAL CONTRACT UPDATE", setOf("U")),
    RentalOut("RENTAL OUT", setOf("R")),
    RentalPurchaseQuote("RENTAL PURCHASE QUOTE", setOf("G")),
    RentalQuote("RENTAL QUOTE", setOf("X")),
    RentalReservation("RENTAL RESERVATION", setOf("V")),
    SalesDebitMemo("SALES DEBIT MEMO", setOf("7")),
    SalesQuote("SALES QUOTE", setOf("1")),
    TermBillingInvoice("TERM BILLING INVOICE", setOf("Z")),
    WarrantyForm("WARRANTY FORM", setOf("N")),
    ;

    companion object {
        /**
         * Flattens each entry's codes into code-to-type pairs; toMap keeps the later entry if two
         * types ever share a code, so codes must stay unique across entries.
         */
        private val codeToTypeMap: Map<String, InvoiceType> =
            entries.flatMap { type ->
                type.codes.map { code ->
                    code to type
                }
            }.toMap()

        /**
         * Exact, case-sensitive lookup: fromCode("Q") gives EquipmentSale, while "q" or an
         * unlisted code gives null.
         */
        fun fromCode(code: String): InvoiceType? = codeToTypeMap[code]
    }
}
