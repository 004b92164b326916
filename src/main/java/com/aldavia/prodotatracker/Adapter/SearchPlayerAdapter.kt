/*
 * Shows player search results in a ListView, lets the user narrow them by name and opens a
 * player's detail screen. getView binds each SearchPlayer to a recycled row through a ViewHolder,
 * showing the row number, name, last-match time and avatar. templist holds a snapshot of the
 * starting results; filter rebuilds dataSource from it and redraws the list. Tapping a row's stats
 * icon replaces the hosted fragment with a PlayerInfoFragment for that player.
 */
package com.aldavia.prodotatracker.Adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.aldavia.prodotatracker.Data.Constants
import com.aldavia.prodotatracker.MainActivity
import com.aldavia.prodotatracker.Models.SearchPlayer
import com.aldavia.prodotatracker.R
import com.aldavia.prodotatracker.ui.home.PlayerInfoFragment
import com.squareup.picasso.Picasso
import java.util.Locale

class SearchPlayerAdapter(private val context: Context, private var dataSource: ArrayList<SearchPlayer>) : BaseAdapter() {

    private val inflater: LayoutInflater
            = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
            as LayoutInflater

    /**
     * Copied once at construction; filter always rebuilds from this copy, so clearing dataSource
     * loses no entries. dataSource is the same list the caller passed in, so filtering changes the
     * caller's list as well.
     */
    var templist = ArrayList<SearchPlayer>(dataSource)

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Get view for row item
        val rowView: View
        val holder: ViewHolder
        val searchPlayer = getItem(position)
        // get selected entry

        if (convertView == null) {
            // inflate the layout
            rowView = inflater.inflate(R.layout.searchplayerlistviewitem, parent, false)

            holder = ViewHolder()
            holder.searchplayerNameTextView = rowView.findViewById(R.id.searchplayerNameTextView)
            holder.searchplayerLastMatch = rowView.findViewById(R.id.searchplayerLastMatch)
            holder.searchplayerNumberTextView = rowView.findViewById(R.id.searchplayerNumberTextView)
            holder.searchplayerImageView = rowView.findViewById(R.id.searchplayerImageView)
            holder.statsImageView = rowView.findViewById(R.id.statsImageView)
            rowView.tag = holder
        } else {
            rowView = convertView
            holder = convertView.tag as ViewHolder
        }

        if (position % 2 == 1) rowView.setBackgroundColor(Color.parseColor("#f9f9f9")) else rowView.setBackgroundColor(Color.parseColor("#ffffff"))

        // Numbering starts at 1 and follows the position in the current, possibly filtered, list.
        holder.searchplayerNumberTextView.text = (position+1).toString()
        holder.searchplayerNameTextView.text = searchPlayer.personaname
        // The timestamp is parsed with this pattern into seconds before being turned into display
        // text; the else branch clears any text a recycled row still shows.
        if (searchPlayer.last_match_time != null && searchPlayer.last_match_time.isNotEmpty()){
            holder.searchplayerLastMatch.text = Constants.getTimePlayerFromStartTime(Constants.getSecondsFromDateString(searchPlayer.last_match_time,"yyyy-MM-dd'T'HH:mm:ss"),0)
        }else{
            holder.searchplayerLastMatch.text =""
        }
        // A new listener is set on every bind, so a recycled row opens the player it shows now,
        // not the one it was first built for.
        holder.statsImageView.setOnClickListener {
            val bundle = Bundle()
            // PlayerInfoFragment reads these three keys, so their names must match on both sides.
            bundle.putString("playerId", searchPlayer.account_id.toString())
            bundle.putString("playerTeam", "Pub Player")
            bundle.putString("playerImg", searchPlayer.avatarfull.toString())
            val playerInfoFragment = PlayerInfoFragment()
            playerInfoFragment.arguments = bundle

            (context as MainActivity).supportFragmentManager.beginTransaction()
                .replace(R.id.nav_host_fragment, playerInfoFragment,"searchplayerinfofragment")
                .addToBackStack(null)
                .commit()
        }
        Picasso.get().load(searchPlayer.avatarfull).placeholder(R.drawable.ic_launcher).into(holder.searchplayerImageView)



        return rowView
    }

    private class ViewHolder {
        lateinit var searchplayerNameTextView: TextView
        lateinit var searchplayerNumberTextView: TextView
        lateinit var searchplayerImageView: ImageView
        lateinit var searchplayerLastMatch: TextView
        lateinit var statsImageView: ImageView
    }

    override fun getItem(position: Int): SearchPlayer {
        return dataSource[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return dataSource.size
    }

    // Filters players by name; empty text restores the full list
    fun filter(charText: String?) {
        var charText = charText
        // Both sides are lowercased with the default locale, so the match ignores case; "ab"
        // matches "CrAB".
        charText = charText!!.toLowerCase(Locale.getDefault())
        dataSource.clear()
        if (charText.length == 0) {
            dataSource.addAll(templist)
        } else {
            // Keeps each snapshot entry whose name contains the text anywhere, in snapshot order.
            for (i in 0..templist.size-1) {
                if (templist[i].personaname!!
                        .toLowerCase(Locale.getDefault())
                        .contains(charText)
                ) {
                    dataSource.add(templist[i])
                }
            }
        }
        // Without this the ListView would keep its old row count and content.
        notifyDataSetChanged()
    }

}
