/*
 * Lists pro players in a ListView with a search filter, and opens a PlayerInfoFragment when a row
 * is tapped. The adapter holds the caller's ArrayList as dataSource and an unfiltered copy in
 * templist. filter rebuilds dataSource from that copy and then refreshes the list. getView binds
 * each row through a ViewHolder stored in the row's tag. Each row also gets a click listener that
 * packs the player's id, team and avatar into fragment arguments and swaps the fragment inside
 * MainActivity, so the context passed in must be a MainActivity.
 */
package com.aldavia.prodotatracker.Adapter

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.aldavia.prodotatracker.MainActivity
import com.aldavia.prodotatracker.Models.Player
import com.aldavia.prodotatracker.R
import com.aldavia.prodotatracker.ui.home.PlayerInfoFragment
import com.squareup.picasso.Picasso

import java.util.Locale

class ProPlayerAdapter(private val context: Context, private var dataSource: ArrayList<Player>) : BaseAdapter() {

    /**
     * Created from the constructor's context, so rows inflate with that context's theme.
     */
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    // Unfiltered copy of the players, used by filter()
    var templist = ArrayList(dataSource)

    /**
     * Indexes the current, possibly filtered, list and not templist.
     */
    override fun getItem(position: Int): Player {
        return dataSource[position]
    }

    override fun getCount(): Int {
        return dataSource.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val viewHolder: ViewHolder
        val player = getItem(position)
        if (convertView == null) {
            view = inflater.inflate(R.layout.proplayerlistviewitem, parent, false)
            viewHolder = ViewHolder()
            viewHolder.playerNameTextView = view.findViewById(R.id.playerNameTextView)
            viewHolder.playerTeamTextView = view.findViewById(R.id.playerTeamTextView)
            viewHolder.playerNumberTextView = view.findViewById(R.id.playerNumberTextView)
            viewHolder.playerImageView = view.findViewById(R.id.playerImageView)
            viewHolder.statsImageView = view.findViewById(R.id.statsImageView)
            viewHolder.listViewItemLinearLayout = view.findViewById(R.id.listViewItemLinearLayout)
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = convertView.tag as ViewHolder
        }
        // Both colours are set so that recycled rows do not keep the stripe of their previous
        // position.
        if (position %2==1) {
            view.setBackgroundColor(Color.parseColor("#f9f9f9"));
        } else {
            view.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        viewHolder.playerNameTextView.text = "Name: "+player.name
        // A player without a team gets an empty line instead of "Team: null".
        if (player.team_name == null) {
            viewHolder.playerTeamTextView.text = ""
        } else {
            viewHolder.playerTeamTextView.text = "Team: "+player.team_name
        }
        // Numbers rows by position in the current list, so the numbers restart at 1 after
        // filtering.
        viewHolder.playerNumberTextView.text = (position+1).toString()

        // A new listener is set on every bind so that a recycled row opens the player it shows
        // now, not the one it showed before.
        viewHolder.listViewItemLinearLayout.setOnClickListener {

            // Null team or avatar becomes an empty string, so every argument in the bundle below
            // is a string.
            val proTeam = player.team_name ?: ""

            val proImg = player.avatarmedium ?: ""

            val bundle = Bundle()

            bundle.putString("playerId", player.account_id.toString())

            bundle.putString("playerTeam", proTeam)

            bundle.putString("playerImg", proImg)


            val playerinfofragment = PlayerInfoFragment()

            playerinfofragment.arguments = bundle

            // Hide the keyboard before switching fragments
            val focusedView = (context as MainActivity).currentFocus
            if (focusedView != null) {
                val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                manager?.hideSoftInputFromWindow(focusedView.windowToken, 0)
            }

            (context as MainActivity).supportFragmentManager.beginTransaction()
                .replace(R.id.nav_host_fragment, playerinfofragment, "playerinfofragment").addToBackStack(null).commit()
    }
        Picasso.get().load(player.avatarmedium).placeholder(R.drawable.ic_launcher).into(viewHolder.playerImageView)

        return view
    }

    /**
     * Matching is a case-insensitive substring search in the default locale, e.g. "ab" matches
     * "Abc". A null text throws at the !! below. With non-empty text, any player whose name is
     * null also throws.
     */
    fun filter(text: String?) {
        var text = text
        text = text!!.toLowerCase(Locale.getDefault())
        // Clears the caller's list in place, because dataSource is the same ArrayList object that
        // was passed to the constructor; templist keeps every player, so the full list can be
        // rebuilt.
        dataSource.clear()
        if (text.isEmpty()) {
            // Empty text restores all players in their original order.
            dataSource.addAll(templist)
        } else {
            var i = 0
            val lastIndex = templist.size-1
            while(i <= lastIndex) {
                if (templist[i].name!!.toLowerCase(Locale.getDefault()).contains(text)) {
                    // Matches are added in templist order, so the list keeps its original sorting.
                    dataSource.add(templist[i])
                }
                i++
            }
        }
        // Redraws the ListView from the rebuilt list; without it the rows would still show the old
        // entries.
        notifyDataSetChanged()
    }


    private class ViewHolder {
        lateinit var playerNameTextView: TextView
        lateinit var playerTeamTextView: TextView
        lateinit var playerNumberTextView: TextView
        lateinit var playerImageView : ImageView
        lateinit var statsImageView : ImageView
        lateinit var listViewItemLinearLayout : LinearLayout
    }
}
