/*
 * Shows a list of public hero statistics whose order the user can change by tapping one of four
 * column headers. onCreateView inflates the layout, asks MainViewModel to load the stats into the
 * ListView, and attaches a click handler to each header. Each handler re-sorts the list held in
 * HeroStatsFragment.heroStatList, a list shared with another class, writes the result back there,
 * and pushes it into the PubHeroStats2Adapter. Each column keeps its own toggle flag, so repeated
 * taps alternate between ascending and reversed order.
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

import com.aldavia.prodotatracker.Adapter.PubHeroStats2Adapter
import com.aldavia.prodotatracker.Data.MainViewModel
import com.aldavia.prodotatracker.Models.HeroStats
import com.aldavia.prodotatracker.R

/**
 * Bundle keys that newInstance writes and onCreate reads back. They pair the two factory strings
 * with their fields.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class PublicHeroStatsFragment2 : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null

    /**
     * One toggle per sortable column. Only that column's sort method flips it, so tapping one
     * header leaves the other columns' direction unchanged. All start false, so the first tap on
     * any header takes the true branch and sorts ascending.
     */
    var isarchonPickDescending=false
    var isarchonWinDescending=false
    var islegendPickDescending=false
    var islegendWinDescending=false


    lateinit var  pubHeroStatsListView: ListView
    lateinit var legendPickLinearLayout: LinearLayout
    lateinit var legendWinLinearLayout: LinearLayout
    lateinit var archonPickLinearLayout: LinearLayout
    lateinit var archonWinLinearLayout: LinearLayout

    /**
     * A view model created directly by this fragment, so each fragment instance has its own.
     */
    val mainViewModel = MainViewModel()




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
        var root = inflater.inflate(R.layout.fragment_public_hero_stats_two, container, false)

        // These lateinit views must be bound here, before the click handlers below use them.
        pubHeroStatsListView = root.findViewById(R.id.pubHeroStatsListView)
        legendPickLinearLayout = root.findViewById(R.id.legendPickLinearLayout)
        legendWinLinearLayout = root.findViewById(R.id.legendWinLinearLayout)
        archonPickLinearLayout = root.findViewById(R.id.archonPickLinearLayout)
        archonWinLinearLayout = root.findViewById(R.id.archonWinLinearLayout)

        // Loads the stats into this ListView. The sort handlers cast the list's adapter to
        // PubHeroStats2Adapter, so they rely on this call setting that adapter type.
        mainViewModel.getHeroStats(context,pubHeroStatsListView,"pub2")

        //Sort Logic
        legendPickLinearLayout.setOnClickListener {
            // The shared list is read when the header is tapped, not when the handler is attached.
            // Each sort therefore starts from whatever order the last load or sort left behind.
            orderBylegendPick(HeroStatsFragment.heroStatList,pubHeroStatsListView.adapter as PubHeroStats2Adapter)
        }
        legendWinLinearLayout.setOnClickListener {
            orderBylegendWin(HeroStatsFragment.heroStatList,pubHeroStatsListView.adapter as PubHeroStats2Adapter)
        }
        archonPickLinearLayout.setOnClickListener {
            orderByarchonPick(HeroStatsFragment.heroStatList,pubHeroStatsListView.adapter as PubHeroStats2Adapter)
        }
        archonWinLinearLayout.setOnClickListener {
            orderByarchonWin(HeroStatsFragment.heroStatList,pubHeroStatsListView.adapter as PubHeroStats2Adapter)
        }

        return root
    }

    //Sorting Methods
    fun orderBylegendPick(dataSource:List<HeroStats>, adapter: PubHeroStats2Adapter){

       // The flag is flipped before it is tested. For legen_pick values 5, 2, 9, the first tap
       // gives 2, 5, 9 and the second gives 9, 5, 2.
       islegendPickDescending = !islegendPickDescending

        if (islegendPickDescending) {

            // sortedBy returns a new list and is stable, so heroes with equal values keep their
            // previous relative order.
            HeroStatsFragment.heroStatList = dataSource.sortedBy { it.legen_pick  }

        } else {

            // asReversed gives a reversed view of the freshly sorted list, so this branch produces
            // the opposite order from the one above.
            HeroStatsFragment.heroStatList = dataSource.sortedBy { it.legen_pick }.asReversed()
        }
        // The adapter gets the new list first, and notifyDataSetChanged then makes the ListView
        // redraw from it.
        adapter.setDataSource(HeroStatsFragment.heroStatList)
        adapter.notifyDataSetChanged()
    }
    fun orderBylegendWin(dataSource:List<HeroStats>, adapter: PubHeroStats2Adapter){

        islegendWinDescending = !islegendWinDescending

        if (islegendWinDescending) {

            HeroStatsFragment.heroStatList = dataSource.sortedBy { it.legen_win  }

        } else {

            HeroStatsFragment.heroStatList = dataSource.sortedBy { it.legen_win }.asReversed()
        }
        adapter.setDataSource(HeroStatsFragment.heroStatList)
        adapter.notifyDataSetChanged()
    }
    fun orderByarchonPick(dataSource:List<HeroStats>, adapter: PubHeroStats2Adapter){

        isarchonPickDescending = !isarchonPickDescending

        if (isarchonPickDescending) {

            HeroStatsFragment.heroStatList = dataSource.sortedBy { it.archon_pick  }

        } else {

            HeroStatsFragment.heroStatList = dataSource.sortedBy { it.archon_pick }.asReversed()
        }
        adapter.setDataSource(HeroStatsFragment.heroStatList)
        adapter.notifyDataSetChanged()
    }
    fun orderByarchonWin(dataSource:List<HeroStats>, adapter: PubHeroStats2Adapter){

        isarchonWinDescending = !isarchonWinDescending

        if (isarchonWinDescending) {

            // Same toggle-and-sort pattern as the other columns, keyed on archon_win.
            HeroStatsFragment.heroStatList = dataSource.sortedBy { it.archon_win  }

        } else {

            HeroStatsFragment.heroStatList = dataSource.sortedBy { it.archon_win }.asReversed()
        }
        adapter.setDataSource(HeroStatsFragment.heroStatList)

        adapter.notifyDataSetChanged()
    }

    fun onButtonPressed(uri: Uri) {
        // Forwards the Uri only when a listener is set and does nothing otherwise.
        listener?.onFragmentInteraction(uri)
    }

    override fun onDetach() {
        super.onDetach()
        // Clears the listener once the fragment is detached, so later calls to onButtonPressed do
        // nothing.
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment PublicHeroStatsFragment2.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            PublicHeroStatsFragment2().apply {
                // Arguments are stored in a Bundle on the fragment, where onCreate reads them
                // back.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
