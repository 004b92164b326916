/*
 * Immutable per-player match statistics: combat and economy totals, hero id, names, six item slots
 * and three backpack slots as Int ids, plus a purchase log and a String account id.
 */
package com.aldavia.prodotatracker.Models

/**
 * As a data class, equals, hashCode and copy cover every constructor field, including the
 * purchase_log list.
 */
data class MatchDataPlayerInfo (
        val player_slot: Int,
        val assists: Int,
        val deaths: Int,
        val gold_per_min: Int,
        val hero_damage: Int,
        val hero_healing: Int,
        val hero_id: Int,
        val kills: Int,
        val tower_damage: Int,
        val xp_per_min: Int,
        val name: String,
        val personaname: String,
        val last_hits: Int,
        val denies: Int,
        val gold: Int,
        val total_gold: Int,
        val item_0: Int,
        val item_1: Int,
        val item_2: Int,
        val item_3: Int,
        val item_4: Int,
        val item_5: Int,
        val backpack_0: Int,
        val backpack_1: Int,
        val backpack_2: Int,
        val purchase_log: List<ItemPurchaseLog>,
        val account_id: String
)
