/*
 * Shows one player's profile screen and lets the user add or remove that player in a local
 * followed-players table. onCreateView inflates the layout, binds every view, and copies the
 * player id, team and image from the fragment arguments into companion fields. It then sets the
 * follow icon by checking whether DBManager has a row for that id. A click listener re-checks the
 * table on each tap and either deletes the row or inserts a new one. Finally, the bound views are
 * passed with the context and player id to MainViewModel.getPlayerInfo.
 */
package com.aldavia.prodotatracker.ui.home

import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.aldavia.prodotatracker.Data.DBManager
import com.aldavia.prodotatracker.Data.MainViewModel
import com.aldavia.prodotatracker.R
import com.mikhaellopez.circularimageview.CircularImageView

/**
 * These keys are used only by newInstance and onCreate; onCreateView reads its arguments under the
 * separate keys playerId, playerTeam and playerImg.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
/**
 * A simple [Fragment] subclass.
 * Use the [PlayerInfoFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class PlayerInfoFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    lateinit var playerNamePlayerInfoTextView: TextView
    lateinit var playerInfoRankTextView: TextView
    lateinit var playerMMRTextView: TextView

    lateinit var displayImage: CircularImageView
    lateinit var rankMedalImageView: ImageView
    lateinit var followUnfollowImageView : ImageView

    lateinit var playerInfoWinsCount : TextView
    lateinit var playerInfoLossCount : TextView
    lateinit var playerInfoWinRate : TextView

    lateinit var proPlayerRecentMatchListview : ListView
    lateinit var immortalLayout : FrameLayout
    lateinit var medalLayout : FrameLayout
    lateinit var StarImageView : ImageView
    lateinit var MedalImageView : ImageView
    val mainViewModel = MainViewModel()
    lateinit var dbManager : DBManager

    companion object {
        /**
         * Companion fields are shared by every instance of this fragment, and each onCreateView
         * overwrites them. If arguments is null, they keep whatever the last instance stored.
         */
        var playerId : String? = null
        var playerTeam : String? = null
        var playerImg: String? = null
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            PlayerInfoFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val v = inflater.inflate(R.layout.fragment_player_info_fragment, container, false)

      playerNamePlayerInfoTextView = v.findViewById(R.id.playerNamePlayerInfoTextView)
      playerInfoRankTextView = v.findViewById(R.id.playerInfoRankTextView)
      playerMMRTextView = v.findViewById(R.id.playerMMRTextView)

      playerInfoWinsCount = v.findViewById(R.id.playerInfoWinsCount)
      playerInfoLossCount = v.findViewById(R.id.playerInfoLossCount)
      playerInfoWinRate = v.findViewById(R.id.playerInfoWinRate)

      displayImage = v.findViewById(R.id.displayImage)
      rankMedalImageView = v.findViewById(R.id.rankMedalImageView)

      followUnfollowImageView = v.findViewById(R.id.followUnfollowImageView)
      proPlayerRecentMatchListview = v.findViewById(R.id.proPlayerRecentMatchListview)
      immortalLayout = v.findViewById(R.id.immortalLayout)
      medalLayout = v.findViewById(R.id.medalLayout)

      StarImageView = v.findViewById(R.id.StarImageView)
      MedalImageView = v.findViewById(R.id.MedalImageView)
      // requireContext throws if the fragment is not attached, which does not happen during
      // onCreateView.
      dbManager = DBManager(requireContext())
       arguments?.let{
           playerId = it.getString("playerId")
           playerTeam = it.getString("playerTeam")
           playerImg = it.getString("playerImg")
       }

        // The use block closes the cursor once its row count is read. A count above zero means the
        // player is already followed, so the follow drawable is shown.
        if(dbManager.queryWhere(playerId).use { it.getCount() } > 0){
            followUnfollowImageView.setImageResource(R.drawable.follow)
        }else{
            followUnfollowImageView.setImageResource(R.drawable.unfollow)
        }

        followUnfollowImageView.setOnClickListener(object:  View.OnClickListener{
            override fun onClick(v: View) {
               // The table is queried again on every tap rather than tracked in a field, so the
               // chosen action matches the stored rows at that moment.
               if(dbManager.queryWhere(playerId).use { it.getCount() } > 0){
                    // Deletes every row whose playerId matches; toString turns a null id into the
                    // text "null" before it is bound to the placeholder.
                    dbManager.delete("playerId=?", arrayOf(playerId.toString()))
                   Toast.makeText(this@PlayerInfoFragment.context, "Player Successfully Un-Followed", Toast.LENGTH_LONG).show()
                    followUnfollowImageView.setImageResource(R.drawable.unfollow)
               }else{
                    // The column names must match the ones DBManager's table uses, since the row
                    // is built by name.
                    var contentValues = ContentValues()
                   contentValues.put("playerId",playerId)
                   contentValues.put("teamName",playerTeam)
                   // The stored name is whatever the name TextView shows at the moment of the tap,
                   // not a value taken from the arguments.
                   contentValues.put("playerName",playerNamePlayerInfoTextView.text.toString())
                   contentValues.put("imgURL", playerImg)
                    dbManager.insert(contentValues)
                   Toast.makeText(this@PlayerInfoFragment.context, "Player Successfully Followed", Toast.LENGTH_LONG).show()
                   followUnfollowImageView.setImageResource(R.drawable.follow)
               }
            }
        })

        // This must come after all the findViewById assignments, because reading a lateinit view
        // before it is set throws. Fragment.context is nullable and is passed as is.
        mainViewModel.getPlayerInfo(context, playerId, playerNamePlayerInfoTextView  ,playerInfoRankTextView , playerMMRTextView,displayImage ,rankMedalImageView,
            playerInfoWinsCount, playerInfoLossCount, playerInfoWinRate, proPlayerRecentMatchListview, immortalLayout, medalLayout,MedalImageView,StarImageView)

        return v
    }

    /**
     * Forwards the uri only when a listener is set; otherwise the call does nothing.
     */
    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    override fun onDetach(){
        super.onDetach()
        // Once the fragment is detached, onButtonPressed becomes a no-op until a listener is
        // assigned again.
        listener = null
    }

    override fun onStop(){
        super.onStop()

    }

    override fun onPause(){
        super.onPause()
    }

    override fun onDestroyOptionsMenu(){
        super.onDestroyOptionsMenu()
    }
}
