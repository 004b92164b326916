/*
 * Wraps one estimate value, a boxed java.lang.Integer, in a data class.
 */
package com.aldavia.prodotatracker.Models

data class mmr_estimat(
    val estimate: Integer
)
