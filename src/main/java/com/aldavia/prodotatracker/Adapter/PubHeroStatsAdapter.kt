/*
 * Binds a list of hero statistics to ListView rows, one row per HeroStats entry. getView reuses
 * recycled rows through a ViewHolder kept in the row's tag. It fills in the name, pick counts and
 * win values, then loads the hero image with Picasso. Pick counts are shortened by prettyCount,
 * and setDataSource swaps the whole list.
 */
package com.aldavia.prodotatracker.Adapter

import android.annotation.SuppressLint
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

class PubHeroStatsAdapter(private val context: Context, private var dataSource: List<HeroStats>) : BaseAdapter() {

    private val inflater: LayoutInflater
            = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
            as LayoutInflater

    override fun getCount(): Int {
        return dataSource.size
    }

    override fun getItem(position: Int): HeroStats {
        return dataSource[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Get view for row item
        val rowView: View
        val holder: ViewHolder
        val heroStat = getItem(position)
        // get selected entry

        if (convertView == null) {
            // inflate the layout
            rowView = inflater.inflate(R.layout.pub_hero_stats_list_view_item, parent, false)
            holder = ViewHolder()
            holder.heroNameHeroStats = rowView.findViewById(R.id.heroNameHeroStats)
            holder.divinePickHeroStats = rowView.findViewById(R.id.divinePickHeroStats)
            holder.divineWinHeroStats = rowView.findViewById(R.id.divineWinHeroStats)
            holder.ancientPickHeroStats = rowView.findViewById(R.id.ancientPickHeroStats)
            holder.ancientWinHeroStats = rowView.findViewById(R.id.ancientWinHeroStats)
            holder.heroImageheroStats = rowView.findViewById(R.id.heroImageheroStats)

            // Keeping the holder in the tag lets a recycled row skip the findViewById lookups on
            // later calls.
            rowView.tag = holder
        } else {
            rowView = convertView
            holder = convertView.tag as ViewHolder
        }

        // Odd positions get light grey and even ones white; both branches set a color because a
        // recycled row keeps its previous background.
        if (position % 2 == 1) rowView.setBackgroundColor(Color.parseColor("#f9f9f9")) else rowView.setBackgroundColor(Color.parseColor("#ffffff"))


        holder.heroNameHeroStats.text = heroStat.localized_name
        holder.divinePickHeroStats.text = prettyCount( heroStat.divine_pick)
        // Two decimals in the default locale, so 52.5 shows as 52.50.
        holder.divineWinHeroStats.text = String.format("%2.02f",heroStat.divine_win)
        holder.ancientPickHeroStats.text = prettyCount(heroStat.ancient_pick)
        holder.ancientWinHeroStats.text = String.format("%2.02f",heroStat.ancient_win)
        // The image field is a path, so the API host is prefixed; Picasso shows the launcher icon
        // until the download finishes.
        val url = "https://api.opendota.com"+heroStat.img
        Picasso.get().load(url)
            .placeholder(R.drawable.ic_launcher)
            .into(holder.heroImageheroStats)

        return rowView
    }

    private class ViewHolder {
        lateinit var heroNameHeroStats: TextView
        lateinit var heroImageheroStats: ImageView
        lateinit var divinePickHeroStats: TextView
        lateinit var divineWinHeroStats: TextView
        lateinit var ancientPickHeroStats: TextView
        lateinit var ancientWinHeroStats: TextView

    }

    fun setDataSource(newDataSource: List<HeroStats>){
        // Only swaps the reference; rows change once the adapter is notified that its data
        // changed.
        this.dataSource = newDataSource
    }

    fun prettyCount(number: Number): String {
        val suffix = charArrayOf(' ', 'k', 'M', 'B', 'T', 'P', 'E')
        val numValue = number.toLong()
        // value is the digit count minus one: 1500 gives 3 and base 1, so 1500 / 10^3 prints as
        // 1.5k, while 999 gives 2 and stays 999; zero gives negative infinity, which converts to
        // the smallest Int and takes the plain branch.
        val value = Math.floor(Math.log10(numValue.toDouble())).toInt()
        val base = value / 3
        // Since value >= 3 makes base at least 1, the blank first suffix is never appended; base <
        // suffix.size keeps the index in range.
        return if (value >= 3 && base < suffix.size) {
            DecimalFormat("#0.0").format(
                numValue / Math.pow(
                    10.0,
                    (base * 3).toDouble()
                )
            ) + suffix[base]
        } else {
            DecimalFormat("#,##0").format(numValue)
        }
    }
}
