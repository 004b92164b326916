/*
 * Runs a player search when the button is tapped and narrows the results as the text box changes.
 * The button passes the box's text and the list to MainViewModel.searchPlayer, which fills the
 * list. Later edits to the box filter the rows already found and do not start a new search, so a
 * new query takes effect only after another tap.
 */
package com.aldavia.prodotatracker.ui.home

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.aldavia.prodotatracker.Adapter.SearchPlayerAdapter
import com.aldavia.prodotatracker.Data.MainViewModel
import com.aldavia.prodotatracker.R

/**
 * Searches players by name; typing afterwards narrows the rows already found.
 */
class PlayerSearchFragment : Fragment() {
    lateinit var searchPlayerEditText: EditText
    lateinit var searchPlayerButton: Button
    lateinit var searchPlayerListView: ListView
    val mainViewModel = MainViewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_player_search, container, false)
        searchPlayerEditText = view.findViewById(R.id.searchPlayerEditText)
        searchPlayerButton = view.findViewById(R.id.searchPlayerButton)
        searchPlayerListView = view.findViewById(R.id.searchPlayerListView)

        searchPlayerButton.setOnClickListener {
            // Each tap searches with whatever the box holds at that moment, replacing the earlier
            // results.
            mainViewModel.searchPlayer(context, searchPlayerEditText.text.toString(), searchPlayerListView)
        }

        // Filters only once a search has set an adapter on the list.
        searchPlayerEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                (searchPlayerListView.adapter as? SearchPlayerAdapter)?.filter(s.toString())
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        return view
    }
}
