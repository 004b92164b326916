/*
 * Holds an account id, two names, full and medium avatars and last login, all read-only and
 * non-null.
 */
package com.aldavia.prodotatracker.Models

data class Profile(val account_id: Integer,
                   val personaname: String,
                   val name: String,
                   val avatarfull: String,
                   val avatarmedium: String,
                   val last_login: String)
