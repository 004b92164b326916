/*
 * Holds win and lose counts as boxed java.lang.Integer values.
 */
package com.aldavia.prodotatracker.Models

data class WinLoss(
    val win: Integer,
    val lose: Integer
)
