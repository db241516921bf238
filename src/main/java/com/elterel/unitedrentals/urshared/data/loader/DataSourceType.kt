/*
 * Labels the two kinds of data source a loader result can come from.
 */
package com.elterel.unitedrentals.urshared.data.loader

enum class DataSourceType { CACHE, REMOTE }
