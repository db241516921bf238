/*
 * Declares a public class with no fields, methods or constructors.
 */
package com.elterel.unitedrentals;

public class DataBindingTriggerClass { }
