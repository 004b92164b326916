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

import com.aldavia.prodotatracker.Adapter.ProPlayerAdapter
import com.aldavia.prodotatracker.Data.MainViewModel
import com.aldavia.prodotatracker.R

/**
 * The pro players list, with a box above it that filters the list by name as the user types.
 */
open class PlayersFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_players, container, false)
        val playersListView = view.findViewById<ListView>(R.id.playersListView)
        val filterEditText = view.findViewById<EditText>(R.id.filterEditText)

        MainViewModel().getProPlayersandDisplayOnList(context, playersListView)

        filterEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The adapter is set only once the players have loaded.
                (playersListView.adapter as ProPlayerAdapter?)?.filter(s.toString())
            }
        })
        return view
    }
}
