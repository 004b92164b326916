/*
 * Binds HeroStats rows to a ListView where each row shows a hero's name, portrait and three
 * pick-count/win-value pairs. It follows the same recycling pattern as the two-pair adapter:
 * inflate and cache child views in a tagged ViewHolder on first use, then reuse that holder for
 * recycled rows. Each getView call reads one item by position and writes all seven text fields and
 * the image. The backing list can be replaced through setDataSource, and getCount and getItem read
 * whichever list is current.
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

class PubHeroStats3Adapter(context: Context, private var dataSource: List<HeroStats>) : BaseAdapter() {

    private val context: Context = context
    private val inflater: LayoutInflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Caches the name, portrait and three pick/win view pairs of one row, so rebinding a recycled
     * row costs no view lookups.
     */
    private class ViewHolder {
        lateinit var heroNameHeroStats: TextView
        lateinit var crusaderPickHeroStats: TextView
        lateinit var crusaderWinHeroStats: TextView
        lateinit var guardianPickHeroStats: TextView
        lateinit var guardianWinHeroStats: TextView
        lateinit var heraldPickHeroStats: TextView
        lateinit var heraldWinHeroStats: TextView
        lateinit var heroImageheroStats: ImageView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        val view: View
        val item: HeroStats = getItem(position)

        // A row is inflated from the three-pair layout only when the ListView passes no recycled
        // view. Otherwise the holder is taken from the tag set below, which relies on every row
        // having been created here.
        if (convertView == null) {
            view = inflater.inflate(R.layout.pub_hero_stats_list_view_item_three, parent, false)

            holder = ViewHolder()
            holder.heroNameHeroStats = view.findViewById(R.id.heroNameHeroStats)
            holder.crusaderPickHeroStats = view.findViewById(R.id.crusaderPickHeroStats)
            holder.crusaderWinHeroStats = view.findViewById(R.id.crusaderWinHeroStats)
            holder.guardianPickHeroStats = view.findViewById(R.id.guradianPickHeroStats)
            holder.guardianWinHeroStats = view.findViewById(R.id.guradianWinHeroStats)
            holder.heraldPickHeroStats = view.findViewById(R.id.heraldPickHeroStats)
            holder.heraldWinHeroStats = view.findViewById(R.id.heraldWinHeroStats)
            holder.heroImageheroStats = view.findViewById(R.id.heroImageheroStats)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }

        // Alternating backgrounds must be reassigned for recycled rows; position 3 gets the grey
        // and position 4 gets white.
        if(position%2 == 1){
            view.setBackgroundColor(Color.parseColor("#f9f9f9"))
        }else{
            view.setBackgroundColor(Color.parseColor("#ffffff"))
        }

        holder.heroNameHeroStats.text = item.localized_name

        holder.crusaderPickHeroStats.text = prettyCount(item.crusader_pick)

        // Width two with two decimals in the default locale; a value of 7.5 becomes "7.50".
        holder.crusaderWinHeroStats.text = String.format("%2.02f", item.crusader_win)

        holder.guardianPickHeroStats.text = prettyCount(item.guardian_pick)

        holder.guardianWinHeroStats.text = String.format("%2.02f", item.guardian_win)

        holder.heraldPickHeroStats.text = prettyCount(item.herald_pick)

        holder.heraldWinHeroStats.text = String.format("%2.02f", item.herald_win)


        val url = "https://api.opendota.com" + item.img
        // Picasso displays the launcher icon until the download finishes. Binding into the same
        // ImageView supersedes a request still pending from the row's earlier use.
        Picasso.get().load(url).placeholder(R.drawable.ic_launcher).into(holder.heroImageheroStats)


        return view


    }

    // Shortens counts from a thousand up to one decimal with a k/M/B/... suffix; smaller counts get thousands separators.
    fun prettyCount(number: Number): String {
        val suffix = charArrayOf(' ', 'k', 'M', 'B', 'T', 'P', 'E')
        val numValue = number.toLong()
        // For 0, log10 gives negative infinity, which converts to Int.MIN_VALUE, so the else
        // branch prints "0". For 1500, base is 3 and index is 1, giving "1.5k".
        val base = floor(log10(numValue.toDouble())).toInt()
        val index = base / 3
        return if (base >= 3 && index < suffix.size) {
            DecimalFormat("#0.0").format(numValue / 10.0.pow((index * 3).toDouble())) + suffix[index]
        } else {
            DecimalFormat("#,##0").format(numValue)
        }
    }

    fun setDataSource(newDataSource: List<HeroStats>) {
        this.dataSource = newDataSource
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    override fun getItem(position: Int): HeroStats {
        return dataSource[position]
    }

    /**
     * Ids are just positions, so they change whenever setDataSource reorders or replaces the list.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return dataSource.size
    }
}
