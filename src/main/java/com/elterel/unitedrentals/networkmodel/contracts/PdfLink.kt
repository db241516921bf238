package com.elterel.unitedrentals.networkmodel.contracts

/**
 * Links of a contract's PDF; no field of it is read.
 */
class PdfLink
