/*
 * Reads every row of the followed-players table through DBManager.queryAll into FavoritePlayer
 * objects, shows them with a FavoriteAdapter in the players layout, and passes each edit of the
 * filter box to that adapter's filter. The rows are read once, in onCreateView, and nothing here
 * reloads them, so the list changes only when the view is created again.
 */
package com.aldavia.prodotatracker.ui.home

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView

import androidx.fragment.app.Fragment

import com.aldavia.prodotatracker.Adapter.FavoriteAdapter
import com.aldavia.prodotatracker.Data.DBManager
import com.aldavia.prodotatracker.Models.FavoritePlayer
import com.aldavia.prodotatracker.R

/**
 * Lists the followed players saved in the database, with the same filter box as the players list.
 */
class FollowedPlayersFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_players, container, false)
        val playersListView = view.findViewById<ListView>(R.id.playersListView)
        val filterEditText = view.findViewById<EditText>(R.id.filterEditText)

        val favoritePlayers = ArrayList<FavoritePlayer>()
        // moveToNext returns false once it passes the last row, so an empty table leaves the list
        // empty and shows no rows.
        val cursor = DBManager(requireContext()).queryAll()
        while (cursor.moveToNext()) {
            // Null text columns are read as empty strings.
            favoritePlayers.add(FavoritePlayer(
                cursor.getInt(cursor.getColumnIndex("id")),
                cursor.getInt(cursor.getColumnIndex("playerId")),
                cursor.getString(cursor.getColumnIndex("teamName")) ?: "",
                cursor.getString(cursor.getColumnIndex("playerName")) ?: "",
                cursor.getString(cursor.getColumnIndex("imgURL")) ?: ""))
        }
        // The cursor is closed once every row has been copied, because the adapter receives only
        // the copied list.
        cursor.close()
        val adapter = FavoriteAdapter(context, favoritePlayers)
        playersListView.adapter = adapter

        filterEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Runs after every change, including clearing the box, so the adapter always
                // filters by the full current text.
                adapter.filter(s.toString())
            }
        })
        return view
    }
}
