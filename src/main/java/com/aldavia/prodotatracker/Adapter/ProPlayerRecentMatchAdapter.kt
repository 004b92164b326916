/*
 * Shows one row per recent match for a player and opens a match detail screen when a row is
 * tapped. getView either inflates a new row and caches its child views in a ViewHolder stored in
 * the row's tag, or reuses a recycled row and reads the holder back from the tag. Each bind sets
 * the team from the player slot and writes it back onto the RecentMatch object. It then fills
 * kills, deaths, assists, duration, start time, mode, lobby type and skill, and looks up the hero
 * name and image in heroStatsList. The click handler puts the match id in a Bundle and swaps a
 * MatchFragment into the activity's navigation host.
 */
package com.aldavia.prodotatracker.Adapter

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
import com.aldavia.prodotatracker.Data.Constants
import com.aldavia.prodotatracker.MainActivity
import com.aldavia.prodotatracker.Models.HeroStats
import com.aldavia.prodotatracker.Models.RecentMatch
import com.aldavia.prodotatracker.R
import com.aldavia.prodotatracker.ui.home.MatchFragment
import com.squareup.picasso.Picasso

/**
 * The context must be a MainActivity, because the row click handler casts it to one to reach its
 * fragment manager; any other context makes the cast throw on the first tap.
 */
class ProPlayerRecentMatchAdapter(private val context: Context, private var dataSource:ArrayList<RecentMatch>, private val heroStatsList:List<HeroStats>) : BaseAdapter() {
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return dataSource.size
    }

    /**
     * The id is just the position, so ids move when items are inserted or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItem(position: Int): RecentMatch {
        return dataSource[position]
    }

    /**
     * A recycled convertView must come from this adapter, since its tag is read back as a
     * ViewHolder without a type check.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Get view for row item
        val recentMatch=getItem(position)
        // Player slots below 128 belong to the Radiant side
        if(recentMatch.player_slot<128){
            // The team is stored on the model object in dataSource, so it stays set after the row
            // is drawn. For example, slot 3 gives "Radiant" and slot 130 gives "Dire".
            recentMatch.team="Radiant"
        }
        else{
            recentMatch.team="Dire"
        }

        val rowView: View
        val holder: ViewHolder
        if(convertView==null){
            rowView=inflater.inflate(R.layout.recentmatchlistviewitem,parent,false)

            holder=ViewHolder()

            holder.proPlayerRecentMatchKill=rowView.findViewById(R.id.proPlayerRecentMatchKill) as TextView
            holder.proPlayerRecentMatchDeath=rowView.findViewById(R.id.proPlayerRecentMatchDeath) as TextView
            holder.proPlayerRecentMatchAssit=rowView.findViewById(R.id.proPlayerRecentMatchAssit) as TextView
            holder.proPlayerRecentMatchTeamTextView=rowView.findViewById(R.id.proPlayerRecentMatchTeamTextView) as TextView

            holder.proPlayerRecentMatchWLTextview=rowView.findViewById(R.id.proPlayerRecentMatchWLTextview) as TextView

            holder.proPlayerRecentMatchGameMode=rowView.findViewById(R.id.proPlayerRecentMatchGameMode) as TextView
            holder.proPlayerRecentMatchType=rowView.findViewById(R.id.proPlayerRecentMatchType) as TextView

            holder.proPlayerRecentMatchDurtaionTextView=rowView.findViewById(R.id.proPlayerRecentMatchDurtaionTextView) as TextView
            holder.proPlayerRecentSkillTextView=rowView.findViewById(R.id.proPlayerRecentSkillTextView) as TextView

            holder.proPlayerRecentMatchStartTime=rowView.findViewById(R.id.proPlayerRecentMatchStartTime) as TextView

            holder.proPlayerRecentMatchHeroNameTextView=rowView.findViewById(R.id.proPlayerRecentMatchHeroNameTextView) as TextView
            holder.proPlayerRecentMatchHeroImageView=rowView.findViewById(R.id.proPlayerRecentMatchHeroImageView) as ImageView

            holder.recentMatchLinearLayout=rowView.findViewById(R.id.recentMatchLinearLayout) as LinearLayout
            // Storing the holder in the tag lets later binds of this recycled row skip every
            // findViewById lookup.
            rowView.tag=holder
        }
        else{
            rowView=convertView
            holder=convertView.tag as ViewHolder
        }
        // Rows alternate background colours by position. Position 0 gets #f9f9f9 and position 1
        // gets white, and it is set on every bind so a recycled row never keeps its old shade.
        if(position%2==1){
            rowView.setBackgroundColor(Color.parseColor("#ffffff"))
        }
        else{
            rowView.setBackgroundColor(Color.parseColor("#f9f9f9"))
        }

        // Concatenating with an empty string turns each numeric stat into text for the TextView.
        holder.proPlayerRecentMatchKill.text=""+recentMatch.kills
        holder.proPlayerRecentMatchDeath.text=""+recentMatch.deaths
        holder.proPlayerRecentMatchAssit.text=""+recentMatch.assists

        holder.proPlayerRecentMatchTeamTextView.text=recentMatch.team
        holder.proPlayerRecentMatchDurtaionTextView.text= Constants.getTimeFromDuration(recentMatch.duration)
        holder.proPlayerRecentMatchStartTime.text=Constants.getTimePlayerFromStartTime(recentMatch.start_time,recentMatch.duration)

        if(heroStatsList!=null) {
            holder.proPlayerRecentMatchHeroNameTextView.text = findHeroName(recentMatch.hero_id.toString())
            // The full image address is the API host plus the path that Constants.findHeroImageUrl
            // returns for this hero id. Picasso loads it asynchronously and shows the launcher
            // icon until it arrives.
            val url = "https://api.opendota.com" + Constants.findHeroImageUrl(recentMatch.hero_id.toString(), heroStatsList)
            // Drop the trailing character of the image path
            val newUrl = url.substring(0, url.length - 1)
            Picasso.get().load(newUrl).placeholder(R.drawable.ic_launcher)
                .into(holder.proPlayerRecentMatchHeroImageView)
        }
        // The player won when their side matches the winning side. Radiant with radiant_win true
        // wins, and Dire with radiant_win false wins. For example, slot 3 with radiant_win false
        // falls through to "Lost Match".
        if(recentMatch.team=="Radiant" && recentMatch.radiant_win || recentMatch.team=="Dire" && recentMatch.radiant_win==false){
            holder.proPlayerRecentMatchWLTextview.setTextColor(Color.GREEN)
            holder.proPlayerRecentMatchWLTextview.text="Won Match"
        }
        else{
            holder.proPlayerRecentMatchWLTextview.setTextColor(Color.RED)
            holder.proPlayerRecentMatchWLTextview.text="Lost Match"
        }
        // The game mode code is used directly as an index into Constants.GAME_MODE.
        holder.proPlayerRecentMatchGameMode.text= Constants.GAME_MODE[recentMatch.game_mode.toInt()]

        // Codes 0 to 9 map to labels. Other values clear the text, so a recycled row shows no
        // earlier label.
        if(recentMatch.lobby_type==0){
            holder.proPlayerRecentMatchType.text="Normal"
        }
        else if(recentMatch.lobby_type==1){
            holder.proPlayerRecentMatchType.text="Practice"
        }
        else if(recentMatch.lobby_type==2){
            holder.proPlayerRecentMatchType.text="Tournament"
        }
        else if(recentMatch.lobby_type==3){
            holder.proPlayerRecentMatchType.text="Tutorial"
        }
        else if(recentMatch.lobby_type==4){
            holder.proPlayerRecentMatchType.text="Co-op Bots"
        }
        else if(recentMatch.lobby_type==5){
            holder.proPlayerRecentMatchType.text="Ranked Team MM"
        }
        else if(recentMatch.lobby_type==6){
            holder.proPlayerRecentMatchType.text="Ranked Solo MM"
        }
        else if(recentMatch.lobby_type==7){
            holder.proPlayerRecentMatchType.text="Ranked"
        }
        else if(recentMatch.lobby_type==8){
            holder.proPlayerRecentMatchType.text="1 v 1 Mid"
        }
        else if(recentMatch.lobby_type==9){
            holder.proPlayerRecentMatchType.text="Battle Cup"
        }
        else{
            holder.proPlayerRecentMatchType.text=""
        }
        // A missing skill value blanks the field, so a recycled row does not keep the previous
        // match's skill label. Otherwise the value indexes Constants.SKILL.
        if(recentMatch.skill==null){
            holder.proPlayerRecentSkillTextView.text=""
        }
        else{
            holder.proPlayerRecentSkillTextView.text=Constants.SKILL[recentMatch.skill.toInt()]
        }
        // The listener is replaced on every bind and captures this bind's recentMatch, so a
        // recycled row always opens the match it currently shows.
        holder.recentMatchLinearLayout.setOnClickListener {
            val bundle=Bundle()
            bundle.putString("matchId",recentMatch.match_id.toString())
            val matchFragment = MatchFragment()
            matchFragment.arguments = bundle
            val activity=context as MainActivity
            // Adding the transaction to the back stack lets the back button return from the match
            // screen to this list.
            activity.supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, matchFragment, "matchInfoFragment")
                .addToBackStack(null)
                .commit()
        }
        return rowView
    }

    /**
     * Compares the id as a string against each hero in order. It returns the first hero whose id
     * matches, or null when none does, for example when heroStatsList is empty.
     */
    fun findHeroName(heroId:String):String?{
        for(hero in heroStatsList){
            if(hero.id==heroId){
                return hero.localized_name
            }
        }
        return null
    }
    /**
     * Holds the row's child views. The lateinit fields are assigned only in the inflate branch of
     * getView, and that happens before the holder is first used.
     */
    private class ViewHolder{
        lateinit var proPlayerRecentMatchKill: TextView
        lateinit var proPlayerRecentMatchDeath:TextView
        lateinit var proPlayerRecentMatchAssit:TextView

        lateinit var proPlayerRecentMatchTeamTextView:TextView
        lateinit var proPlayerRecentMatchWLTextview:TextView

        lateinit var proPlayerRecentMatchGameMode:TextView
        lateinit var proPlayerRecentMatchType:TextView
        lateinit var proPlayerRecentMatchHeroImageView:ImageView
        lateinit var proPlayerRecentMatchHeroNameTextView:TextView
        lateinit var proPlayerRecentMatchStartTime:TextView
        lateinit var proPlayerRecentMatchDurtaionTextView:TextView
        lateinit var proPlayerRecentSkillTextView:TextView
        lateinit var recentMatchLinearLayout: LinearLayout
    }
}
