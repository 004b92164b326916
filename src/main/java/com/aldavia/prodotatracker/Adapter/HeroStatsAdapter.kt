/*
 * Shows hero statistics as rows of a ListView, reusing row views through a tagged ViewHolder so
 * each row's views are looked up only when the row is first inflated. getView binds one HeroStats
 * item per row (name, win percent, pick and ban counts, and an image loaded by Picasso) and
 * stripes rows by position. prettyCount shortens the pick and ban counts, and setDataSource swaps
 * the backing list.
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

class HeroStatsAdapter(private val context: Context, private var dataSource: List<HeroStats>) : BaseAdapter() {

    private val inflater: LayoutInflater
            = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return dataSource.size
    }

    override fun getItem(position: Int): HeroStats {
        return dataSource[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Bound once per visible row; convertView is a row scrolled out of sight that may still show
     * another position's data, so every field below is overwritten.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        var viewHolder: ViewHolder

        val item = getItem(position)

        if (convertView == null) {
            view = inflater.inflate(R.layout.hero_stats_list_view_item, parent, false)
            viewHolder = ViewHolder()

            viewHolder.heroNameHeroStats= view.findViewById(R.id.heroNameHeroStats) as TextView
            viewHolder.heroWinHeroStats = view.findViewById(R.id.heroWinHeroStats) as TextView
            viewHolder.heroPickHeroStats = view.findViewById(R.id.heroPickHeroStats) as TextView
            viewHolder.heroBanHeroStats = view.findViewById(R.id.heroBanHeroStats) as TextView
            viewHolder.heroImageheroStats = view.findViewById(R.id.heroImageheroStats) as ImageView





            view.tag = viewHolder
        } else {
            view = convertView
            // The tag was set to a ViewHolder when this row was first inflated, so this cast holds
            // for views made by this adapter.
            viewHolder = convertView.tag as ViewHolder
        }
        // Both branches set a colour because a recycled row keeps its old background; odd
        // positions get the grey, so rows alternate white and grey from the top.
        if (position % 2 == 1) {
            view.setBackgroundColor(Color.parseColor("#f9f9f9"));
        } else {
            view.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        viewHolder.heroNameHeroStats.text = item.localized_name
        // Always two decimals, e.g. 53.456 gives "53.46"; the decimal separator follows the
        // default locale.
        viewHolder.heroWinHeroStats.text = String.format("%2.02f",item.pro_win_percent)
        viewHolder.heroPickHeroStats.text = prettyCount(item.pro_pick)
        viewHolder.heroBanHeroStats.text = prettyCount(item.pro_ban)
        // item.img is used as a path on the API host; the launcher icon shows until the image
        // arrives or if loading fails.
        Picasso.get().load("https://api.opendota.com"+item.img).placeholder(R.drawable.ic_launcher).into(viewHolder.heroImageheroStats)

        return view
    }

    // Shortens counts of 1000 and more with a k/M/B/... suffix, smaller ones get thousands separators
    fun prettyCount(number: Number) : String {
        val suffix = charArrayOf(' ', 'k', 'M', 'B', 'T', 'P', 'E')
        // Fractions are dropped here, so 12.9 counts as 12.
        var numValue = number.toLong()
        // Gives the number of digits minus one, e.g. 12345 gives 4. For 0 the log is negative
        // infinity, so value is very negative; for negatives it is NaN, so value is 0. Both then
        // take the plain branch.
        val value = Math.floor(Math.log10(numValue.toDouble())).toInt()
        val base = value / 3
        // Example: 12345 has value 4 and base 1, so it prints 12345 / 10^3 as "12.3k"; 1500000
        // gives base 2 and "1.5M"; 999 gives value 2 and prints "999".
        if (value >= 3 && base < suffix.size) {
            return DecimalFormat("#0.0").format(numValue / Math.pow(10.0, (base * 3).toDouble())) + suffix[base]
        } else {
            return DecimalFormat("#,##0").format(numValue)
        }
    }

    /**
     * Only swaps the list reference; nothing here tells the ListView to redraw.
     */
    fun setDataSource(newDataSource: List<HeroStats>) {
        dataSource = newDataSource
    }


    private class ViewHolder {
        lateinit var heroNameHeroStats: TextView
        lateinit var heroWinHeroStats: TextView
        lateinit var heroPickHeroStats: TextView
        lateinit var heroBanHeroStats: TextView
        lateinit var heroImageheroStats: ImageView
    }
}
