/*
 * Player search result; all fields are mutable, last_match_time a String.
 */
package com.aldavia.prodotatracker.Models

data class SearchPlayer(
    var account_id: Int,
    var avatarfull: String,
    var personaname: String,
    var last_match_time: String
)
