/*
 * Holds one player's account and team ids, Steam id, three avatar strings, profile URL, names and
 * country code.
 */
package com.aldavia.prodotatracker.Models

/**
 * Ids use java.lang.Integer, and every property is read-only and declared non-null.
 */
data class Player(val account_id: Integer,
                  val steamid: String,
                  val avatar: String,
                  val avatarmedium: String,
                  val avatarfull: String,
                  val profileurl: String,
                  val personaname: String,
                  val name: String,
                  val country_code: String,
                  val team_id: Integer,
                  val team_name: String)
