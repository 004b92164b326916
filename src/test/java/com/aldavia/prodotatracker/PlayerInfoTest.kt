/*
 * Robolectric tests of the player detail screen and the followed-players list. Each test opens a
 * player by account id through helpers inherited from AppTest, then reads view texts, drawables
 * and visibilities, or clicks views and waits with AppHost.idleUntil for the next fragment. The
 * tests cover the rank and medal layouts, the not-found toast, and follow and unfollow counted as
 * DBManager rows. One test feeds the recent-match adapter straight from JSON to check how each
 * row's result and lobby name are derived.
 */
package com.aldavia.prodotatracker

import android.view.View
import android.widget.ListView
import com.aldavia.prodotatracker.Adapter.ProPlayerRecentMatchAdapter
import com.aldavia.prodotatracker.Data.DBManager
import com.aldavia.prodotatracker.Models.RecentMatch
import com.aldavia.prodotatracker.ui.home.MatchFragment
import com.aldavia.prodotatracker.ui.home.PlayerInfoFragment
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.io.IOException

class PlayerInfoTest : AppTest() {

    /**
     * Counts the rows that DBManager.queryWhere returns for this id, closing that result through
     * use once the count is read, so 0 means not followed, 1 followed, and a duplicate follow
     * would show as 2.
     */
    private fun stored(playerId: String) = DBManager(activity).queryWhere(playerId).use { it.count }

    @Test
    fun leaderboardPlayerShowsRankMmrWinLossAndRecentMatches() {
        // Rank 7 is expected to choose the immortal layout with the immortal icon and hide the
        // medal layout.
        val player = openPlayer("1001")
        val screen = player.requireView()
        assertEquals("Arrowhead", text(screen, R.id.playerNamePlayerInfoTextView))
        assertEquals(View.VISIBLE, player.immortalLayout.visibility)
        assertEquals(View.GONE, player.medalLayout.visibility)
        assertEquals("7", text(screen, R.id.playerInfoRankTextView))
        assertTrue(shows(player.rankMedalImageView, R.drawable.immoirtal_rank_icon))
        assertEquals("MMR est: 8150", text(screen, R.id.playerMMRTextView))
        // The win rate is wins over wins plus losses with two decimals: 2 / (2 + 0) gives
        // "100.00%".
        assertEquals(listOf("2", "0", "100.00%"), listOf(R.id.playerInfoWinsCount, R.id.playerInfoLossCount, R.id.playerInfoWinRate).map { text(screen, it) })

        val recent = player.proPlayerRecentMatchListview
        assertEquals(2, recent.adapter.count)
        // Row 0 must be the newest match, so the list is expected in newest-first order.
        val newest = row(recent, 0)
        assertEquals(listOf("Dire", "Won Match", "Juggernaut", "Captains Mode", "Practice", "Very High Skill", "33:00", "11", "1", "9"),
            listOf(R.id.proPlayerRecentMatchTeamTextView, R.id.proPlayerRecentMatchWLTextview, R.id.proPlayerRecentMatchHeroNameTextView,
                R.id.proPlayerRecentMatchGameMode, R.id.proPlayerRecentMatchType, R.id.proPlayerRecentSkillTextView,
                R.id.proPlayerRecentMatchDurtaionTextView, R.id.proPlayerRecentMatchKill, R.id.proPlayerRecentMatchDeath,
                R.id.proPlayerRecentMatchAssit).map { text(newest, it) })
    }

    @Test
    fun rankAbove100ShowsTheRankIconAndOthersTheirMedalStarsOrNoRank() {
        // A rank of 250 still shows its number, but with the plain rank icon instead of the
        // immortal icon that rank 7 gets.
        val above100 = openPlayer("1002")
        assertEquals("250", text(above100.requireView(), R.id.playerInfoRankTextView))
        assertTrue(shows(above100.rankMedalImageView, R.drawable.rank_icon))

        val medal = openPlayer("2001")
        assertEquals("MossyPebble", text(medal.requireView(), R.id.playerNamePlayerInfoTextView))
        assertEquals(View.GONE, medal.immortalLayout.visibility)
        assertEquals(View.VISIBLE, medal.medalLayout.visibility)
        assertTrue(shows(medal.StarImageView, R.drawable.rank_star_4))
        // "50.00%" means equal wins and losses, for example 1 / (1 + 1).
        assertEquals("50.00%", text(medal.requireView(), R.id.playerInfoWinRate))

        val noRank = openPlayer("2002")
        // With no rank the rank text is left empty rather than showing a placeholder, and the
        // no-rank icon is used.
        assertEquals("", text(noRank.requireView(), R.id.playerInfoRankTextView))
        assertTrue(shows(noRank.rankMedalImageView, R.drawable.no_rank_icon))
    }

    @Test
    fun unknownAccountShowsTheToast() {
        // The trailing condition is that some toast has appeared; the assertion then fixes its
        // exact wording.
        openPlayer("999") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Sorry, Cant Find Details", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRequestFailingWithoutAMessageShowsTheToast() {
        val fragment = PlayerInfoFragment()
        // IOException() carries a null message, so this checks that a failure without a message
        // still reaches the same toast.
        answerThrough(fragment.mainViewModel) { throw IOException() }
        openPlayer("1001", fragment) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Sorry, Cant Find Details", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun followThenUnfollowChangesTheStoredRowsAndTheIcon() {
        // A player not yet followed shows the unfollow drawable, and after one click the follow
        // drawable; the toast confirms the change.
        openPlayer("1001").followUnfollowImageView.let {
            assertTrue(shows(it, R.drawable.unfollow))
            it.performClick()
            assertEquals("Player Successfully Followed", ShadowToast.getTextOfLatestToast())
            assertTrue(shows(it, R.drawable.follow))
        }
        assertEquals(1, stored("1001"))

        // Reopening reads the followed state back, so the icon starts as follow, and a second
        // click removes the row again: 0, then 1, then 0 rows.
        openPlayer("1001").followUnfollowImageView.let {
            assertTrue(shows(it, R.drawable.follow))
            it.performClick()
            assertEquals("Player Successfully Un-Followed", ShadowToast.getTextOfLatestToast())
            assertTrue(shows(it, R.drawable.unfollow))
        }
        assertEquals(0, stored("1001"))
    }

    @Test
    fun aDatabaseUpgradeLeavesATableThatStoresFollowedPlayers() {
        // Runs the upgrade from version 1 to 2 directly on the writable database; following
        // afterwards must still store one row, so the upgrade has to leave the table in place.
        DBManager.DatabaseHelper(DBManager(activity), activity).run { onUpgrade(writableDatabase, 1, 2) }
        openPlayer("1001").followUnfollowImageView.performClick()
        assertEquals(1, stored("1001"))
    }

    @Test
    fun followedPlayersListShowsFiltersAndOpensThem() {
        openPlayer("1001").followUnfollowImageView.performClick()
        openPlayer("1003").followUnfollowImageView.performClick()
        drawer(R.id.nav_followd_players)
        val list = view<ListView>(R.id.playersListView)
        // Each followed player is listed with a "Name: " prefix.
        assertEquals(listOf("Name: Arrowhead", "Name: Tarnwick"), (0 until list.adapter.count).map { text(row(list, it), R.id.playerNameTextView) })

        // The lower-case "tarn" must still match "Tarnwick", so the filter is expected to ignore
        // case.
        type(R.id.filterEditText, "tarn")
        assertEquals(1, list.adapter.count)
        row(list, 0).findViewById<View>(R.id.listViewItemLinearLayout)!!.performClick()
        // After filtering, position 0 must open account 1003, so a click has to use the filtered
        // item rather than the item at that position in the full list.
        AppHost.idleUntil { shown() is PlayerInfoFragment }
        assertEquals("1003", shown()!!.requireArguments().getString("playerId"))
    }

    @Test
    fun recentMatchRowOpensThatMatch() {
        val recent = openPlayer("1001").proPlayerRecentMatchListview
        row(recent, 0).findViewById<View>(R.id.recentMatchLinearLayout)!!.performClick()
        AppHost.idleUntil { shown() is MatchFragment }
        // The newest recent match is expected to open with its match id as the "matchId" argument.
        assertEquals("7100000002", shown()!!.requireArguments().getString("matchId"))
    }

    @Test
    fun recentMatchResultFollowsThePlayersSideAndTheLobbyTypeIsNamed() {
        // Slots below 128 are Radiant. Slot 1 with radiant_win true gives Won, slot 130 with
        // radiant_win false gives Won, slot 130 with true gives Lost, and slot 2 with false gives
        // Lost; lobby types 0, 7, 9 and 2 are expected as Normal, Ranked, Battle Cup and
        // Tournament.
        val matches = Gson().fromJson("""[
            {"player_slot": 1, "radiant_win": true, "lobby_type": 0, "game_mode": 22, "hero_id": 1},
            {"player_slot": 130, "radiant_win": false, "lobby_type": 7, "game_mode": 22, "hero_id": 1},
            {"player_slot": 130, "radiant_win": true, "lobby_type": 9, "game_mode": 22, "hero_id": 1},
            {"player_slot": 2, "radiant_win": false, "lobby_type": 2, "game_mode": 22, "hero_id": 1}]""", Array<RecentMatch>::class.java)
        val list = ListView(activity)
        list.adapter = ProPlayerRecentMatchAdapter(activity, ArrayList(matches.toList()), emptyList())
        assertEquals(listOf("Won Match Normal", "Won Match Ranked", "Lost Match Battle Cup", "Lost Match Tournament"),
            (0 until 4).map { text(row(list, it), R.id.proPlayerRecentMatchWLTextview) + " " + text(row(list, it), R.id.proPlayerRecentMatchType) })
    }
}
