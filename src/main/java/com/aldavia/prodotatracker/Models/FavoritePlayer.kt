/*
 * Holds one favorite player as an immutable record; equality compares all five fields.
 */
package com.aldavia.prodotatracker.Models

data class FavoritePlayer(
    val id: Int,
    val playerId: Int,
    val teamName: String,
    val playerName: String,
    val imgURL: String
)
