/*
 * Shows public hero statistics in a list that the user can reorder by tapping one of four column
 * headers. onCreateView inflates the layout and binds the list and the four header layouts. It
 * then asks MainViewModel to load stats into the list with the "pub" key and attaches the click
 * listeners. Each listener calls one order method, which flips that column's flag and sorts the
 * list held in HeroStatsFragment.heroStatList. The method writes the sorted list back there and
 * hands it to the list's PubHeroStatsAdapter. Each column keeps its own flag, so repeated taps on
 * one column toggle its direction.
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

import com.aldavia.prodotatracker.Adapter.PubHeroStatsAdapter
import com.aldavia.prodotatracker.Data.MainViewModel
import com.aldavia.prodotatracker.Models.HeroStats
import com.aldavia.prodotatracker.R

/**
 * Keys under which newInstance stores its two strings and onCreate reads them back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class PublicHeroStatsFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Per-column flags that start false; each order method flips its own flag before sorting, so
     * the first tap on any column yields ascending order.
     */
    var isDivinePickDescending: Boolean = false
    var isDivineWinDescending: Boolean = false
    var isAncientPickDescending: Boolean = false
    var isAncientWinDescending: Boolean = false
    /**
     * Created together with the fragment, so each fragment instance holds its own MainViewModel
     * object.
     */
    val mainViewModel: MainViewModel = MainViewModel()
    /**
     * Assigned in onCreateView; reading any of these lateinit views before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pubHeroStatsListView: ListView
    lateinit var divinePickLinearLayout: LinearLayout
    lateinit var divineWinLinearLayout: LinearLayout
    lateinit var ancientPickLinearLayout: LinearLayout
    lateinit var ancientWinLinearLayout: LinearLayout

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
        val view = inflater.inflate(R.layout.fragment_public_hero_stats, container, false)
        pubHeroStatsListView = view.findViewById<ListView>(R.id.pubHeroStatsListView)
        divinePickLinearLayout = view.findViewById<LinearLayout>(R.id.divinePickLinearLayout)
        divineWinLinearLayout = view.findViewById<LinearLayout>(R.id.divineWinLinearLayout)
        ancientPickLinearLayout = view.findViewById<LinearLayout>(R.id.ancientPickLinearLayout)
        ancientWinLinearLayout = view.findViewById<LinearLayout>(R.id.ancientWinLinearLayout)


        // The list view itself is handed to getHeroStats, and the listeners below only cast its
        // adapter, so the adapter they need comes from this call.
        mainViewModel.getHeroStats(context, pubHeroStatsListView, "pub")

        //set click listener
        divinePickLinearLayout.setOnClickListener {
            // The list is read from HeroStatsFragment's shared field, not from this adapter, so
            // each sort starts from whatever order the last sort on any column stored there.
            // Assumes the list view already holds a PubHeroStatsAdapter; the cast throws if no
            // adapter is set yet.
            orderByDivinePick(HeroStatsFragment.heroStatList, pubHeroStatsListView.adapter as PubHeroStatsAdapter)
        }
        divineWinLinearLayout.setOnClickListener {
            orderByDivineWin(HeroStatsFragment.heroStatList, pubHeroStatsListView.adapter as PubHeroStatsAdapter)
        }
        ancientPickLinearLayout.setOnClickListener {
            orderByAncientPick(HeroStatsFragment.heroStatList, pubHeroStatsListView.adapter as PubHeroStatsAdapter)
        }
        ancientWinLinearLayout.setOnClickListener {
            orderByAncientWin(HeroStatsFragment.heroStatList, pubHeroStatsListView.adapter as PubHeroStatsAdapter)
        }

        return view
    }

    /**
     * Example: divine_pick values 5, 2, 9. The first tap turns the flag true and gives 2, 5, 9.
     * The second tap turns it false and gives 9, 5, 2.
     */
    fun orderByDivinePick(dataSource: List<HeroStats>, adapter: PubHeroStatsAdapter){
        isDivinePickDescending = isDivinePickDescending.not()
        if (isDivinePickDescending){
            HeroStatsFragment.heroStatList = dataSource.sortedBy { it.divine_pick }
        } else {
            // asReversed returns a reversed view over the freshly sorted list, so rows with equal
            // values also come out in reversed order.
            HeroStatsFragment.heroStatList = dataSource.sortedBy { it.divine_pick }.asReversed()
        }
        // The sorted list is pushed into the adapter first, and notifyDataSetChanged then makes
        // the ListView redraw its rows from it.
        adapter.setDataSource(HeroStatsFragment.heroStatList)
        adapter.notifyDataSetChanged()
    }

    /**
     * Same toggle, sort and refresh pattern as orderByDivinePick, keyed on divine_win with its own
     * flag.
     */
    fun orderByDivineWin(dataSource: List<HeroStats>, adapter: PubHeroStatsAdapter){
        isDivineWinDescending = isDivineWinDescending.not()
        if (isDivineWinDescending){
            HeroStatsFragment.heroStatList = dataSource.sortedBy { it.divine_win }
        } else {
            HeroStatsFragment.heroStatList = dataSource.sortedBy { it.divine_win }.asReversed()
        }
        adapter.setDataSource(HeroStatsFragment.heroStatList)
        adapter.notifyDataSetChanged()
    }

    /**
     * Same pattern keyed on ancient_pick, with a flag independent of the divine columns.
     */
    fun orderByAncientPick(dataSource: List<HeroStats>, adapter: PubHeroStatsAdapter){
        isAncientPickDescending = isAncientPickDescending.not()
        if (isAncientPickDescending){
            HeroStatsFragment.heroStatList = dataSource.sortedBy { it.ancient_pick }
        } else {
            HeroStatsFragment.heroStatList = dataSource.sortedBy { it.ancient_pick }.asReversed()
        }
        adapter.setDataSource(HeroStatsFragment.heroStatList)
        adapter.notifyDataSetChanged()
    }

    /**
     * Same pattern keyed on ancient_win; a tap here does not change the flags of the other three
     * columns.
     */
    fun orderByAncientWin(dataSource: List<HeroStats>, adapter: PubHeroStatsAdapter){
        isAncientWinDescending = isAncientWinDescending.not()
        if (isAncientWinDescending){
            HeroStatsFragment.heroStatList = dataSource.sortedBy { it.ancient_win }
        } else {
            HeroStatsFragment.heroStatList = dataSource.sortedBy { it.ancient_win }.asReversed()
        }
        adapter.setDataSource(HeroStatsFragment.heroStatList)
        adapter.notifyDataSetChanged()
    }

    /**
     * Forwards the uri to the listener when one is set; with a null listener the call does
     * nothing.
     */
    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the reference on detach means onButtonPressed no longer reaches the old host.
        listener = null
    }

    /**
     * Callback for passing interaction events from this fragment.
     */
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
         * @return A new instance of fragment PublicHeroStatsFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                PublicHeroStatsFragment().apply {
                    // Values go into the arguments Bundle, which Android keeps when it recreates
                    // the fragment, so onCreate can read them back.
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
