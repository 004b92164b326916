package com.aldavia.prodotatracker

import android.os.Looper
import com.squareup.picasso.PicassoProvider
import opendota.OpenDotaStandIn
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The host's part, which a device would do and Robolectric does here: the OpenDota stand-in on
 * 127.0.0.1 with `opendota.url` pointed at it, Picasso's provider created as at start, MainActivity
 * started, and the main looper run while the answers come in. The start and the tests use it.
 */
object AppHost {

    fun launch(): MainActivity {
        // Constants reads the setting once per run, so one stand-in serves the whole run and
        // stops with it.
        if (System.getProperty("opendota.url") == null) {
            val standIn = OpenDotaStandIn.start()
            Runtime.getRuntime().addShutdownHook(Thread { standIn.stop() })
            System.setProperty("opendota.url", standIn.url())
        }
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Runs the main looper until [done] holds, for ten seconds at most. */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "the screen did not show the answer in time" }
            Thread.sleep(10)
        }
    }
}
