/*
 * Launches the app through AppHost under Robolectric, with native graphics on a 360x640 dp xhdpi
 * screen. It waits until the home players list has an adapter, then prints the toolbar title, the
 * drawer entries and each row's texts. Finally it draws the whole window into a bitmap and writes
 * it as a PNG file.
 */
package com.aldavia.prodotatracker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.navigation.NavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README): runs the app on Robolectric against the OpenDota stand-in, prints what Home
 * shows and saves the window as target/start.png. Run only by its own command, not by the tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val activity = AppHost.launch()
        val list = activity.findViewById<ListView>(R.id.playersListView)
        // The adapter is set only once the players answer has arrived, so its presence marks the
        // list as loaded.
        AppHost.idleUntil { list.adapter != null }

        println("Toolbar: " + activity.findViewById<Toolbar>(R.id.toolbar).title)
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        println("Drawer: " + (0 until menu.size()).joinToString(" | ") { menu.getItem(it).title })
        for (i in 0 until list.adapter.count) {
            // A null convertView makes the adapter build a fresh row for each position, and that
            // row is read without being shown.
            println("Row: " + texts(list.adapter.getView(i, null, list)).joinToString(" | "))
        }

        val window = activity.window.decorView
        // The bitmap matches the window's size, so drawing the decor view into it captures the
        // whole window. NATIVE graphics mode is what makes this produce real pixels.
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        // Opening the file fails if the target directory does not exist under the working
        // directory.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved: target/start.png")
    }

    /**
     * Collects the non-empty texts of a view tree depth first, in child order. Views that are
     * neither text views nor groups add nothing.
     */
    private fun texts(view: View): List<CharSequence> = when (view) {
        is TextView -> listOf(view.text).filter { it.isNotEmpty() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
