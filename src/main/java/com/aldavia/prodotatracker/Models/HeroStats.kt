package com.aldavia.prodotatracker.Models

import com.google.gson.annotations.SerializedName

//signifies data class
data class HeroStats(
    /*
        Since these are data classes, in Kotlin there is no need for a getter/setter
        You can just initialize the variables directly between the brackets
        Hero data class takes some important attributes from JSON file

         name is the internal hero name.
         localized_name is the readable hero name.
         @SerializedName maps JSON keys such as "1_pick" to the rank fields below
     */
    val id: String,
    val name: String,

    val localized_name: String,
    val primary_attr: String,
    val attack_type: String,
    val legs: String,
    val roles: Array<String>,
    val img: String, //Image URL
    val pro_win: Float,
    val pro_pick: Float,
    val pro_ban: Float,
    @SerializedName("1_pick") var herald_pick: Float,
    @SerializedName("1_win") var herald_win: Float,
    @SerializedName("2_pick") var guardian_pick: Float,
    @SerializedName("2_win") var guardian_win: Float,
    @SerializedName("3_pick") var crusader_pick: Float,
    @SerializedName("3_win") var crusader_win: Float,
    @SerializedName("4_pick") var archon_pick: Float,
    @SerializedName("4_win") var archon_win: Float,
    @SerializedName("5_pick") var legen_pick: Float,
    @SerializedName("5_win") var legen_win: Float,
    @SerializedName("6_pick") var ancient_pick: Float,
    @SerializedName("6_win") var ancient_win: Float,
    @SerializedName("7_pick") var divine_pick: Float,
    @SerializedName("7_win") var divine_win: Float,

    var pro_win_percent: Float
)
