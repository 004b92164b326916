package com.aldavia.prodotatracker.ui.home

/** The start screen, which is the pro players list. */
class HomeFragment : PlayersFragment()
