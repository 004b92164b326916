/*
 * Collects a match id from a text box. On each button tap it swaps the activity's main host to a
 * new MatchFragment for that id.
 */
package com.aldavia.prodotatracker.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.aldavia.prodotatracker.R

/**
 * Asks for a match id and opens MatchFragment for it.
 */
class findMatchFragment : Fragment() {
    lateinit var matchIdEditText: EditText
    lateinit var findMatchButton: Button

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_find_match, container, false)
        matchIdEditText = view.findViewById(R.id.matchIdEditText)
        findMatchButton = view.findViewById(R.id.findMatchButton)

        // The id goes as a String under "matchId", and back returns to this screen.
        findMatchButton.setOnClickListener {
            val bundle = Bundle()
            // The text is passed exactly as typed, so an id with no match still opens the match
            // screen, which then shows its no-match message.
            bundle.putString("matchId", matchIdEditText.text.toString())
            val matchFragment = MatchFragment()
            matchFragment.arguments = bundle
            // The activity's fragment manager is used, so the match screen takes this whole
            // screen's place in nav_host_fragment, under the tag "matchInfoFragment".
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.nav_host_fragment, matchFragment, "matchInfoFragment")
                .addToBackStack(null)
                .commit()
        }

        return view
    }
}
