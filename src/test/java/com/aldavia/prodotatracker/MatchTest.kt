/*
 * Tests the match screens against the local OpenDota server. Covered: finding a match by id, the
 * filled score and summary views, both team lists, and the per-player dialog with stats, item
 * times and backpack. Also covered: a failed hero request, an unknown id, and the time, age and
 * item-list helpers of Constants and MainViewModel. Match screens are reached through the drawer
 * and the find button, as a user would, and each check waits until the screen shows its answer.
 */
package com.aldavia.prodotatracker

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ListView
import com.aldavia.prodotatracker.Data.Constants
import com.aldavia.prodotatracker.Data.MainViewModel
import com.aldavia.prodotatracker.ui.home.MatchFragment
import com.aldavia.prodotatracker.ui.home.PlayerInfoFragment
import com.aldavia.prodotatracker.ui.home.findMatchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class MatchTest : AppTest() {

    /** Finds a match by id from the Matches screen, as a user would. */
    private fun findMatch(matchId: String, loaded: () -> Boolean = { view<ListView>(R.id.matchInfoDireListView).adapter != null }): View {
        drawer(R.id.nav_matches)
        type(R.id.matchIdEditText, matchId)
        view<Button>(R.id.findMatchButton).performClick()
        // By default this waits for the Dire list's adapter, which marks the match as shown.
        // Callers expecting no match pass a different check.
        AppHost.idleUntil { shown() is MatchFragment && loaded() }
        // Returns the match fragment's root view, so texts can be read from it.
        return shown()!!.requireView()
    }

    private fun openPlayerDialog(list: Int, position: Int): Dialog {
        val team = view<ListView>(list)
        // Tapping the row's summary layout opens a dialog, and ShadowDialog returns the most
        // recent one.
        row(team, position).findViewById<View>(R.id.matchInfoPlayerSummaryLayout)!!.performClick()
        return ShadowDialog.getLatestDialog()
    }

    private fun texts(parent: View, vararg ids: Int) = ids.map { text(parent, it) }

    /**
     * Reads a text view inside a dialog through its window's decor view.
     */
    private fun Dialog.text(id: Int) = text(window!!.decorView, id)

    @Test
    fun knownMatchFillsEveryViewAndBothTeams() {
        // The match lasted under an hour, so its duration shows as mm:ss, 40:00.
        val screen = findMatch("7100000001")
        assertEquals(listOf("25", "15", "Radiant Win", "7100000001", "Very High Skill", "Captains Mode", "40:00"),
            texts(screen, R.id.matchInfoRadiantKillCount, R.id.matchInfoDireKillCount, R.id.matchInfoTeamWinTextView, R.id.matchInforMatchIdTextView,
                R.id.matchInforSkillTextView, R.id.matchInfoGameTypeTextView, R.id.matchInfoDurationTextView))
        // Only the suffix is checked, because the age depends on the current date.
        assertTrue(text(screen, R.id.matchInfoEndedTextView).endsWith("Months ago"))
        val radiant = view<ListView>(R.id.matchInfoRadiantListView)
        val dire = view<ListView>(R.id.matchInfoDireListView)
        assertEquals(5, radiant.adapter.count)
        assertEquals(5, dire.adapter.count)
        assertEquals(listOf("Arrowhead", "9/2/6", "786", "842"),
            texts(row(radiant, 0), R.id.matchInfoPlayerNameTextView, R.id.matchInfoPlayerKDS, R.id.matchInfoPlayerGpm, R.id.matchInfoPlayerXpm))
        assertEquals("Quillmoss", text(row(dire, 0), R.id.matchInfoPlayerNameTextView))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.noMatchFindTextView)!!.visibility)
        // Back returns to the find screen, because findMatchFragment put the match screen on the
        // back stack.
        activity.supportFragmentManager.popBackStackImmediate()
        assertTrue(shown() is findMatchFragment)
    }

    @Test
    fun aFailedHeroesAnswerStillClosesTheMatchDialog() {
        // The fragment is built here rather than through the find screen, so its view model can be
        // rerouted before it is committed.
        val match = MatchFragment().apply { arguments = Bundle().apply { putString("matchId", "7100000001") } }
        // Any URL containing heroStats is rewritten to "none", so the hero request fails while the
        // match request still succeeds.
        answerThrough(match.mainViewModel) { it.proceed(it.request().newBuilder().url(it.request().url().toString().replace("heroStats", "none")).build()) }
        activity.supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, match).commit()
        // Passes only once the score shows 25 and the latest dialog is no longer showing. The
        // failed hero answer must not leave that dialog open.
        AppHost.idleUntil { match.view?.let { text(it, R.id.matchInfoRadiantKillCount) } == "25" && !ShadowDialog.getLatestDialog().isShowing }
    }

    @Test
    fun unknownMatchSaysNoMatch() {
        // For id 123 the no-match text becomes visible, and the team lists get no adapter.
        findMatch("123") { activity.findViewById<View>(R.id.noMatchFindTextView)?.visibility == View.VISIBLE }
        assertEquals(null, view<ListView>(R.id.matchInfoRadiantListView).adapter)
    }

    @Test
    fun playerDialogShowsStatsItemTimesAndOpensThePlayer() {
        findMatch("7100000001")
        // The first Radiant player's dialog. Large totals use grouping commas, so gold reads
        // 31,450.
        var dialog = openPlayerDialog(R.id.matchInfoRadiantListView, 0)
        assertEquals(listOf("Arrowhead", "412", "18", "31,450", "21,840", "0", "7,420"),
            listOf(R.id.matchInfoPlayerDetailsNameTextView, R.id.matchInfoPlayerDetailsLastHitsTextView, R.id.matchInfoPlayerDetailsDeniesTextView,
                R.id.matchInfoPlayerDetailsTotalGoldTextView, R.id.matchInfoPlayerDetailsHeroDamageTextView,
                R.id.matchInfoPlayerDetailsHeroHealingTextView, R.id.matchInfoPlayerDetailsTowerDamageTextView).map { dialog.text(it) })
        val itemTimes = listOf(R.id.playeritem_1_time, R.id.playeritem_2_time, R.id.playeritem_3_time, R.id.playeritem_4_time,
            R.id.playeritem_5_time, R.id.playeritem_6_time)
        // Two Iron Branches take the two purchases in turn; dismissing frees them for the next opening.
        assertEquals(listOf("10:10", "22:00", "31:30", "00:20", "01:35", ""), itemTimes.map { dialog.text(it) })
        // This player has no backpack items, so the backpack row is hidden.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.backPackLinearLayout)!!.visibility)
        dialog.dismiss()
        // Runs the looper once, so the dismissal is processed before the dialog opens again.
        AppHost.idleUntil { true }
        dialog = openPlayerDialog(R.id.matchInfoRadiantListView, 0)
        assertEquals(listOf("00:20", "01:35"), listOf(R.id.playeritem_4_time, R.id.playeritem_5_time).map { dialog.text(it) })

        // The profile image opens the details of that row's player, id 1001.
        dialog.findViewById<View>(R.id.playerProfileImageView)!!.performClick()
        AppHost.idleUntil { shown() is PlayerInfoFragment }
        assertEquals("1001", shown()!!.requireArguments().getString("playerId"))
    }

    @Test
    fun backpackRowShowsWhenTheMatchHasOneAndAnonymousPlayersAreNamedSo() {
        // In match 7100000003, the second Radiant player has a backpack item and the fourth is
        // anonymous.
        findMatch("7100000003")
        val dialog = openPlayerDialog(R.id.matchInfoRadiantListView, 1)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.backPackLinearLayout)!!.visibility)
        assertEquals("05:00", dialog.text(R.id.playeritem_back_1_time))
        dialog.dismiss()
        // A player without a name is listed as "Anonymous", and that player's dialog hides the
        // profile image, so no details screen can be opened from it.
        assertEquals("Anonymous", text(row(view(R.id.matchInfoRadiantListView), 3), R.id.matchInfoPlayerNameTextView))
        assertEquals(View.GONE, openPlayerDialog(R.id.matchInfoRadiantListView, 3).findViewById<View>(R.id.playerProfileImageView)!!.visibility)
    }

    @Test
    fun durationsAndAgesAreFormatted() {
        // Under an hour the result is mm:ss, so 125 s gives 02:05. An hour or more adds hours, so
        // 3725 s, which is 1 h 2 min 5 s, gives 01:02:05.
        assertEquals("02:05", Constants.getTimeFromDuration(125))
        assertEquals("01:02:05", Constants.getTimeFromDuration(3725))
        // Each pair is a start time in seconds and a duration, and the age counts from start plus
        // duration. So a match that started 4200 s ago and lasted 3600 s ended 600 s ago, which
        // reads "10 Mins ago". Singular units drop the s, as in "1 Hr" against "5 Hrs". Thirty
        // hours reads as 1 Day, 45 days as 1 Month, and 65 days as 2 Months.
        val now = System.currentTimeMillis() / 1000
        val day = 86_400L
        assertEquals(listOf("10 Mins ago", "1 Hr ago", "5 Hrs ago", "1 Day ago", "3 Days ago", "1 Month ago", "2 Months ago"),
            listOf(now - 4200 to 3600L, now - 5400 to 0L, now - 5 * 3600 to 0L, now - 30 * 3600 to 0L, now - 3 * day to 0L,
                now - 45 * day to 0L, now - 65 * day to 0L).map { (start, duration) -> Constants.getTimePlayerFromStartTime(start, duration) })
    }

    @Test
    fun itemListSkipsAnEntryWithoutAField() {
        // Overrides the asset read with two items, the second of which has no dname.
        val viewModel = object : MainViewModel() {
            override fun loadJSONFromAsset(mcontext: android.content.Context) =
                """{"blink": {"id": 1, "img": "/blink.png?", "dname": "Blink Dagger"}, "tango": {"id": 44, "img": "/tango.png?"}}"""
        }
        // Only the entry with every field comes back, and its JSON key, "blink", becomes itemId.
        val items = viewModel.createItemList(activity)
        assertEquals(1, items.size)
        assertEquals(listOf<Any>(1, "Blink Dagger", "blink"), listOf(items[0].id, items[0].name, items[0].itemId))
    }
}
