/*
 * Base class for the app's Robolectric tests. Before each test it launches MainActivity through
 * AppHost and keeps it in activity, and its helpers read and drive that activity's screens.
 * Helpers that change screens idle the main looper through AppHost.idleUntil, so posted fragment
 * transactions and network answers are applied before a test reads any views.
 */
package com.aldavia.prodotatracker

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.aldavia.prodotatracker.Data.Constants
import com.aldavia.prodotatracker.Data.MainViewModel
import com.aldavia.prodotatracker.Data.OpenDotaService
import com.aldavia.prodotatracker.ui.home.PlayerInfoFragment
import com.google.android.material.navigation.NavigationView
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Starts the app as the start does, against the OpenDota stand-in, and reads its screens. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    lateinit var activity: MainActivity

    @Before
    fun startApp() {
        activity = AppHost.launch()
    }

    fun shown(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)

    fun drawer(item: Int) {
        // The drawer menu performs the item as if it were tapped. idleUntil { true } then runs the
        // main looper once, so the resulting fragment transaction is applied.
        activity.findViewById<NavigationView>(R.id.nav_view)!!.menu.performIdentifierAction(item, 0)
        AppHost.idleUntil { true }
    }

    /**
     * Throws if the id is not on screen, so a missing view fails the test at once.
     */
    fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!

    fun text(parent: View, id: Int) = parent.findViewById<TextView>(id)!!.text.toString()

    fun type(id: Int, text: String) = view<EditText>(id).setText(text)

    /**
     * Builds a fresh row straight from the adapter with no convert view, so it reflects the
     * adapter's current data whether or not the row is on screen.
     */
    fun row(list: ListView, position: Int): View = list.adapter.getView(position, null, list)

    /** Sends a view model's requests to the stand-in through [interceptor], which may fail them. */
    fun answerThrough(model: MainViewModel, interceptor: Interceptor) = MainViewModel::class.java.getDeclaredField("mOpenDotaService").apply { isAccessible = true }.set(model,
        Retrofit.Builder().baseUrl(Constants.URL_OPEN_DOTA).client(OkHttpClient.Builder().addInterceptor(interceptor).build())
            .addConverterFactory(GsonConverterFactory.create()).build().create(OpenDotaService::class.java))

    /**
     * Drawables loaded from the same resource share a constant state, so comparing constant states
     * tells whether the image shows that resource.
     */
    fun shows(image: ImageView, drawable: Int) = image.drawable.constantState == activity.getDrawable(drawable)!!.constantState

    /** Opens a player's details with the arguments the players lists give, once all has loaded. */
    fun openPlayer(playerId: String, fragment: PlayerInfoFragment = PlayerInfoFragment(), loaded: (PlayerInfoFragment) -> Boolean = { it.proPlayerRecentMatchListview.adapter != null }): PlayerInfoFragment {
        fragment.arguments = Bundle().apply { putString("playerId", playerId); putString("playerTeam", ""); putString("playerImg", "") }
        // Replaces the host and goes on the back stack, the same way the players lists open a
        // player.
        activity.supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, fragment).addToBackStack(null).commit()
        // Waits until this exact fragment is shown and loaded returns true. By default, that is
        // when its recent-matches list has an adapter.
        AppHost.idleUntil { shown() === fragment && loaded(fragment) }
        return fragment
    }
}
