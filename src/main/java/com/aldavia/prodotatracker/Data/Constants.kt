/*
 * Shared lookup tables and formatting helpers, all held in a companion object so callers use them
 * without an instance. Numeric game mode and skill ids are mapped to display labels. Match
 * durations and start times are turned into short text for display, and a hero's image path is
 * found in a fetched hero list. The maps are mutable HashMaps shared by every caller.
 */
package com.aldavia.prodotatracker.Data

import com.aldavia.prodotatracker.Models.HeroStats
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class Constants {
    companion object{

        /**
         * Base address for the web service, taken from the opendota.url system property when set
         * and otherwise from the default; it ends in a slash so relative endpoint paths resolve
         * beneath it.
         */
        val URL_OPEN_DOTA: String = System.getProperty("opendota.url", "https://api.opendota.com/api/")

        /**
         * Keyed by the numeric game mode id; calling get with an id outside 0 to 24 returns null,
         * so callers need a fallback.
         */
        val GAME_MODE: HashMap<Int, String> = hashMapOf(
                0 to "Unknow",
                1 to "All Pick",
                2 to "Captains Mode",
                3 to "Random Draft",
                4 to "Single Draft",
                5 to "All Random",
                6 to "Intro",
                7 to "Dire Tide",
                8 to "Reverse Captains Mode",
                9 to "Greeviling",
                10 to "Tutorial" ,
                11 to "Mid Only",
                12 to "Least Played",
                13 to "Least Played",
                14 to "Compendium Match Making",
                15 to "Custom",
                16 to "Captains Mode",
                17 to "Balanced Draft",
                18 to "Ability Draft",
                19 to "Event",
                20 to "All Random Death Match",
                21 to "1v1 Mid",
                22 to "All Draft",
                23 to "Turbo",
                24 to "Mutation")
        /**
         * Only ids 1 to 3 are present; any other skill value, including 0, maps to null.
         */
        val SKILL: HashMap<Int, String> = hashMapOf(
                1 to "Normal Skill",
                2 to "High Skill" ,
                3 to "Very High Skill")



        /**
         * Splits seconds into fields, e.g. 3725 gives hours 1, minutes 2, seconds 5, shown as
         * "01:02:05", while 125 gives "02:05".
         */
        fun getTimeFromDuration(totalSecs: Long): String{
            //calculate duration
            val hours = totalSecs / 3600
            val minutes = (totalSecs % 3600)/60
            val seconds = totalSecs % 60
            val timeString: String
            // The hours field is left out entirely when the duration is under one hour.
            if (hours.toInt() == 0) {
                timeString = String.format("%02d:%02d", minutes, seconds)
            } else {
                timeString = String.format("%02d:%02d:%02d", hours, minutes, seconds)
            }
            return timeString
        }

        /**
         * Linear scan that returns the image of the first entry whose id string equals heroId; an
         * empty list or no match yields null.
         */
        fun findHeroImageUrl(heroId: String, heroStatsList: List<HeroStats>): String?{
            heroStatsList.forEach {
                if(it.id == heroId){
                    return it.img
                }
            }
            return null
        }

        /**
         * Reads the date as UTC and returns epoch seconds with milliseconds dropped. Input that
         * does not fit the pattern makes parse throw ParseException.
         */
        fun getSecondsFromDateString(date: String, format: String): Long{
            val sdf = SimpleDateFormat(format)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            val date1 = sdf.parse(date)
            return date1.time / 1000
        }

        /**
         * Measures time elapsed since the match ended (start plus duration, both in epoch seconds)
         * and picks the coarsest fitting unit.
         */
        fun getTimePlayerFromStartTime(startTime: Long, duration: Long): String {
            var dateTimeString = ""

            // Each of the three differences reads the clock separately, and TimeUnit truncates, so
            // 5400 seconds gives 90 minutes and 1 hour.
            val diffInMin : Long = TimeUnit.SECONDS.toMinutes(System.currentTimeMillis() / 1000 - startTime - duration)
            val diffInHour : Long = TimeUnit.SECONDS.toHours(System.currentTimeMillis() / 1000 - startTime - duration)
            val diffInDays : Long = TimeUnit.SECONDS.toDays(System.currentTimeMillis() / 1000 - startTime - duration)
            // Months are days divided by 30, so 45 days gives 1 month and 75 days gives 2.
            val diffInMonths: Int = diffInDays.toInt() / 30

            // Example: an end 5400 seconds ago skips the minutes branch (90) and hits "1 Hr ago";
            // 30 or 31 days still read as days because months start at 32.
            dateTimeString =
                    if (diffInMin < 60){
                "$diffInMin Mins ago"
            }
                    else if(diffInHour < 2){
                        "$diffInHour Hr ago"
                    }
                    else if(diffInHour < 25){
                        "$diffInHour Hrs ago"
                    }
                    else if(diffInDays < 2){
                        "$diffInDays Day ago"
                    }
                    else if (diffInDays < 32){
                        "$diffInDays Days ago"
                    }
                    else if (diffInMonths == 1){
                        "${diffInMonths} Month ago"
                    }else {
                        "${diffInMonths} Months ago"
                    }

            return dateTimeString
        }

}
}
