/*
 * Holds one match's outcome and player stats; every field is read-only except team, which can be
 * reassigned after construction.
 */
package com.aldavia.prodotatracker.Models

data class RecentMatch(
    val match_id: Long,
    val player_slot: Integer,
    val radiant_win: Boolean,
    val duration: Long,
    val game_mode: Integer,
    val lobby_type: Integer,
    val hero_id: Integer,
    val start_time: Long,
    val kills: Integer,
    val deaths: Integer,
    val assists: Integer,
    val skill: Integer,
    val lane: Integer,
    var team:String
)
