package com.elterel.unitedrentals.invoices.formatter

import com.elterel.unitedrentals.urshared.invoices.entity.Invoice

object  InvoicesNumberFormatter {

    //An invoice id of "0" means no contract id is present, so only the sequence id is shown
    private const val CONTRACT_ID_NOT_PRESENT = "0"

    /**
     * Example: id "12345" with sequence "1" gives "12345-001"; id "0" gives "001". padStart never
     * truncates, so longer sequences stay whole.
     */
    fun getNumber(invoiceData: Invoice): String {
        //The number should display as a sequence of three numbers. If invoice sequence id is 1 -> number should display as 001
        val formattedSequenceId = invoiceData.invoiceId.sequenceId.padStart(3, '0')
        val invoiceId = invoiceData.invoiceId.id

        return if(invoiceId == CONTRACT_ID_NOT_PRESENT){
            formattedSequenceId
        }else{
            "$invoiceId-$formattedSequenceId"
        }
    }
}
