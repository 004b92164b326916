/*
 * Immutable item record: numeric id with image, name and item-id strings.
 */
package com.aldavia.prodotatracker.Models

data class Items (
        val id: Int,
        val img: String,
        val name: String,
        val itemId: String
)
