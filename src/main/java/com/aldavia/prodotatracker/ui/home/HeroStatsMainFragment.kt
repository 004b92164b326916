package com.aldavia.prodotatracker.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.aldavia.prodotatracker.R
import com.google.android.material.tabs.TabLayout

/**
 * Hosts the Pro tab and the three bracket tabs; the selected tab's fragment replaces the child in
 * heroStatsFrameLayout.
 */
class HeroStatsMainFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_hero_stats_main, container, false)
        val heroStatsTabLayout = view.findViewById<TabLayout>(R.id.heroStatsTabLayout)

        // The first tab (Pro) is selected when the layout is inflated, so its screen is shown first.
        showTab(0)
        heroStatsTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                showTab(tab.position)
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        return view
    }

    fun showTab(position: Int) {
        val fragment = when (position) {
            1 -> PublicHeroStatsFragment()
            2 -> PublicHeroStatsFragment2()
            3 -> PublicHeroStatsFragment3()
            else -> HeroStatsFragment()
        }
        childFragmentManager.beginTransaction().replace(R.id.heroStatsFrameLayout, fragment).commit()
    }
}
