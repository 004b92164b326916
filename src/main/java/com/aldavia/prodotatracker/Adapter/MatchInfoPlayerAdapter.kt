/*
 * Adapts one team's share of a match's player list into ListView rows, each showing the player's
 * name, kills/deaths/assists, gold and experience per minute, and a hero portrait. The team string
 * chooses which players count and where rows start in the shared list: slots below 128 belong to
 * "Radiant" and slots from 128 up to "Dire". Tapping a row's summary opens a dialog with totals
 * and the nine item slots, matching each slot to a purchase time through getItemTime. A dismiss
 * listener clears the purchase-log flags that getItemTime sets. The profile image in the dialog
 * replaces the current screen with PlayerInfoFragment.
 */
package com.aldavia.prodotatracker.Adapter

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.aldavia.prodotatracker.Data.Constants
import com.aldavia.prodotatracker.MainActivity
import com.aldavia.prodotatracker.Models.HeroStats
import com.aldavia.prodotatracker.Models.ItemPurchaseLog
import com.aldavia.prodotatracker.Models.Items
import com.aldavia.prodotatracker.Models.MatchDataPlayerInfo
import com.aldavia.prodotatracker.R
import com.aldavia.prodotatracker.ui.home.PlayerInfoFragment
import com.squareup.picasso.Picasso
import java.text.NumberFormat
import java.util.Locale

/**
 * The team string is compared exactly against "Radiant" and "Dire"; any other value gives a count
 * of zero. getView also treats any value other than "Radiant" as the Dire side.
 */
class MatchInfoPlayerAdapter(
    private val context: Context,
    private var dataSource: ArrayList<MatchDataPlayerInfo>,
    private var team: String,
    private var heroStatsList: List<HeroStats>,
    items: List<Items>
) : BaseAdapter() {

    /**
     * Nullable copy of the item catalog; the dialog code dereferences it with !!, so it must be
     * non-null whenever a row's summary is tapped.
     */
    private var items: List<Items>? = items

    /**
     * Obtained once from the context's system service and reused for every row inflated in
     * getView.
     */
    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Holds the row's child views after the first lookup, stored in the row's tag so recycled rows
     * skip findViewById.
     */
    private class ViewHolder {
        lateinit var matchInfoPlayerNameTextView: TextView
        lateinit var matchInfoPlayerKDS: TextView
        lateinit var matchInfoPlayerGpm: TextView
        lateinit var matchDataPlayerHeroImage: ImageView
        lateinit var matchInfoPlayerXpm: TextView
        lateinit var matchInfoPlayerSummaryLayout: LinearLayout
    }

    // Returns the purchase time of the first not yet used log entry for the item and marks it as used
    fun getItemTime(purchaseLog: List<ItemPurchaseLog>?, item: Items?) : String {
        // Scans the log in order and takes the first entry whose key equals the item id and is not
        // yet flagged. If a player holds two copies of one item bought at 300 and 900 seconds, the
        // first call formats 300 and the second formats 900. The result stays empty when either
        // argument is null or no unflagged entry matches.
        var itemTime = ""
        if(purchaseLog != null && item != null) {
            for (i in purchaseLog.indices) {
                if (purchaseLog[i].key == item.itemId && !purchaseLog[i].found) {
                    itemTime = Constants.getTimeFromDuration(purchaseLog[i].time)
                    purchaseLog[i].found = true
                    break
                }
            }
        }
        return itemTime
    }

    /**
     * Counts by slot rather than returning the list size, so a ten-player list yields five Radiant
     * rows (slots below 128) and five Dire rows (slots 128 and up).
     */
    override fun getCount(): Int {

        var size = 0
        for(i in dataSource.indices) {
            if((team == "Radiant" && dataSource[i].player_slot < 128) || (team == "Dire" && dataSource[i].player_slot >= 128)) {
                size++
            }
        }
        return size
    }

    /**
     * Indexes the whole list with no team offset; getView adds the Dire offset itself before
     * calling this.
     */
    override fun getItem(position: Int): MatchDataPlayerInfo {
        return dataSource[position]
    }

    /**
     * Uses the row position as the id, so ids are unique only within one adapter instance.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        //Get view for row item
        val player = if (team == "Radiant") {
            getItem(position)
        } else {
            // Dire rows read from position plus five, so row 0 shows dataSource[5]. This relies on
            // the five Radiant players being the first five entries of the list.
            getItem(position + 5)
        }

        // Reuses a recycled row and its stored holder when one is passed in; otherwise it inflates
        // a new row and builds the holder.
        val rowView: View?
        val holder: ViewHolder

        if(convertView == null) {
            rowView = inflater.inflate(R.layout.match_info_player_list_item, parent, false)
            //Get playerlist row views

            holder = ViewHolder()
            holder.matchInfoPlayerNameTextView = rowView.findViewById(R.id.matchInfoPlayerNameTextView) as TextView
            holder.matchInfoPlayerKDS = rowView.findViewById(R.id.matchInfoPlayerKDS) as TextView
            holder.matchInfoPlayerGpm  = rowView.findViewById(R.id.matchInfoPlayerGpm) as TextView
            holder.matchInfoPlayerXpm = rowView.findViewById(R.id.matchInfoPlayerXpm) as TextView
            holder.matchDataPlayerHeroImage = rowView.findViewById(R.id.matchDataPlayerHeroImage) as ImageView
            holder.matchInfoPlayerSummaryLayout = rowView.findViewById(R.id.matchInfoPlayerSummaryLayout) as LinearLayout

            // The holder is stored in the tag here so the else branch can read it back with a cast
            // when the row is recycled.
            rowView.tag = holder
        } else {
            rowView = convertView
            holder = convertView.tag as ViewHolder
        }

        // The colour is set on every call, not only on inflation, because a recycled row may keep
        // the shade of the position it last showed. Odd positions get the grey shade and even
        // positions get white.
        if(position %2 == 1) {
            rowView.setBackgroundColor(Color.parseColor("#f9f9f9"))
        } else {
            rowView.setBackgroundColor(Color.parseColor("#ffffff"))
        }

        // Text, click handling and the hero image are set only when the player's slot belongs to
        // this adapter's team.
        if (team == "Radiant" && (player.player_slot < 128) || team == "Dire" && player.player_slot >= 128) {

            // Player Name
            if (player.name == null && player.personaname == null)
                // The name falls back to personaname when name is null, and to "Anonymous" when
                // both are null. The dialog repeats the same rule below.
                holder.matchInfoPlayerNameTextView.text = "Anonymous"
            else
                holder.matchInfoPlayerNameTextView.text =
                    if (player.name != null) player.name else player.personaname

            // Player details
            holder.matchInfoPlayerGpm.text = player.gold_per_min.toString()
            holder.matchInfoPlayerXpm.text = player.xp_per_min.toString()
            // Kills, Deaths, Assists of each player
            holder.matchInfoPlayerKDS.text = "${player.kills}/${player.deaths}/${player.assists}"

            // Each call installs a new listener that captures this row's player, so a recycled row
            // opens the dialog for the player it currently shows.
            holder.matchInfoPlayerSummaryLayout.setOnClickListener {

                // A new dialog is built on every tap; none of its views are cached between taps.
                val dialog = Dialog(context)
                dialog.setContentView(R.layout.custom_dialog_matchinforplayerdetails)

                dialog.setTitle("Details")

                // Player details views
                val playerName = dialog.findViewById(R.id.matchInfoPlayerDetailsNameTextView) as TextView
                val playerLastHits = dialog.findViewById(R.id.matchInfoPlayerDetailsLastHitsTextView) as TextView
                val playerDenies = dialog.findViewById(R.id.matchInfoPlayerDetailsDeniesTextView) as TextView
                val playerTotalGold = dialog.findViewById(R.id.matchInfoPlayerDetailsTotalGoldTextView) as TextView
                val playerHeroDamage = dialog.findViewById(R.id.matchInfoPlayerDetailsHeroDamageTextView) as TextView
                val playerHeroHealing = dialog.findViewById(R.id.matchInfoPlayerDetailsHeroHealingTextView) as TextView
                val playerTowerDamage = dialog.findViewById(R.id.matchInfoPlayerDetailsTowerDamageTextView) as TextView
                val playerProfileImage = dialog.findViewById(R.id.playerProfileImageView) as ImageView

                val playerItem1Time = dialog.findViewById(R.id.playeritem_1_time) as TextView
                val playerItem2Time = dialog.findViewById(R.id.playeritem_2_time) as TextView
                val playerItem3Time = dialog.findViewById(R.id.playeritem_3_time) as TextView
                val playerItem4Time = dialog.findViewById(R.id.playeritem_4_time) as TextView
                val playerItem5Time = dialog.findViewById(R.id.playeritem_5_time) as TextView
                val playerItem6Time = dialog.findViewById(R.id.playeritem_6_time) as TextView
                val playerBackItem1Time = dialog.findViewById(R.id.playeritem_back_1_time) as TextView
                val playerBackItem2Time = dialog.findViewById(R.id.playeritem_back_2_time) as TextView
                val playerBackItem3Time = dialog.findViewById(R.id.playeritem_back_3_time) as TextView
                val backPackLayout = dialog.findViewById(R.id.backPackLinearLayout) as LinearLayout

                //  Player items
                val playerItem1 = dialog.findViewById(R.id.playeritem_1) as ImageView
                val playerItem2 = dialog.findViewById(R.id.playeritem_2) as ImageView
                val playerItem3 = dialog.findViewById(R.id.playeritem_3) as ImageView
                val playerItem4 = dialog.findViewById(R.id.playeritem_4) as ImageView
                val playerItem5 = dialog.findViewById(R.id.playeritem_5) as ImageView
                val playerItem6 = dialog.findViewById(R.id.playeritem_6) as ImageView
                val playerBackItem1 = dialog.findViewById(R.id.playerback_1) as ImageView
                val playerBackItem2 = dialog.findViewById(R.id.playerback_2) as ImageView
                val playerBackItem3 = dialog.findViewById(R.id.playerback_3) as ImageView

                if (player.name == null && player.personaname == null)
                    playerName.text = "Anonymous"
                else
                    playerName.text = if (player.name != null) player.name else player.personaname

                // Only show the profile image if account_id is available
                if (player.account_id == null) {
                    // Without an account id there is no player page to open, so the image that
                    // leads to it is removed from the layout.
                    playerProfileImage.visibility = View.GONE
                } else {
                    playerProfileImage.visibility = View.VISIBLE
                }

                playerProfileImage.setOnClickListener {

                    // Dismissing first also runs the dismiss listener set below, which clears the
                    // purchase-log flags before the screen changes.
                    dialog.dismiss()

                    val bundle = Bundle()
                    // The account id is passed as a string under "playerId", while "playerTeam"
                    // and "playerImg" are given empty strings.
                    bundle.putString("playerId", player.account_id.toString())
                    bundle.putString("playerTeam", "")
                    bundle.putString("playerImg", "")

                    val playerInfoFragment: Fragment = PlayerInfoFragment()
                    playerInfoFragment.arguments = bundle
                    // This cast requires the adapter to be built with a MainActivity context; any
                    // other context throws here when the image is tapped.
                    val fragmentManager = (context as MainActivity).supportFragmentManager

                    val fragmentTransaction = fragmentManager.beginTransaction()
                    // Puts the player page in the navigation host container and adds it to the
                    // back stack, so Back returns to this match.
                    fragmentTransaction.replace(R.id.nav_host_fragment, playerInfoFragment, "playerinfofragment")
                    fragmentTransaction.addToBackStack(null)
                    fragmentTransaction.commit()
                }

                // The US number format groups thousands with commas, so a value of 12345 is shown
                // as "12,345".
                playerLastHits.text = NumberFormat.getNumberInstance(Locale.US).format(player.last_hits)
                playerDenies.text = NumberFormat.getNumberInstance(Locale.US).format(player.denies)
                playerTotalGold.text = NumberFormat.getNumberInstance(Locale.US).format(player.total_gold)
                playerHeroDamage.text = NumberFormat.getNumberInstance(Locale.US).format(player.hero_damage)
                playerHeroHealing.text = NumberFormat.getNumberInstance(Locale.US).format(player.hero_healing)
                playerTowerDamage.text = NumberFormat.getNumberInstance(Locale.US).format(player.tower_damage)

                // The backpack row is hidden only when all three backpack ids are 0; if any one is
                // set, the row stays visible.
                if(player.backpack_0 == 0 && player.backpack_1 == 0 && player.backpack_2 == 0) {
                    backPackLayout.visibility = View.GONE
                }

                //Items loop
                for (i in items!!.indices) {
                    // Each catalog entry is checked against all nine slots, so one entry can fill
                    // several slots. Slots whose id has no catalog entry keep the layout's default
                    // image and time text.
                    if (items!![i].id == player.item_0) {
                        // The catalog's img value is added to the API host to form a full URL;
                        // Picasso shows the dota_items drawable while the image loads.
                        val itemUrl = "https://api.opendota.com" + items!![i].img
                        //Load img with picasso
                        Picasso.get().load(itemUrl).placeholder(R.drawable.dota_items).into(playerItem1)
                        // Calls are made in slot order for each catalog entry, so duplicate items
                        // take their purchase times from the log in that order: the item slots
                        // come first, then the backpack.
                        playerItem1Time.text = getItemTime(player.purchase_log, items!![i])
                    }
                    if (items!![i].id == player.item_1) {
                        val itemUrl = "https://api.opendota.com" + items!![i].img
                        //Load img with picasso
                        Picasso.get().load(itemUrl).placeholder(R.drawable.dota_items).into(playerItem2)
                        playerItem2Time.text = getItemTime(player.purchase_log, items!![i])
                    }
                    if (items!![i].id == player.item_2) {
                        val itemUrl = "https://api.opendota.com" + items!![i].img
                        //Load img with picasso
                        Picasso.get().load(itemUrl).placeholder(R.drawable.dota_items).into(playerItem3)
                        playerItem3Time.text = getItemTime(player.purchase_log, items!![i])
                    }
                    if (items!![i].id == player.item_3) {
                        val itemUrl = "https://api.opendota.com" + items!![i].img
                        //Load img with picasso
                        Picasso.get().load(itemUrl).placeholder(R.drawable.dota_items).into(playerItem4)
                        playerItem4Time.text = getItemTime(player.purchase_log, items!![i])
                    }
                    if (items!![i].id == player.item_4) {
                        val itemUrl = "https://api.opendota.com" + items!![i].img
                        //Load img with picasso
                        Picasso.get().load(itemUrl).placeholder(R.drawable.dota_items).into(playerItem5)
                        playerItem5Time.text = getItemTime(player.purchase_log, items!![i])
                    }
                    if (items!![i].id == player.item_5) {
                        val itemUrl = "https://api.opendota.com" + items!![i].img
                        //Load img with picasso
                        Picasso.get().load(itemUrl).placeholder(R.drawable.dota_items).into(playerItem6)
                        playerItem6Time.text = getItemTime(player.purchase_log, items!![i])
                    }
                    if (items!![i].id == player.backpack_0) {
                        val itemUrl = "https://api.opendota.com" + items!![i].img
                        //Load img with picasso
                        Picasso.get().load(itemUrl).placeholder(R.drawable.dota_items).into(playerBackItem1)
                        playerBackItem1Time.text = getItemTime(player.purchase_log, items!![i])
                    }
                    if (items!![i].id == player.backpack_1) {
                        val itemUrl = "https://api.opendota.com" + items!![i].img
                        //Load img with picasso
                        Picasso.get().load(itemUrl).placeholder(R.drawable.dota_items).into(playerBackItem2)
                        playerBackItem2Time.text = getItemTime(player.purchase_log, items!![i])
                    }
                    if (items!![i].id == player.backpack_2) {
                        val itemUrl = "https://api.opendota.com" + items!![i].img
                        //Load img with picasso
                        Picasso.get().load(itemUrl).placeholder(R.drawable.dota_items).into(playerBackItem3)
                        playerBackItem3Time.text = getItemTime(player.purchase_log, items!![i])
                    }
                }

                // The times set above rely on the log's flags being clear, which the listener
                // below restores after each dismissal; without it, reopening the dialog would find
                // every matching entry already flagged and show empty times.
                dialog.show()

                // Reset the used purchase log entries so the dialog can be opened again
                dialog.setOnDismissListener {
                    // A null purchase log needs no reset because getItemTime never flags anything
                    // when the log is null.
                    if(player.purchase_log != null)  {
                        for(i in player.purchase_log.indices) {
                            player.purchase_log[i].found = false
                        }
                    }
                }
            }

            //Hero image
            if(heroStatsList != null) {
                // The path comes from Constants.findHeroImageUrl using the hero id as a string and
                // is added to the API host.
                val heroImgUrl: String =
                    "https://api.opendota.com" + Constants.findHeroImageUrl(
                        player.hero_id.toString(),
                        heroStatsList
                    )

                // Remove the last character from the end of the string
                val removeLast = heroImgUrl.length - 1
                // Drops the final character of the combined URL before loading, so a 40-character
                // string is requested as its first 39 characters.
                val heroImgUrlNew: String = heroImgUrl.substring(0, removeLast)

                //Loading image with picasso
                Picasso.get().load(heroImgUrlNew).placeholder(R.drawable.ic_launcher)
                    .into(holder.matchDataPlayerHeroImage)

            }
        }

        // The same row view is returned whether it was newly inflated or recycled, with its
        // contents updated above.
        return rowView
    }

}
