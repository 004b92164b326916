/*
 * Pairs a leaderboard rank and rank tier with a nested Profile and an mmr_estimat value.
 */
package com.aldavia.prodotatracker.Models

data class ProPlayerInfo(val leaderboard_rank: Integer,
                         val rank_tier: Integer,
                         val profile: Profile,
                         val mmr_estimate: mmr_estimat)
