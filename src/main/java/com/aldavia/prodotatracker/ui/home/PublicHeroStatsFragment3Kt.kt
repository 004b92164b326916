@file:JvmName("PublicHeroStatsFragment3Kt")

package com.aldavia.prodotatracker.ui.home

/**
 * Private to this file, so these names do not clash with other files.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
