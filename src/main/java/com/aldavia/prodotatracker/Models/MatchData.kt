/*
 * Immutable match summary holding the outcome, both team scores, timing, mode, skill and a list of
 * per-player entries.
 */
package com.aldavia.prodotatracker.Models

data class MatchData (
        val match_id: Long,
        val radiant_win: Boolean,
        val dire_score: Long,
        val radiant_score: Long,
        val skill: Integer,
        val duration: Long,
        val game_mode: Integer,
        val start_time: Long,
        val players: List<MatchDataPlayerInfo>
)
