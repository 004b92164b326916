@file:JvmName("PublicHeroStatsFragmentKt")

package com.aldavia.prodotatracker.ui.home

/**
 * Private to this file, so the same names elsewhere do not collide.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
