/*
 * Shows a list of favorite players, turning each FavoritePlayer into a recycled row with its name,
 * a 1-based position number and an image loaded by Picasso. The constructor copies the incoming
 * list into templist, and filter rebuilds the visible dataSource from that copy by
 * case-insensitive substring match on playerName, then notifies the list view. Tapping a row opens
 * PlayerInfoFragment with the player's id, team and image URL as string arguments, and that
 * transaction goes on the back stack.
 */
package com.aldavia.prodotatracker.Adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.aldavia.prodotatracker.MainActivity
import com.aldavia.prodotatracker.Models.FavoritePlayer
import com.aldavia.prodotatracker.R
import com.aldavia.prodotatracker.ui.home.PlayerInfoFragment
import com.squareup.picasso.Picasso

import java.util.Locale

class FavoriteAdapter : BaseAdapter {

    /**
     * This is the caller's own list, not a copy, so filter clears and refills the same list the
     * caller passed in.
     */
    private var dataSource: ArrayList<FavoritePlayer>
    private val inflater : LayoutInflater
    private val context : Context?
    var templist = ArrayList<FavoritePlayer>()
    constructor(context: Context?, dataSource: ArrayList<FavoritePlayer>) : super() {
        // Cache the LayoutInflate to avoid asking for a new one each time.
        this.dataSource = dataSource
        this.context = context
        // Needs a non-null context, because casting a null result to the non-null LayoutInflater
        // type throws.
        this.inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The full list is captured once here, and filter always searches this copy, so items the
        // caller adds to its list later are not included.
        this.templist.addAll(dataSource)
    }



    // Get a View that displays the data at the specified position in the data set.
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Get view for row item
        val rowView: View
        val holder: ViewHolder
        var playersitem = getItem(position)

        // A null convertView means there is no recycled row, so a new one is inflated and its view
        // lookups are cached in a holder stored in the tag.
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.proplayerlistviewitem, parent, false)

            // set holder and that shit
            holder = ViewHolder()
            holder.playerNameTextView = rowView.findViewById(R.id.playerNameTextView) as TextView
            holder.playerTeamTextView = rowView.findViewById(R.id.playerTeamTextView) as TextView
            holder.playerNumberTextView = rowView.findViewById(R.id.playerNumberTextView) as TextView
            holder.playerImageView = rowView.findViewById(R.id.playerImageView) as ImageView
            holder.statsImageView = rowView.findViewById(R.id.statsImageView) as ImageView
            holder.listViewItemLinearLayout = rowView.findViewById(R.id.listViewItemLinearLayout) as LinearLayout
            rowView.tag  = holder
        } else {
            rowView = convertView
            holder = convertView.tag as ViewHolder
        }

        holder.playerNameTextView.text = "Name: " + playersitem.playerName
        // Numbers follow the current, possibly filtered list, so position 0 shows "1" even when it
        // holds the third player of the full list.
        holder.playerNumberTextView.text = (position+1).toString()
        // The listener is set again on every bind so that a recycled row opens the player now
        // shown in it, not the one it showed before.
        holder.listViewItemLinearLayout.setOnClickListener(View.OnClickListener {
            val extras = Bundle()
            extras.putString("playerId", playersitem.playerId.toString())
            extras.putString("playerTeam", playersitem.teamName.toString())
            extras.putString("playerImg", playersitem.imgURL.toString())
            // Replaces whatever fills nav_host_fragment, and the cast requires the adapter's
            // context to be a MainActivity.
            val playerInfoFragment = PlayerInfoFragment()
            playerInfoFragment.arguments = extras
            (context as MainActivity).supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, playerInfoFragment, "playerinfofragment").addToBackStack(null).commit()
        })
        // The launcher icon is shown until the image finishes loading.
        Picasso.get().load(playersitem.imgURL).placeholder(R.drawable.ic_launcher).into(holder.playerImageView)
        return rowView

    }

    // Get the data item associated with the specified position in the data set.

    override fun getItem(position: Int): FavoritePlayer {
        return dataSource[position]
    }

    // Get the row id associated with the specified position in the list.
    override fun getItemId(position: Int): Long {
        // Ids are just positions, so the same player gets a different id after filtering.
        return position.toLong()
    }

    // Get the total number of items in the data set associated with the view.
    override fun getCount(): Int {
        return dataSource.size
    }

    fun filter(text: String?) {
        val filter = text!!.toLowerCase(Locale.getDefault())
        dataSource.clear()
        // The text must be non-null. An empty filter restores every player from templist.
        if (filter.length == 0) {
            dataSource.addAll(templist)
        } else {
            for (i in 0..templist.size-1) {
                // For example, the input "ST" becomes "st" and matches the name "Tester".
                if (templist[i].playerName!!.toLowerCase(Locale.getDefault()).contains(filter)) {
                    dataSource.add(templist[i])
                }
            }
        }
        notifyDataSetChanged()
    }

    private class ViewHolder {

        lateinit var playerNameTextView : TextView
        lateinit var listViewItemLinearLayout : LinearLayout
        lateinit var playerNumberTextView : TextView
        lateinit var playerImageView : ImageView
        lateinit var statsImageView : ImageView
        lateinit var playerTeamTextView : TextView

    }

}
