/*
 * Hosts the app's screens in one container, nav_host_fragment, and switches between them from a
 * navigation drawer. onCreate sets up the toolbar, starts the StartApp ad SDK, shows HomeFragment
 * and connects an ActionBarDrawerToggle to the drawer. That toggle must then be kept in step
 * through onPostCreate, onConfigurationChanged and onOptionsItemSelected. Each drawer choice
 * replaces the container's fragment without adding it to the back stack, then closes the drawer.
 */
package com.aldavia.prodotatracker

import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp

import com.aldavia.prodotatracker.ui.home.FollowedPlayersFragment
import com.aldavia.prodotatracker.ui.home.HeroStatsMainFragment
import com.aldavia.prodotatracker.ui.home.HomeFragment
import com.aldavia.prodotatracker.ui.home.PlayerSearchFragment
import com.aldavia.prodotatracker.ui.home.PlayersFragment
import com.aldavia.prodotatracker.ui.home.findMatchFragment
import com.google.android.material.navigation.NavigationView
import com.startapp.android.publish.adsCommon.StartAppAd
import com.startapp.android.publish.adsCommon.StartAppSDK

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var drawerLayout : DrawerLayout
    /**
     * Assigned in onCreate and used by the later lifecycle callbacks, which the framework calls
     * only after onCreate.
     */
    private lateinit var toggle : ActionBarDrawerToggle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val toolbar : androidx.appcompat.widget.Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        // The SDK is started before any ad call. The splash ad is then turned off, and user
        // consent is recorded with the current time.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false)
        StartAppAd.disableSplash()
        StartAppSDK.setUserConsent(this, "pas", System.currentTimeMillis(), true)

        // Home is shown at start and kept off the back stack, so Back on it closes the activity.
        supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, HomeFragment()).commit()

        drawerLayout = findViewById(R.id.drawer_layout)
        // The toggle puts the drawer icon in the toolbar and opens or closes the drawer when it is
        // tapped. The two strings describe those actions for accessibility.
        toggle = ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawerLayout.addDrawerListener(toggle)

        // Showing the home button is what sends the icon tap to onOptionsItemSelected, where the
        // toggle handles it.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        val navigationView: NavigationView = findViewById(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        // If the navigation controller cannot go up, the default up handling runs instead.
        return navController.navigateUp(appBarConfiguration)
                || super.onSupportNavigateUp()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Done after state restore so the icon matches whether the drawer came back open or
        // closed.
        toggle.syncState()
    }

    override fun onConfigurationChanged(newConfig : Configuration) {
        super.onConfigurationChanged(newConfig)
        toggle.onConfigurationChanged(newConfig)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toggle consumes the home-icon tap. Every other menu item goes to the default
        // handling.
        if (toggle.onOptionsItemSelected(item)) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // None of these transactions use the back stack, so Back from a drawer screen leaves the
        // activity rather than returning to the previous screen. Tags are shared between screens,
        // for example "PlayerList" for both Home and Players, so a tag alone does not identify the
        // screen.
        when(item.itemId){
            R.id.nav_home ->
            {
                supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, HomeFragment(), "PlayerList").commit()
            }

            R.id.nav_players -> {
                supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, PlayersFragment(), "PlayerList").commit()
            }

            R.id.nav_hero_stats -> {
                supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, HeroStatsMainFragment(), "MatchFragment").commit()
            }

            R.id.nav_matches -> {
                supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, findMatchFragment(), "MatchFragment").commit()
            }

            R.id.nav_search_player -> {
                supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, PlayerSearchFragment(), "MatchFragment").commit()
            }

            R.id.nav_followd_players -> {
                supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, FollowedPlayersFragment(), "MatchFragment").commit()
            }

            R.id.nav_live_matches -> {
                // Only a toast is shown, and the current screen stays in place.
                Toast.makeText(this.applicationContext, "Coming Soon", Toast.LENGTH_LONG).show()
            }
        }

        // The drawer closes for every choice, including the toast-only one.
        drawerLayout.closeDrawer(Gravity.START)

        // Returning true shows the chosen item as selected in the drawer.
        return true
    }
}
