/*
 * Time-stamped key entry whose mutable found flag starts false.
 */
package com.aldavia.prodotatracker.Models

data class ItemPurchaseLog(
    val time: Long,
    var key: String,
    var found: Boolean = false
)
