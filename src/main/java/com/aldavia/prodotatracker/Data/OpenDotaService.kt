/*
 * Declares the web endpoints as a Retrofit interface whose paths are relative to the configured
 * base URL. Each method returns an unstarted Call that the caller must execute or enqueue, and the
 * JSON body is converted into the listed model types. Account and match ids are substituted into
 * the path, and the search term is sent as the q parameter.
 */
package com.aldavia.prodotatracker.Data

import com.aldavia.prodotatracker.Models.HeroStats
import com.aldavia.prodotatracker.Models.MatchData
import com.aldavia.prodotatracker.Models.Player
import com.aldavia.prodotatracker.Models.ProPlayerInfo
import com.aldavia.prodotatracker.Models.RecentMatch
import com.aldavia.prodotatracker.Models.SearchPlayer
import com.aldavia.prodotatracker.Models.WinLoss
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface OpenDotaService {

    @GET("proplayers")
    fun getProPlayers(): Call<List<Player>>

    @GET("heroStats")
    fun getHeroes(): Call<List<HeroStats>>

    /**
     * The id is placed into the path, so a null argument makes Retrofit reject the request.
     */
    @GET("players/{account_id}/wl")
    fun getPlayerWL(@Path("account_id") account_id: String?): Call<WinLoss>

    @GET("players/{account_id}")
    fun getProPlayerInfo(@Path("account_id") account_id: String?): Call<ProPlayerInfo>

    @GET("players/{account_id}/recentMatches")
    fun getRecentMatches(@Path("account_id") account_id: String?): Call<List<RecentMatch>>

    @GET("matches/{match_id}")
    fun getMatchData(@Path("match_id") match_id: String?): Call<MatchData>

    /**
     * The search text is sent as the q query parameter instead of being placed in the path.
     */
    @GET("search")
    fun searchPlayers(@Query("q") queryParam: String?) : Call<List<SearchPlayer>>

}
