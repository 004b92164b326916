/*
 * Shows hero statistics in a ListView and lets the user re-sort them by tapping one of six header
 * layouts: crusader, guardian and herald, each by pick and by win. onCreateView inflates the
 * layout, binds the views, passes the ListView to mainViewModel.getHeroStats with the key "pub3",
 * and gives each header a click listener. Each listener calls the matching orderBy method. That
 * method flips its column's flag, sorts HeroStatsFragment.heroStatList, writes the result back
 * there and hands it to the list's PubHeroStats3Adapter. The sorted list replaces the one held on
 * HeroStatsFragment for any other code that reads it.
 */
package com.aldavia.prodotatracker.ui.home

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.aldavia.prodotatracker.Adapter.PubHeroStats3Adapter
import com.aldavia.prodotatracker.Data.MainViewModel
import com.aldavia.prodotatracker.Models.HeroStats
import com.aldavia.prodotatracker.R

class PublicHeroStatsFragment3 : Fragment() {
    lateinit var pubHeroStatsListView : ListView
    lateinit var crusaderPickLinearLayout : LinearLayout
    lateinit var crusaderWinLinearLayout : LinearLayout
    lateinit var guardianPickLinearLayout : LinearLayout
    lateinit var guardianWinLinearLayout: LinearLayout
    lateinit var heraldPickLinearLayout: LinearLayout
    lateinit var heraldWinLinearLayout: LinearLayout

    /**
     * Constructed directly here, so a new instance comes with each instance of this fragment.
     */
    val mainViewModel = MainViewModel()

    /**
     * There is one flag per column, flipped on every tap of that column, and no flag resets
     * another. When a flag is true the sort is ascending; when false it is reversed. Since each
     * starts false, the first tap on any column sorts ascending.
     */
    var iscrusaderPickDescending: Boolean = false
    var iscrusaderWinDescending: Boolean = false
    var isguardianPickDescending: Boolean = false
    var isguardianWinDescending: Boolean = false
    var isheraldPickDescending: Boolean = false
    var isheraldWinDescending: Boolean = false


    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is null when none were set, and then both params stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_public_hero_stats_three, container, false)

        pubHeroStatsListView = view.findViewById(R.id.pubHeroStatsListView)
        crusaderPickLinearLayout = view.findViewById(R.id.crusaderPickLinearLayout)
        crusaderWinLinearLayout = view.findViewById(R.id.crusaderWinLinearLayout)
        guardianPickLinearLayout = view.findViewById(R.id.guardianPickLinearLayout)
        guardianWinLinearLayout = view.findViewById(R.id.guardianWinLinearLayout)
        heraldPickLinearLayout = view.findViewById(R.id.heraldPickLinearLayout)
        heraldWinLinearLayout = view.findViewById(R.id.heraldWinLinearLayout)

        // The click listeners below need this list to hold a PubHeroStats3Adapter by the time a
        // header is tapped.
        mainViewModel.getHeroStats(context, pubHeroStatsListView, "pub3")

        // Each listener casts the ListView's adapter on every tap. A null adapter or one of
        // another type makes the cast throw.
        crusaderPickLinearLayout.setOnClickListener {
            orderBycrusaderPick(HeroStatsFragment.heroStatList, pubHeroStatsListView.adapter as PubHeroStats3Adapter)
        }
        crusaderWinLinearLayout.setOnClickListener {
            orderBycrusaderWin(HeroStatsFragment.heroStatList, pubHeroStatsListView.adapter as PubHeroStats3Adapter)
        }
        guardianPickLinearLayout.setOnClickListener {
            orderByguardianPick(HeroStatsFragment.heroStatList, pubHeroStatsListView.adapter as PubHeroStats3Adapter)
        }
        guardianWinLinearLayout.setOnClickListener {
            orderByguardianWin(HeroStatsFragment.heroStatList, pubHeroStatsListView.adapter as  PubHeroStats3Adapter)
        }
        heraldPickLinearLayout.setOnClickListener {
            orderByheraldPick(HeroStatsFragment.heroStatList,pubHeroStatsListView.adapter as PubHeroStats3Adapter)
        }
        heraldWinLinearLayout.setOnClickListener {
            orderByheraldWin(HeroStatsFragment.heroStatList,pubHeroStatsListView.adapter as PubHeroStats3Adapter)
        }

        return view
    }

    /**
     * Sorts by crusader_pick, stores the result in the shared list and refreshes the adapter. The
     * five orderBy methods below repeat these steps with their own field and flag.
     */
    fun orderBycrusaderPick(dataSource: List<HeroStats>, adapter: PubHeroStats3Adapter) {
        // Toggling before sorting leaves the flag matching the order that ends up on screen.
        iscrusaderPickDescending = !iscrusaderPickDescending
        HeroStatsFragment.heroStatList = when (iscrusaderPickDescending) {
            // sortedWith is stable, so heroes tied on crusader_pick keep their previous relative
            // order. For example, if A precedes B and both have 5 picks, A still precedes B.
            true -> dataSource.sortedWith(compareBy {it.crusader_pick})
            // asReversed gives a reversed view of the freshly sorted copy, so picks [3, 7, 5] come
            // out as [7, 5, 3], and tied heroes swap their previous relative order.
            false -> dataSource.sortedWith(compareBy { it.crusader_pick }).asReversed()
        }
        // The adapter receives the same list object just stored in heroStatList.
        // notifyDataSetChanged then makes the ListView redraw its rows.
        adapter.setDataSource(HeroStatsFragment.heroStatList)
        adapter.notifyDataSetChanged()
    }


    /**
     * The dataSource passed in is the current shared list, so it may already be sorted by another
     * column. Ties on crusader_win keep that order when sorted ascending.
     */
    fun orderBycrusaderWin(dataSource: List<HeroStats>, adapter: PubHeroStats3Adapter) {
        iscrusaderWinDescending = !iscrusaderWinDescending
        HeroStatsFragment.heroStatList = when (iscrusaderWinDescending) {
            true -> dataSource.sortedWith(compareBy { it.crusader_win })
            false -> dataSource.sortedWith(compareBy { it.crusader_win }).asReversed()
        }
        adapter.setDataSource(HeroStatsFragment.heroStatList)
        adapter.notifyDataSetChanged()
    }

    fun orderByguardianPick(dataSource: List<HeroStats>, adapter: PubHeroStats3Adapter) {
        isguardianPickDescending = !isguardianPickDescending
        HeroStatsFragment.heroStatList = when (isguardianPickDescending) {
            true -> dataSource.sortedWith(compareBy {it.guardian_pick})
            false -> dataSource.sortedWith(compareBy { it.guardian_pick }).asReversed()
        }
        adapter.setDataSource(HeroStatsFragment.heroStatList)
        adapter.notifyDataSetChanged()
    }

    fun orderByguardianWin(dataSource: List<HeroStats>, adapter: PubHeroStats3Adapter) {
        isguardianWinDescending = !isguardianWinDescending
        HeroStatsFragment.heroStatList = when (isguardianWinDescending) {
            true -> dataSource.sortedWith(compareBy { it.guardian_win })
            false -> dataSource.sortedWith(compareBy { it.guardian_win }).asReversed()
        }
        adapter.setDataSource(HeroStatsFragment.heroStatList)
        adapter.notifyDataSetChanged()
    }

    fun orderByheraldPick(dataSource: List<HeroStats>, adapter: PubHeroStats3Adapter) {
        isheraldPickDescending = !isheraldPickDescending
        HeroStatsFragment.heroStatList = when (isheraldPickDescending) {
            true -> dataSource.sortedWith(compareBy {it.herald_pick})
            false -> dataSource.sortedWith(compareBy { it.herald_pick }).asReversed()
        }
        adapter.setDataSource(HeroStatsFragment.heroStatList)
        adapter.notifyDataSetChanged()
    }

    /**
     * Same toggle, sort and refresh steps, keyed on herald_win and isheraldWinDescending.
     */
    fun orderByheraldWin(dataSource: List<HeroStats>, adapter: PubHeroStats3Adapter) {
        isheraldWinDescending = !isheraldWinDescending
        HeroStatsFragment.heroStatList = when (isheraldWinDescending) {
            true -> dataSource.sortedWith(compareBy { it.herald_win })
            false -> dataSource.sortedWith(compareBy { it.herald_win }).asReversed()
        }
        adapter.setDataSource(HeroStatsFragment.heroStatList)
        adapter.notifyDataSetChanged()
    }

    /**
     * Callback a host can implement to receive a Uri from this fragment. In this code,
     * onButtonPressed is its only caller.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    /**
     * Does nothing while listener is null, which includes any time after onDetach.
     */
    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    /**
     * Clearing listener drops this fragment's reference to it once detached.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment PublicHeroStatsFragment3.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            PublicHeroStatsFragment3().apply {
                // The two strings travel in the arguments Bundle, and onCreate reads them back
                // into param1 and param2.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
