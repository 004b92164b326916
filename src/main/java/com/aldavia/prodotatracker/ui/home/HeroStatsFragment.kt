package com.aldavia.prodotatracker.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.aldavia.prodotatracker.Data.MainViewModel
import com.aldavia.prodotatracker.Models.HeroStats
import com.aldavia.prodotatracker.R

/**
 * The Pro tab of the hero stats screen: one row per hero with pro win %, picks and bans.
 */
class HeroStatsFragment : Fragment() {
    lateinit var heroStatsListView: ListView
    val mainViewModel = MainViewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_hero_stats, container, false)
        heroStatsListView = view.findViewById(R.id.heroStatsListView)

        // Fetches the heroes, stores them in heroStatList and sets a HeroStatsAdapter on the list.
        mainViewModel.getHeroStats(context, heroStatsListView, "pro")

        return view
    }

    companion object {
        /**
         * Shared by all four tabs: MainViewModel.getHeroStats fills it, and the bracket tabs
         * replace it with each sorted copy.
         */
        var heroStatList: List<HeroStats> = emptyList()
    }
}
