/*
 * Binds a list of HeroStats to ListView rows that each show a hero's name, portrait and two
 * pick-count/win-value pairs. getView inflates a row only when the ListView has none to recycle,
 * and keeps its child views in a ViewHolder stored in the row's tag. Each call then rebinds every
 * field from getItem. Pick counts go through prettyCount, win values through a two-decimal format,
 * and the portrait loads asynchronously through Picasso. setDataSource swaps the backing list that
 * getItem and getCount read.
 */
package com.aldavia.prodotatracker.Adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.aldavia.prodotatracker.Models.HeroStats
import com.aldavia.prodotatracker.R
import com.squareup.picasso.Picasso

import java.text.DecimalFormat
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

class PubHeroStats2Adapter(context: Context, private var dataSource: List<HeroStats>) : BaseAdapter() {

    private val context: Context = context
    private val inflater: LayoutInflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Holds a row's child views so that a recycled row can skip findViewById; it is stored in the
     * row view's tag.
     */
    private class ViewHolder {
        lateinit var heroNameHeroStats: TextView
        lateinit var legendPickHeroStats: TextView
        lateinit var legendWinHeroStats: TextView
        lateinit var archonPickHeroStats: TextView
        lateinit var archonWinHeroStats: TextView
        lateinit var heroImageheroStats: ImageView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        val view: View
        val item: HeroStats = getItem(position)

        // A null convertView means no row can be recycled, so one is inflated with attachToRoot
        // false (the ListView adds it itself) and its children are looked up once.
        if (convertView == null) {
            view = inflater.inflate(R.layout.pub_hero_stats_list_view_item, parent, false)

            holder = ViewHolder()
            holder.heroNameHeroStats = view.findViewById(R.id.heroNameHeroStats)
            // The legend fields are bound to the divine view IDs, and the archon fields to the
            // ancient IDs.
            holder.legendPickHeroStats = view.findViewById(R.id.divinePickHeroStats)
            holder.legendWinHeroStats = view.findViewById(R.id.divineWinHeroStats)
            holder.archonPickHeroStats = view.findViewById(R.id.ancientPickHeroStats)
            holder.archonWinHeroStats = view.findViewById(R.id.ancientWinHeroStats)
            holder.heroImageheroStats = view.findViewById(R.id.heroImageheroStats)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }

        // This is set on every call because a recycled row keeps the background from its earlier
        // position; odd positions get the light grey.
        if(position%2 == 1){
            view.setBackgroundColor(Color.parseColor("#f9f9f9"))
        }else{
            view.setBackgroundColor(Color.parseColor("#ffffff"))
        }

        holder.heroNameHeroStats.text = item.localized_name

        holder.legendPickHeroStats.text = prettyCount(item.legen_pick)

        // Prints two decimals with a minimum width of two, using the default locale's decimal
        // separator, so 51.234 shows as 51.23.
        holder.legendWinHeroStats.text = String.format("%2.02f", item.legen_win)

        holder.archonPickHeroStats.text = prettyCount(item.archon_pick)

        holder.archonWinHeroStats.text = String.format("%2.02f", item.archon_win)


        // item.img is appended directly to the host, so it must begin with a slash.
        val url = "https://api.opendota.com" + item.img
        Picasso.get().load(url).placeholder(R.drawable.ic_launcher).into(holder.heroImageheroStats)


        return view


    }

    // Shortens counts from a thousand up to one decimal with a k/M/B/... suffix; smaller counts get thousands separators.
    fun prettyCount(number: Number): String {
        val suffix = charArrayOf(' ', 'k', 'M', 'B', 'T', 'P', 'E')
        val numValue = number.toLong()
        // Example: 12345 gives log10 about 4.09, so base 4 and index 1, which prints 12345 / 10^3
        // as "12.3k"; 999 gives base 2 and prints "999".
        val base = floor(log10(numValue.toDouble())).toInt()
        val index = base / 3
        return if (base >= 3 && index < suffix.size) {
            DecimalFormat("#0.0").format(numValue / 10.0.pow((index * 3).toDouble())) + suffix[index]
        } else {
            DecimalFormat("#,##0").format(numValue)
        }
    }

    /**
     * This only replaces the reference; the caller must call notifyDataSetChanged for the ListView
     * to redraw.
     */
    fun setDataSource(newDataSource: List<HeroStats>) {
        this.dataSource = newDataSource
    }

    override fun getItem(position: Int): HeroStats {
        return dataSource[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return dataSource.size
    }
}
