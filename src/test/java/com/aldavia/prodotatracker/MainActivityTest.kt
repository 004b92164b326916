package com.aldavia.prodotatracker

import android.view.Gravity
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.aldavia.prodotatracker.ui.home.FollowedPlayersFragment
import com.aldavia.prodotatracker.ui.home.HeroStatsMainFragment
import com.aldavia.prodotatracker.ui.home.HomeFragment
import com.aldavia.prodotatracker.ui.home.PlayerInfoFragment
import com.aldavia.prodotatracker.ui.home.PlayerSearchFragment
import com.aldavia.prodotatracker.ui.home.PlayersFragment
import com.aldavia.prodotatracker.ui.home.findMatchFragment
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private lateinit var activity: MainActivity
    private lateinit var list: ListView

    @Before
    fun startApp() {
        activity = AppHost.launch()
        list = activity.findViewById(R.id.playersListView)
        AppHost.idleUntil { list.adapter != null }
    }

    private fun shown(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)

    private fun rowName(i: Int) = list.adapter.getView(i, null, list).findViewById<TextView>(R.id.playerNameTextView).text.toString()

    @Test
    fun homeListsTheStandInsProPlayers() {
        assertTrue(shown() is HomeFragment)
        assertEquals(listOf("Name: Arrowhead", "Name: Quillmoss", "Name: Tarnwick"), (0 until list.adapter.count).map { rowName(it) })
        val row = list.adapter.getView(0, null, list)
        assertEquals("Team: Falcon Stand", row.findViewById<TextView>(R.id.playerTeamTextView).text.toString())
        assertEquals("1", row.findViewById<TextView>(R.id.playerNumberTextView).text.toString())
    }

    @Test
    fun eachDrawerItemPutsItsScreenIntoTheHostAndClosesTheDrawer() {
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        val screens = listOf(R.id.nav_players to PlayersFragment::class.java, R.id.nav_hero_stats to HeroStatsMainFragment::class.java,
            R.id.nav_matches to findMatchFragment::class.java, R.id.nav_search_player to PlayerSearchFragment::class.java,
            R.id.nav_followd_players to FollowedPlayersFragment::class.java, R.id.nav_home to HomeFragment::class.java)
        for ((item, screen) in screens) {
            drawer.openDrawer(Gravity.START)
            menu.performIdentifierAction(item, 0)
            AppHost.idleUntil { shown()?.javaClass == screen }
            assertFalse(drawer.isDrawerOpen(Gravity.START))
        }
        menu.performIdentifierAction(R.id.nav_live_matches, 0)
        AppHost.idleUntil { true }
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast())
        assertTrue(shown() is HomeFragment)
    }

    @Test
    fun filterBoxNarrowsTheRowsAndEmptyingItRestoresThem() {
        val filter = activity.findViewById<EditText>(R.id.filterEditText)
        filter.setText("QUILL")
        assertEquals(listOf("Name: Quillmoss"), (0 until list.adapter.count).map { rowName(it) })
        filter.setText("")
        assertEquals(3, list.adapter.count)
    }

    @Test
    fun rowTapOpensThatPlayersDetails() {
        list.adapter.getView(1, null, list).findViewById<android.view.View>(R.id.listViewItemLinearLayout).performClick()
        AppHost.idleUntil { shown() is PlayerInfoFragment }
        val args = shown()!!.requireArguments()
        assertEquals("1002", args.getString("playerId"))
        assertEquals("Lowland Five", args.getString("playerTeam"))
    }
}
