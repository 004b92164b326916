/*
 * Tests the hero stats screens against the answers of the local OpenDota server. It checks the
 * counts and percentages each tab shows, header sorting and its reversal, a view model reused
 * after a player profile, the conversion of win counts to percentages, and the adapter's compact
 * count format. Tabs are selected through their TabLayout, and each list is read once its adapter
 * is set.
 */
package com.aldavia.prodotatracker

import android.widget.LinearLayout
import android.widget.ListView
import com.aldavia.prodotatracker.Adapter.HeroStatsAdapter
import com.aldavia.prodotatracker.Data.MainViewModel
import com.aldavia.prodotatracker.Models.HeroStats
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class HeroStatsTest : AppTest() {

    /** Selects a tab of Hero Stats and gives its list once the heroes are in. */
    private fun tab(position: Int, listId: Int): ListView {
        view<TabLayout>(R.id.heroStatsTabLayout).getTabAt(position)!!.select()
        // The list is looked up again on every pass, because selecting a tab replaces the fragment
        // and, with it, the list view.
        AppHost.idleUntil { activity.findViewById<ListView>(listId)?.adapter != null }
        return view(listId)
    }

    /**
     * Builds the row at the given position and reads the given text views in order.
     */
    private fun cells(list: ListView, position: Int, vararg ids: Int) = ids.map { text(row(list, position), it) }

    @Test
    fun eachTabShowsItsHeroesWithCountsComputedFromTheMatches() {
        drawer(R.id.nav_hero_stats)
        val pro = tab(0, R.id.heroStatsListView)
        // Six heroes come back. For Anti-Mage, 2 pro picks at 50.00 win % means 1 pro win, and win
        // % is shown with two decimals.
        assertEquals(6, pro.adapter.count)
        assertEquals(listOf("Anti-Mage", "50.00", "2", "1"),
            cells(pro, 0, R.id.heroNameHeroStats, R.id.heroWinHeroStats, R.id.heroPickHeroStats, R.id.heroBanHeroStats))

        val divineAncient = tab(1, R.id.pubHeroStatsListView)
        // No header has been tapped in this test, so rows stay in the order the answer gives, and
        // fixed positions pick out each hero.
        assertEquals(listOf("Shadow Fiend", "2", "100.00"), cells(divineAncient, 4, R.id.heroNameHeroStats, R.id.divinePickHeroStats, R.id.divineWinHeroStats))
        assertEquals(listOf("Axe", "2", "100.00"), cells(divineAncient, 1, R.id.heroNameHeroStats, R.id.ancientPickHeroStats, R.id.ancientWinHeroStats))

        val legendArchon = tab(2, R.id.pubHeroStatsListView)
        // Tab 2's rows use the same divine and ancient view ids as tab 1. Here Crystal Maiden's 1
        // pick at 0.00 means no win.
        assertEquals(listOf("Shadow Fiend", "1", "100.00"), cells(legendArchon, 4, R.id.heroNameHeroStats, R.id.divinePickHeroStats, R.id.divineWinHeroStats))
        assertEquals(listOf("Crystal Maiden", "1", "0.00"), cells(legendArchon, 2, R.id.heroNameHeroStats, R.id.ancientPickHeroStats, R.id.ancientWinHeroStats))

        val lowBrackets = tab(3, R.id.pubHeroStatsListView)
        // Tab 3 reads three column pairs per row, under the crusader, guradian and herald ids.
        assertEquals(listOf("Anti-Mage", "1", "0.00"), cells(lowBrackets, 0, R.id.heroNameHeroStats, R.id.crusaderPickHeroStats, R.id.crusaderWinHeroStats))
        assertEquals(listOf("Juggernaut", "2", "0.00"), cells(lowBrackets, 3, R.id.heroNameHeroStats, R.id.guradianPickHeroStats, R.id.guradianWinHeroStats))
        assertEquals(listOf("Crystal Maiden", "1", "100.00"), cells(lowBrackets, 2, R.id.heroNameHeroStats, R.id.heraldPickHeroStats, R.id.heraldWinHeroStats))
    }

    @Test
    fun headerTapSortsByItsColumnAndTheNextTapReverses() {
        drawer(R.id.nav_hero_stats)
        val list = tab(1, R.id.pubHeroStatsListView)
        val names = { (0 until list.adapter.count).map { text(row(list, it), R.id.heroNameHeroStats) } }
        // The first tap sorts by divine picks ascending. The second tap gives the exact reverse,
        // ties included, because the descending order is the ascending list reversed.
        view<LinearLayout>(R.id.divinePickLinearLayout).performClick()
        assertEquals(listOf("Anti-Mage", "Axe", "Juggernaut", "Lion", "Crystal Maiden", "Shadow Fiend"), names())
        view<LinearLayout>(R.id.divinePickLinearLayout).performClick()
        assertEquals(listOf("Shadow Fiend", "Crystal Maiden", "Lion", "Juggernaut", "Axe", "Anti-Mage"), names())

        // Switching to tab 0 creates a new pro fragment whose flags start false. Its first tap
        // therefore sorts ascending again, 33.33 first and 66.67 last.
        val pro = tab(0, R.id.heroStatsListView)
        val winPercents = { (0 until pro.adapter.count).map { text(row(pro, it), R.id.heroWinHeroStats) } }
        view<LinearLayout>(R.id.proWinLinearLayout).performClick()
        assertEquals(listOf("33.33", "50.00", "50.00", "50.00", "50.00", "66.67"), winPercents())
        view<LinearLayout>(R.id.proWinLinearLayout).performClick()
        assertEquals(listOf("66.67", "50.00", "50.00", "50.00", "50.00", "33.33"), winPercents())
    }

    @Test
    fun aModelThatAlreadyHoldsHeroesFromAProfileStillFillsTheHeroStats() {
        val list = ListView(activity)
        // The player fragment's view model has already served the profile requests when
        // getHeroStats is called on it. It must still fill this separate list with all six heroes.
        openPlayer("1001").mainViewModel.getHeroStats(activity, list, "pro")
        AppHost.idleUntil { list.adapter != null }
        assertEquals(6, list.adapter.count)
    }

    @Test
    fun winCountsBecomePercentagesInPlace() {
        // One hero: pro 1 win of 4 picks, a "7" pair of 3 wins of 4 picks, and a "1" pair of 1 win
        // of 2 picks. The assertions map these pairs to divine and herald.
        val heroes = Gson().fromJson("""[{"pro_win": 1, "pro_pick": 4, "7_pick": 4, "7_win": 3, "1_pick": 2, "1_win": 1}]""", Array<HeroStats>::class.java).toList()
        // As asserted: pro 1 of 4 goes to pro_win_percent as 25 while pro_win keeps 1. divine_win
        // 3 of 4 is overwritten with 75 and herald_win 1 of 2 with 50, and pick fields keep their
        // counts.
        MainViewModel().setWinPercentage(heroes)
        assertEquals(25f, heroes[0].pro_win_percent)
        assertEquals(1f, heroes[0].pro_win)
        assertEquals(75f, heroes[0].divine_win)
        assertEquals(50f, heroes[0].herald_win)
        assertEquals(4f, heroes[0].divine_pick)
    }

    @Test
    fun prettyCountGroupsSmallCountsAndShortensLargeOnes() {
        val adapter = HeroStatsAdapter(activity, emptyList())
        // Counts below 1000 print whole. From 1000 up they print with one decimal and a suffix, so
        // 1500 becomes 1.5k and 2,500,000 becomes 2.5M.
        assertEquals(listOf("0", "999", "1.0k", "1.5k", "2.5M"), listOf(0, 999, 1000, 1500, 2_500_000).map { adapter.prettyCount(it) })
    }
}
