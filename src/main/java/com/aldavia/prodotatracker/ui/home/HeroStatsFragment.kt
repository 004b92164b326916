/*
 * Shows the pro hero statistics in a list and lets three column headers re-sort it.
 * MainViewModel.getHeroStats loads the heroes for "pro", stores them in the shared companion
 * heroStatList and sets a HeroStatsAdapter on the list. The header listeners read heroStatList and
 * cast the list's adapter, so they rely on that load having finished. Each sort method flips its
 * own flag, replaces heroStatList with a sorted copy, hands the copy to the adapter and asks the
 * adapter to redraw.
 */
package com.aldavia.prodotatracker.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.aldavia.prodotatracker.Adapter.HeroStatsAdapter
import com.aldavia.prodotatracker.Data.MainViewModel
import com.aldavia.prodotatracker.Models.HeroStats
import com.aldavia.prodotatracker.R

/**
 * The Pro tab of the hero stats screen: one row per hero with pro win %, picks and bans.
 */
class HeroStatsFragment : Fragment() {
    /**
     * Each flag starts false, so the first tap on a header sets it true and sorts ascending, and
     * the next tap sorts descending. The three flags are separate, so after sorting by picks, the
     * first tap on win % still sorts ascending.
     */
    var isProWinDescending: Boolean = false
    var isProPickDescending: Boolean = false
    var isProBanDescending: Boolean = false
    lateinit var heroStatsListView: ListView
    lateinit var proWinLinearLayout: LinearLayout
    lateinit var proPickLinearLayout: LinearLayout
    lateinit var proBanLinearLayout: LinearLayout
    /**
     * Each new instance has its own model, so every time this tab is shown again, onCreateView
     * fetches again.
     */
    val mainViewModel = MainViewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_hero_stats, container, false)
        heroStatsListView = view.findViewById(R.id.heroStatsListView)
        proWinLinearLayout = view.findViewById<LinearLayout>(R.id.proWinLinearLayout)
        proPickLinearLayout = view.findViewById<LinearLayout>(R.id.proPickLinearLayout)
        proBanLinearLayout = view.findViewById<LinearLayout>(R.id.proBanLinearLayout)

        // Fetches the heroes, stores them in heroStatList and sets a HeroStatsAdapter on the list.
        mainViewModel.getHeroStats(context, heroStatsListView, "pro")

        //set click listener
        proWinLinearLayout.setOnClickListener {
            // The sort starts from the list's current order, and sortedBy is stable, so ties keep
            // the order left by the previous sort.
            orderByProWin(heroStatList, heroStatsListView.adapter as HeroStatsAdapter)
        }
        proPickLinearLayout.setOnClickListener {
            orderByProPick(heroStatList, heroStatsListView.adapter as HeroStatsAdapter)
        }
        proBanLinearLayout.setOnClickListener {
            orderByProBan(heroStatList, heroStatsListView.adapter as HeroStatsAdapter)
        }

        return view
    }

    fun orderByProWin(dataSource: List<HeroStats>, adapter: HeroStatsAdapter){
        isProWinDescending = isProWinDescending.not()
        if (isProWinDescending){
            heroStatList = dataSource.sortedBy { it.pro_win_percent }
        } else {
            // asReversed reverses the ascending copy, so ties come out in reverse order too. For
            // example, win percents 50, 33.33 and 66.67 give 33.33, 50, 66.67 on one tap and
            // 66.67, 50, 33.33 on the next.
            heroStatList = dataSource.sortedBy { it.pro_win_percent }.asReversed()
        }
        adapter.setDataSource(heroStatList)
        adapter.notifyDataSetChanged()
    }

    fun orderByProPick(dataSource: List<HeroStats>, adapter: HeroStatsAdapter){
        isProPickDescending = isProPickDescending.not()
        if (isProPickDescending){
            heroStatList = dataSource.sortedBy { it.pro_pick }
        } else {
            heroStatList = dataSource.sortedBy { it.pro_pick }.asReversed()
        }
        adapter.setDataSource(heroStatList)
        adapter.notifyDataSetChanged()
    }

    fun orderByProBan(dataSource: List<HeroStats>, adapter: HeroStatsAdapter){
        isProBanDescending = isProBanDescending.not()
        if (isProBanDescending){
            heroStatList = dataSource.sortedBy { it.pro_ban }
        } else {
            heroStatList = dataSource.sortedBy { it.pro_ban }.asReversed()
        }
        adapter.setDataSource(heroStatList)
        adapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * Shared by all four tabs: MainViewModel.getHeroStats fills it, and each header sort
         * replaces it with the sorted copy.
         */
        var heroStatList: List<HeroStats> = emptyList()
    }
}
