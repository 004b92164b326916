/*
 * Reads the match id from the fragment's arguments and passes it to MainViewModel.getMatchData,
 * together with every match view of fragment_match. The model fills those views once its answer
 * arrives. Apart from that model, the fragment keeps no state.
 */
package com.aldavia.prodotatracker.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.aldavia.prodotatracker.Data.MainViewModel
import com.aldavia.prodotatracker.R

/**
 * Shows the match whose id comes as the "matchId" argument: score, summary and both teams'
 * players.
 */
class MatchFragment : Fragment() {
    /**
     * Tests reach this model before the fragment is committed, so they can route its requests
     * through an interceptor.
     */
    val mainViewModel = MainViewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_match, container, false)
        // A missing argument gives null, and that null is passed on unchanged.
        val matchId = arguments?.getString("matchId")

        // The view model fills every view passed here, or shows noMatchFindTextView.
        mainViewModel.getMatchData(context, matchId,
            view.findViewById(R.id.matchInfoRadiantKillCount), view.findViewById(R.id.matchInfoDireKillCount),
            view.findViewById(R.id.noMatchFindTextView), view.findViewById(R.id.matchInfoTeamWinTextView),
            view.findViewById(R.id.matchInforMatchIdTextView), view.findViewById(R.id.matchInforSkillTextView),
            view.findViewById(R.id.matchInfoGameTypeTextView), view.findViewById(R.id.matchInfoDurationTextView),
            view.findViewById(R.id.matchInfoEndedTextView),
            view.findViewById(R.id.matchInfoRadiantListView), view.findViewById(R.id.matchInfoDireListView))

        return view
    }
}
