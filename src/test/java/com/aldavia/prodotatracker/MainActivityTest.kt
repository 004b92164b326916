/*
 * Tests MainActivity's shell: the home players list, drawer navigation, back on the start screen,
 * the filter box, and opening a player from a row. Each test starts only after the home list has
 * its adapter, so rows can be read at once.
 */
package com.aldavia.prodotatracker

import android.view.Gravity
import android.widget.ListView
import androidx.drawerlayout.widget.DrawerLayout
import com.aldavia.prodotatracker.ui.home.FollowedPlayersFragment
import com.aldavia.prodotatracker.ui.home.HeroStatsMainFragment
import com.aldavia.prodotatracker.ui.home.HomeFragment
import com.aldavia.prodotatracker.ui.home.PlayerInfoFragment
import com.aldavia.prodotatracker.ui.home.PlayerSearchFragment
import com.aldavia.prodotatracker.ui.home.PlayersFragment
import com.aldavia.prodotatracker.ui.home.findMatchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class MainActivityTest : AppTest() {

    /**
     * The home players list, read by names() and the row helpers.
     */
    private lateinit var list: ListView

    @Before
    fun waitForHome() {
        list = view(R.id.playersListView)
        AppHost.idleUntil { list.adapter != null }
    }

    private fun names() = (0 until list.adapter.count).map { text(row(list, it), R.id.playerNameTextView) }

    @Test
    fun homeListsTheStandInsProPlayers() {
        assertTrue(shown() is HomeFragment)
        // Row texts carry "Name: " and "Team: " prefixes, and the number view shows 1 for the
        // first row.
        assertEquals(listOf("Name: Arrowhead", "Name: Quillmoss", "Name: Tarnwick"), names())
        assertEquals("Team: Falcon Stand", text(row(list, 0), R.id.playerTeamTextView))
        assertEquals("1", text(row(list, 0), R.id.playerNumberTextView))
    }

    @Test
    fun eachDrawerItemPutsItsScreenIntoTheHostAndClosesTheDrawer() {
        val drawerLayout = view<DrawerLayout>(R.id.drawer_layout)
        val screens = listOf(R.id.nav_players to PlayersFragment::class.java, R.id.nav_hero_stats to HeroStatsMainFragment::class.java,
            R.id.nav_matches to findMatchFragment::class.java, R.id.nav_search_player to PlayerSearchFragment::class.java,
            R.id.nav_followd_players to FollowedPlayersFragment::class.java, R.id.nav_home to HomeFragment::class.java)
        // Home comes last, so the loop ends on the start screen, which the live-matches check
        // below relies on.
        for ((item, screen) in screens) {
            drawerLayout.openDrawer(Gravity.START)
            drawer(item)
            assertEquals(screen, shown()?.javaClass)
            assertFalse(drawerLayout.isDrawerOpen(Gravity.START))
        }
        // Live matches has no screen. It only shows a toast and leaves the current screen in
        // place.
        drawer(R.id.nav_live_matches)
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast())
        assertTrue(shown() is HomeFragment)
    }

    @Test
    fun backOnTheStartScreenClosesTheApp() {
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun filterBoxNarrowsTheRowsAndEmptyingItRestoresThem() {
        // Filtering ignores case, so "QUILL" keeps Quillmoss.
        type(R.id.filterEditText, "QUILL")
        assertEquals(listOf("Name: Quillmoss"), names())
        // Emptying the box brings all three rows back.
        type(R.id.filterEditText, "")
        assertEquals(3, list.adapter.count)
    }

    @Test
    fun rowTapOpensThatPlayersDetails() {
        // Clicks the inner layout of the second row, position 1, which opens that player's
        // details.
        row(list, 1).findViewById<android.view.View>(R.id.listViewItemLinearLayout)!!.performClick()
        AppHost.idleUntil { shown() is PlayerInfoFragment }
        // The details screen receives the row's player id and team as string arguments.
        assertEquals("1002", shown()!!.requireArguments().getString("playerId"))
        assertEquals("Lowland Five", shown()!!.requireArguments().getString("playerTeam"))
    }
}
