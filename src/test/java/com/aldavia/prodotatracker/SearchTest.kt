/*
 * Robolectric tests of the player search screen. The search helper opens the search screen from
 * the drawer, types the query, presses the button and waits until the list has an adapter; names
 * then reads every row. The tests check matching names, row numbering, the age of the last match,
 * filtering as the user types, and opening a player from the stats icon.
 */
package com.aldavia.prodotatracker

import android.view.View
import android.widget.Button
import android.widget.ListView
import com.aldavia.prodotatracker.Data.Constants
import com.aldavia.prodotatracker.Models.SearchPlayer
import com.aldavia.prodotatracker.ui.home.PlayerInfoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.Instant
import java.util.TimeZone

class SearchTest : AppTest() {

    /**
     * Set only by search, so names and every row read must come after a search call.
     */
    private lateinit var list: ListView

    private fun search(query: String) {
        drawer(R.id.nav_search_player)
        list = view(R.id.searchPlayerListView)
        type(R.id.searchPlayerEditText, query)
        view<Button>(R.id.searchPlayerButton).performClick()
        // A non-null adapter marks that the answer has arrived; an empty answer still sets one,
        // which is what the empty-query test counts as 0 rows.
        AppHost.idleUntil { list.adapter != null }
    }

    private fun names() = (0 until list.adapter.count).map { text(row(list, it), R.id.searchplayerNameTextView) }

    @Test
    fun queryListsTheMatchingPlayersWithTheirLastMatchAge() {
        search("moss")
        assertEquals(listOf("LF Quillmoss", "MossyPebble"), names())
        // The second row shows "2", so row numbers are expected to count from 1.
        assertEquals("2", text(row(list, 1), R.id.searchplayerNumberTextView))
        assertTrue(text(row(list, 1), R.id.searchplayerLastMatch).endsWith("Months ago"))
    }

    @Test
    fun lastMatchTimeIsReadAsUtcOnA24HourClock() {
        val zone = TimeZone.getDefault()
        // A zone five hours off UTC makes a time read as local land five hours away from the true
        // instant and change the age shown; finally restores the zone so other tests are
        // unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"))
        try {
            search("moss")
            // the newest 12:30 UTC at least an hour ago, so the age is shown in hours
            val hourAgo = System.currentTimeMillis() / 1000 - 3600
            // 45000 seconds is 12.5 hours, so midnight UTC of hourAgo's day plus 45000 is 12:30
            // that day; if that is later than hourAgo, one day is taken off. 12:30 is chosen
            // because a 12-hour pattern would read hour 12 as just after midnight, twelve hours
            // off.
            val noon = (hourAgo / 86400 * 86400 + 45000).let { if (it > hourAgo) it - 86400 else it }
            (list.adapter.getItem(1) as SearchPlayer).last_match_time = Instant.ofEpochSecond(noon).toString()
            // The expectation comes from the same Constants helper given the epoch seconds
            // directly, so only the reading of the ISO text, which ends in "Z", is under test.
            assertEquals(Constants.getTimePlayerFromStartTime(noon, 0), text(row(list, 1), R.id.searchplayerLastMatch))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun queryMatchingNobodyLeavesAnEmptyList() {
        search("zzz")
        assertEquals(0, list.adapter.count)
    }

    @Test
    fun typingFiltersTheRowsAndTheStatsIconOpensThePlayer() {
        search("moss")
        // Typing alone, without pressing the button again, must narrow the rows so that "mossy"
        // drops the other match.
        type(R.id.searchPlayerEditText, "mossy")
        assertEquals(listOf("MossyPebble"), names())
        row(list, 0).findViewById<View>(R.id.statsImageView)!!.performClick()
        AppHost.idleUntil { shown() is PlayerInfoFragment }
        assertEquals("2001", shown()!!.requireArguments().getString("playerId"))
        // A player opened from the search results is expected to carry "Pub Player" as the
        // playerTeam argument.
        assertEquals("Pub Player", shown()!!.requireArguments().getString("playerTeam"))
    }
}
