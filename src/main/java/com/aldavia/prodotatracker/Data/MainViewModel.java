/*
 * Fetches Dota data from the OpenDota web API through a lazily built Retrofit service and writes
 * each result straight into the views the caller passes in, under a blocking progress dialog. The
 * pro-player screen is one chain: getPlayerInfo starts the info request and, on success, calls
 * getProPlayerWinLoss, which on success calls getProPlayerRecentMatches. All three steps share the
 * proPlayerInfoProgressDialog field, so the dialog opened in the first step is closed by a later
 * one. Hero data fetched along the way is kept in heroStatsList so recent matches can be drawn
 * with it. Match details combine a match request, a hero request and the item list read from the
 * bundled items.json asset.
 */
package com.aldavia.prodotatracker.Data;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aldavia.prodotatracker.Adapter.HeroStatsAdapter;
import com.aldavia.prodotatracker.Adapter.MatchInfoPlayerAdapter;
import com.aldavia.prodotatracker.Adapter.ProPlayerAdapter;
import com.aldavia.prodotatracker.Adapter.ProPlayerRecentMatchAdapter;
import com.aldavia.prodotatracker.Adapter.PubHeroStats2Adapter;
import com.aldavia.prodotatracker.Adapter.PubHeroStats3Adapter;
import com.aldavia.prodotatracker.Adapter.PubHeroStatsAdapter;
import com.aldavia.prodotatracker.Adapter.SearchPlayerAdapter;
import com.aldavia.prodotatracker.Models.HeroStats;
import com.aldavia.prodotatracker.Models.Items;
import com.aldavia.prodotatracker.Models.MatchData;
import com.aldavia.prodotatracker.Models.MatchDataPlayerInfo;
import com.aldavia.prodotatracker.Models.Player;
import com.aldavia.prodotatracker.Models.ProPlayerInfo;
import com.aldavia.prodotatracker.Models.RecentMatch;
import com.aldavia.prodotatracker.Models.SearchPlayer;
import com.aldavia.prodotatracker.Models.WinLoss;
import com.aldavia.prodotatracker.R;
import com.aldavia.prodotatracker.ui.home.HeroStatsFragment;
import com.aldavia.prodotatracker.ui.home.MyProgressDialog;
import com.aldavia.prodotatracker.ui.home.PlayerInfoFragment;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds no Android lifecycle state of its own; every public request method takes the Context and
 * target views as arguments and touches them from Retrofit callbacks, which on Android run on the
 * main thread.
 */
public class MainViewModel {

    /**
     * Null until the first request method runs initOpenDotaService; after that the same instance
     * is reused by every call.
     */
    OpenDotaService mOpenDotaService;
    /**
     * Last pro-player list received by getProPlayersandDisplayOnList; the adapter gets its own
     * ArrayList copy, so replacing or editing this field does not change what is shown.
     */
    public List<Player> mListPlayer;
    /**
     * Created by getPlayerInfo and dismissed by whichever step of the info, win/loss,
     * recent-matches chain ends it, so those two later methods rely on getPlayerInfo having run
     * first.
     */
    MyProgressDialog proPlayerInfoProgressDialog;
    ProPlayerInfo proPlayerInfo;
    WinLoss proPlayerWinLoss;
    List<RecentMatch> proPlayerRecentMatches;
    /**
     * Hero list cached from getPlayerInfo, getProPlayerRecentMatches or getMatchData; getHeroStats
     * does not write it.
     */
    List<HeroStats> heroStatsList;

    public void getPlayerInfo(Context mcontext, String playerId, TextView playerNamePlayerInfoTextView, TextView playerInfoRankTextView, TextView playerMMRTextView, ImageView displayImage, ImageView rankMedal, TextView playerInfoWinsCount, TextView playerInfoLossCount, TextView playerInfoWinRate, ListView proPlayerRecentMatchListview, FrameLayout immortalLayout, FrameLayout medalLayout, ImageView rankMedalCurrentMedal, ImageView rankMedalCurrentStars) {
        // Non-cancelable dialog that stays up across the whole three-request chain until a later
        // step or a failure closes it.
        proPlayerInfoProgressDialog = new MyProgressDialog(mcontext);
        proPlayerInfoProgressDialog.setCancelable(false);
        proPlayerInfoProgressDialog.show();
        if ( mOpenDotaService == null) {
            this.initOpenDotaService();
        }

        // Hero list is requested in parallel with the player info, with no ordering between the
        // two, so it may or may not have arrived when recent matches are drawn;
        // getProPlayerRecentMatches covers the case where it has not.
        mOpenDotaService.getHeroes().enqueue(new Callback<List<HeroStats>>() {
            @Override
            public void onResponse(Call<List<HeroStats>> call, Response<List<HeroStats>> response) {
                // A failed hero request is ignored here; the recent-matches step fetches heroes
                // again if heroStatsList is still null.
                if(!response.isSuccessful()){

                    return;
                }
                if(response.body() != null){
                    heroStatsList = response.body();
                }
            }

            @Override
            public void onFailure(Call<List<HeroStats>> call, Throwable t) {
            }
        });

        // Main request of the chain; the dialog is dismissed here only on failure, because on
        // success the later steps own it.
        mOpenDotaService.getProPlayerInfo(playerId).enqueue(new Callback<ProPlayerInfo>() {
            @Override
            public void onResponse(Call<ProPlayerInfo> call, final Response<ProPlayerInfo> response) {

                if(!response.isSuccessful()){
                    Toast.makeText(mcontext, "Sorry, Cant Find Details", Toast.LENGTH_LONG).show();
                    proPlayerInfoProgressDialog.dismiss();
                    return;
                }
                if(response.body() != null) {
                    proPlayerInfo = response.body();

                    // No leaderboard rank means the player is shown with a medal and stars; any
                    // leaderboard rank switches to the immortal layout instead.
                    if(proPlayerInfo.getLeaderboard_rank()== null){
                        immortalLayout.setVisibility(View.GONE);
                        medalLayout.setVisibility(View.VISIBLE);

                        if(proPlayerInfo.getRank_tier() != null){
                            // rank tier encodes the medal in the tens digit and the stars in the units digit
                            int rmedal = proPlayerInfo.getRank_tier() / 10;
                            // Example: rank tier 54 gives rmedal 5 and rStar 4, so icon 5 is
                            // loaded and the rank_star_4 image is set; a units digit of 0 or above
                            // 7 matches no branch and leaves the stars image unchanged.
                            int rStar = proPlayerInfo.getRank_tier() - (rmedal * 10);
                            // The placeholder is shown while Picasso loads the medal icon, and
                            // stays if the load fails.
                            Picasso.get().load("https://opendota.com/assets/images/dota2/rank_icons/rank_icon_" + rmedal + ".png").placeholder(R.drawable.no_rank_icon).into(rankMedalCurrentMedal);

                            if (rStar == 1) {
                                rankMedalCurrentStars.setImageResource(R.drawable.rank_star_1);
                            } else if (rStar == 2) {
                                rankMedalCurrentStars.setImageResource(R.drawable.rank_star_2);
                            } else if (rStar == 2) {
                                rankMedalCurrentStars.setImageResource(R.drawable.rank_star_2);
                            } else if (rStar == 3) {
                                rankMedalCurrentStars.setImageResource(R.drawable.rank_star_3);
                            } else if (rStar == 4) {
                                rankMedalCurrentStars.setImageResource(R.drawable.rank_star_4);
                            } else if (rStar == 5) {
                                rankMedalCurrentStars.setImageResource(R.drawable.rank_star_5);
                            } else if (rStar == 6) {
                                rankMedalCurrentStars.setImageResource(R.drawable.rank_star_6);
                            } else if (rStar == 7) {
                                rankMedalCurrentStars.setImageResource(R.drawable.rank_star_7);
                            }
                        }else{
                            // Without a rank tier the rank text is cleared and the generic no-rank
                            // icon used, while the medal layout stays visible.
                            playerInfoRankTextView.setText("");
                            rankMedal.setImageResource(R.drawable.no_rank_icon);
                        }

                    }else{
                        // Ranks 1 to 100 get the top-rank icon; both branches show the numeric
                        // rank in the immortal layout and differ only in the icon.
                        if(proPlayerInfo.getLeaderboard_rank() <= 100){
                            immortalLayout.setVisibility(View.VISIBLE);
                            medalLayout.setVisibility(View.GONE);
                            playerInfoRankTextView.setText(""+proPlayerInfo.getLeaderboard_rank());
                            rankMedal.setImageResource(R.drawable.immoirtal_rank_icon);
                        }else{
                            immortalLayout.setVisibility(View.VISIBLE);
                            medalLayout.setVisibility(View.GONE);
                            playerInfoRankTextView.setText(""+proPlayerInfo.getLeaderboard_rank());
                            rankMedal.setImageResource(R.drawable.rank_icon);
                        }
                    }





                    // Prefers the profile name and falls back to the persona name when that is
                    // null.
                    if(proPlayerInfo.getProfile().getName() != null){
                        playerNamePlayerInfoTextView.setText(proPlayerInfo.getProfile().getName());
                    }else{
                        playerNamePlayerInfoTextView.setText(proPlayerInfo.getProfile().getPersonaname());
                    }
                    playerMMRTextView.setText("MMR est: "+proPlayerInfo.getMmr_estimate().getEstimate());
                    // Avatar URL is also stored in PlayerInfoFragment's companion so other parts
                    // of that screen can reuse it without this object.
                    PlayerInfoFragment.Companion.setPlayerImg(proPlayerInfo.getProfile().getAvatarfull());
                    Picasso.get().load(proPlayerInfo.getProfile().getAvatarfull()).placeholder(R.drawable.ic_launcher).into(displayImage);

                    // Next link in the chain, reached only after the info body was applied; the
                    // views for win/loss and recent matches are passed through unchanged.
                    getProPlayerWinLoss(mcontext,playerId, playerInfoWinsCount, playerInfoLossCount, playerInfoWinRate,proPlayerRecentMatchListview);

                    return;
                }
            }

            @Override
            public void onFailure(Call<ProPlayerInfo> call, Throwable t) {
                // Network failure ends the chain here, so the shared dialog must be closed before
                // showing the message.
                proPlayerInfoProgressDialog.dismiss();
                Toast.makeText(mcontext, "Sorry, Cant Find Details", Toast.LENGTH_LONG).show();


            }
        });
    }

    /**
     * Second step of the pro-player chain; it dismisses the shared dialog on any failure and
     * otherwise hands off to getProPlayerRecentMatches, which closes it.
     */
    public void getProPlayerWinLoss(Context mcontext,String playerId, TextView playerInfoWinsCount, TextView playerInfoLossCount, TextView playerInfoWinRate, ListView proPlayerRecentMatchListview){
        if ( mOpenDotaService == null) {
            this.initOpenDotaService();
        }
        mOpenDotaService.getPlayerWL(playerId).enqueue(new Callback<WinLoss>() {
            @Override
            public void onResponse(Call<WinLoss> call, final Response<WinLoss> response) {

                if(!response.isSuccessful()){
                    proPlayerInfoProgressDialog.dismiss();
                    return;
                }
                if(response.body() != null) {
                    proPlayerWinLoss = response.body();
                    playerInfoWinsCount.setText(""+proPlayerWinLoss.getWin());
                    playerInfoLossCount.setText(""+proPlayerWinLoss.getLose());
                    // Casting the wins to float before dividing keeps the fraction: 30 wins and 20
                    // losses give 30/50 = 0.6, times 100 = 60.0.
                    double winRate = ((float)proPlayerWinLoss.getWin()/(proPlayerWinLoss.getWin()+proPlayerWinLoss.getLose()))*100;
                    // Prints the rate with two decimals and a percent sign, so 60.0 becomes
                    // "60.00%".
                    playerInfoWinRate.setText(String.format("%2.02f",winRate)+"%");
                    // Called only after the win/loss views are filled; the dialog stays open for
                    // this last step.
                    getProPlayerRecentMatches(mcontext, playerId ,proPlayerRecentMatchListview);
                    return;
                }

            }

            @Override
            public void onFailure(Call<WinLoss> call, Throwable t) {
                proPlayerInfoProgressDialog.dismiss();
            }

        });


    }



    /**
     * Last step of the pro-player chain; every outcome of its own request dismisses the shared
     * dialog.
     */
    public void getProPlayerRecentMatches(Context mcontext, String playerId, ListView list){
        if ( mOpenDotaService == null) {
            this.initOpenDotaService();
        }
        mOpenDotaService.getRecentMatches(playerId).enqueue(new Callback<List<RecentMatch>>() {
            @Override
            public void onResponse(Call<List<RecentMatch>> call, final Response<List<RecentMatch>> response) {
                if(!response.isSuccessful()){
                    proPlayerInfoProgressDialog.dismiss();
                    return;
                }
                if(response.body() != null) {
                    proPlayerRecentMatches = response.body();
                    // Uses the cached hero list when the parallel request from getPlayerInfo has
                    // already stored it, otherwise fetches heroes and builds the adapter in that
                    // callback.
                    if(heroStatsList != null){
                        // The adapter receives a fresh ArrayList copy of the matches plus the hero
                        // list it uses to look up heroes per match.
                        ProPlayerRecentMatchAdapter adapter = new ProPlayerRecentMatchAdapter(mcontext, new ArrayList<RecentMatch>(proPlayerRecentMatches),heroStatsList);
                        list.setAdapter(adapter);
                    }else{
                        // Fallback hero fetch; its result also fills heroStatsList for later
                        // calls. Its failure is silent and leaves the list without an adapter.
                        mOpenDotaService.getHeroes().enqueue(new Callback<List<HeroStats>>() {
                            @Override
                            public void onResponse(Call<List<HeroStats>> call, Response<List<HeroStats>> response) {
                                if(!response.isSuccessful()){
                                    return;
                                }
                                if(response.body() != null){
                                    heroStatsList = response.body();
                                    ProPlayerRecentMatchAdapter adapter = new ProPlayerRecentMatchAdapter(mcontext, new ArrayList<RecentMatch>(proPlayerRecentMatches),heroStatsList);
                                    list.setAdapter(adapter);
                                }
                            }

                            @Override
                            public void onFailure(Call<List<HeroStats>> call, Throwable t) {
                            }
                        });
                    }

                }
                // Reached after either branch, so when the fallback hero request is still pending
                // the dialog closes before the list is filled.
                proPlayerInfoProgressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<List<RecentMatch>> call, Throwable t) {
                proPlayerInfoProgressDialog.dismiss();
            }
        });

    }

    /**
     * mode picks the adapter: "pro", "pub", "pub2" or "pub3". Any other value leaves the list
     * without a new adapter. The request is made on every call, and its result is stored in
     * HeroStatsFragment's companion, not in heroStatsList.
     */
    public void getHeroStats(Context mcontext, ListView list ,String mode){
        // Local dialog, separate from the shared pro-player dialog, so this can run independently
        // of that chain.
        final MyProgressDialog heroStatsProgressDialog = new MyProgressDialog(mcontext);
        heroStatsProgressDialog.setCancelable(false);
        heroStatsProgressDialog.show();
        if ( mOpenDotaService == null) {
            this.initOpenDotaService();
        }

            mOpenDotaService.getHeroes().enqueue(new Callback<List<HeroStats>>() {
                @Override
                public void onResponse(Call<List<HeroStats>> call, final Response<List<HeroStats>> response) {

                    if(!response.isSuccessful()){
                        heroStatsProgressDialog.dismiss();
                        return;
                    }
                    if(response.body() != null) {
                        HeroStatsFragment.Companion.setHeroStatList(response.body());
                        // Runs once per fetched list, before any adapter is built, so every mode's
                        // adapter sees the converted values.
                        setWinPercentage(HeroStatsFragment.Companion.getHeroStatList());
                        if(mode.equals("pro")){
                            HeroStatsAdapter heroStatsAdapter = new HeroStatsAdapter(mcontext,HeroStatsFragment.Companion.getHeroStatList());
                            list.setAdapter(heroStatsAdapter);
                        }else{
                            if(mode.equals("pub")){
                                PubHeroStatsAdapter pubHeroStatsAdapter = new PubHeroStatsAdapter(mcontext,HeroStatsFragment.Companion.getHeroStatList());
                                list.setAdapter(pubHeroStatsAdapter);
                            }else{
                                if(mode.equals("pub2")){
                                    PubHeroStats2Adapter pubHeroStats2Adapter = new PubHeroStats2Adapter(mcontext,HeroStatsFragment.Companion.getHeroStatList());
                                    list.setAdapter(pubHeroStats2Adapter);
                                }else{
                                    if(mode.equals("pub3")){
                                        PubHeroStats3Adapter pubHeroStats3Adapter = new PubHeroStats3Adapter(mcontext,HeroStatsFragment.Companion.getHeroStatList());
                                        list.setAdapter(pubHeroStats3Adapter);
                                    }
                                }
                            }
                        }
                        heroStatsProgressDialog.dismiss();

                    }

                }

                @Override
                public void onFailure(Call<List<HeroStats>> call, Throwable t) {
                    heroStatsProgressDialog.dismiss();
                }
            });
    }

    /**
     * Rewrites each hero in place: the pro ratio pro_win over pro_pick times 100 goes into the
     * separate pro_win_percent field, while each bracket's win field, from herald up to divine, is
     * overwritten with its win over pick times 100, so the raw bracket win counts are lost after
     * this call.
     */
    public void setWinPercentage(List<HeroStats> list){
        for(int i=0; i<list.size(); i++){
            HeroStats temp = list.get(i);
            temp.setPro_win_percent((temp.getPro_win()/(temp.getPro_pick()))*100);
            temp.setDivine_win((temp.getDivine_win()/(temp.getDivine_pick()))*100);
            temp.setAncient_win((temp.getAncient_win()/(temp.getAncient_pick()))*100);
            temp.setLegen_win((temp.getLegen_win()/(temp.getLegen_pick()))*100);
            temp.setArchon_win((temp.getArchon_win()/(temp.getArchon_pick()))*100);
            temp.setCrusader_win((temp.getCrusader_win()/(temp.getCrusader_pick()))*100);
            temp.setGuardian_win((temp.getGuardian_win()/(temp.getGuardian_pick()))*100);
            temp.setHerald_win((temp.getHerald_win()/(temp.getHerald_pick()))*100);
        }
    }

    /**
     * Fills a match-detail screen: scores, winner, id, skill, mode, duration and end time come
     * from the match response, and the two team lists are built only after a second, hero request
     * returns.
     */
    public void getMatchData(Context mcontext, String matchId, TextView matchInfoRadiantKillCount,  TextView matchInfoDireKillCount, TextView noMatchFindTextView, TextView matchInfoTeamWinTextView,
                                TextView matchInforMatchIdTextView,TextView matchInforSkillTextView,TextView matchInfoGameTypeTextView,TextView matchInfoDurationTextView,TextView matchInfoEndedTextView, ListView matchInfoRadiantListView, ListView matchInfoDireListView){

        final MyProgressDialog matchDataProgressDialog = new MyProgressDialog(mcontext);
        matchDataProgressDialog.setCancelable(false);
        // Custom loading text because this dialog covers two chained requests.
        matchDataProgressDialog.setLoadingText("Fetching Match Data Please Wait");
        matchDataProgressDialog.show();
        if ( mOpenDotaService == null) {
            this.initOpenDotaService();
        }
        mOpenDotaService.getMatchData(matchId).enqueue(new Callback<MatchData>() {
            @Override
            public void onResponse(Call<MatchData> call, final Response<MatchData> response) {

                if(!response.isSuccessful()){
                    // Unsuccessful response shows the "no match" view without a toast; only a
                    // network failure below shows both.
                    noMatchFindTextView.setVisibility(View.VISIBLE);
                    matchDataProgressDialog.dismiss();


                    return;
                }
                if(response.body() != null) {
                    final MatchData matchData = response.body();
                    matchInfoRadiantKillCount.setText(String.valueOf(matchData.getRadiant_score()));
                    matchInfoDireKillCount.setText(String.valueOf(matchData.getDire_score()));
                    // Radiant win is shown in green, otherwise the text says Dire won and is shown
                    // in red.
                    if(matchData.getRadiant_win()){
                        matchInfoTeamWinTextView.setText("Radiant Win");
                        matchInfoTeamWinTextView.setTextColor(Color.GREEN);
                    }else{
                        matchInfoTeamWinTextView.setText("Dire Win");
                        matchInfoTeamWinTextView.setTextColor(Color.RED);
                    }
                    // Shows the id as typed by the caller rather than any value from the response.
                    matchInforMatchIdTextView.setText(matchId);
                    // Skill and game mode are numeric codes turned into text through lookup maps
                    // in Constants.
                    matchInforSkillTextView.setText(Constants.Companion.getSKILL().get(matchData.getSkill()));
                    matchInfoGameTypeTextView.setText(Constants.Companion.getGAME_MODE().get(matchData.getGame_mode()));
                    matchInfoDurationTextView.setText(Constants.Companion.getTimeFromDuration(matchData.getDuration()));
                    // End time is derived from the start time and the duration together.
                    matchInfoEndedTextView.setText(Constants.Companion.getTimePlayerFromStartTime(matchData.getStart_time(),matchData.getDuration()));

                    // Heroes are fetched on every match load, even when heroStatsList already
                    // holds them.
                    mOpenDotaService.getHeroes().enqueue(new Callback<List<HeroStats>>() {
                        @Override
                        public void onResponse(Call<List<HeroStats>> call, Response<List<HeroStats>> response) {
                            if(!response.isSuccessful()){
                                matchDataProgressDialog.dismiss();
                                return;
                            }
                            if(response.body() != null){
                                heroStatsList = response.body();
                                // Item list is parsed from the asset file on each successful match
                                // load.
                                List<Items> itemsList = createItemList(mcontext);
                                // Both adapters get their own copy of the full player list and
                                // differ only in the side label, "Radiant" or "Dire".
                                MatchInfoPlayerAdapter adapter = new MatchInfoPlayerAdapter(mcontext, new ArrayList<MatchDataPlayerInfo>(matchData.getPlayers()),"Radiant", heroStatsList,itemsList);
                                matchInfoRadiantListView.setAdapter(adapter);
                                MatchInfoPlayerAdapter adapter2 = new MatchInfoPlayerAdapter(mcontext, new ArrayList<MatchDataPlayerInfo>(matchData.getPlayers()),"Dire", heroStatsList,itemsList);
                                matchInfoDireListView.setAdapter(adapter2);
                            }
                            // Closes the dialog even when the hero body is null, leaving the team
                            // lists without adapters.
                            matchDataProgressDialog.dismiss();
                        }

                        @Override
                        public void onFailure(Call<List<HeroStats>> call, Throwable t) {
                            matchDataProgressDialog.dismiss();
                        }
                    });

                }

            }

            @Override
            public void onFailure(Call<MatchData> call, Throwable t) {
                Toast.makeText(mcontext, "Sorry, Cant Find Match Details", Toast.LENGTH_LONG).show();
                noMatchFindTextView.setVisibility(View.VISIBLE);
                matchDataProgressDialog.dismiss();
            }
        });
    }

    /**
     * Expects items.json to be one object keyed by item name, each value an object with id, img
     * and dname; the key is passed as the fourth Items argument.
     */
    public List<Items> createItemList(Context mcontext){
        List<Items> list = new ArrayList<>();
        JSONObject obj =null;

            String text = loadJSONFromAsset(mcontext);
            try {
                obj = new JSONObject(text);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject object =null;
            try {
                // Each value is re-parsed from its string form into its own JSONObject before
                // reading the fields.
                object = new JSONObject(obj.get(key).toString());
                Items item = new Items( Integer.parseInt(object.get("id").toString()),  object.get("img").toString() , object.get("dname").toString(),key);
                list.add(item);
                } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * Reads the whole items.json asset into one buffer and decodes it as UTF-8; returns null when
     * the asset cannot be opened or read.
     */
    public String loadJSONFromAsset( Context mcontext ) {
        String json = null;
        try {
            InputStream is = mcontext.getAssets().open("items.json");
            // Buffer size comes from available(), read in a single call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Loads the pro-player list into the given ListView and keeps it in mListPlayer.
     */
    public void  getProPlayersandDisplayOnList(final Context mcontext, final ListView mlistview){
       final MyProgressDialog pd = new MyProgressDialog(mcontext);
        pd.setCancelable(false);
        pd.show();
            if ( mOpenDotaService == null) {
                this.initOpenDotaService();
            }

            mOpenDotaService.getProPlayers().enqueue(new Callback<List<Player>>() {
                @Override
                public void onResponse(Call<List<Player>> call, final Response<List<Player>> response) {

                        // Unsuccessful status closes the dialog silently; only a network failure
                        // shows the connection toast.
                        if(!response.isSuccessful()){
                            pd.dismiss();
                            return;
                        }
                        if(response.body() != null) {
                            mListPlayer = response.body();
                            ProPlayerAdapter adapter = new ProPlayerAdapter(mcontext, new ArrayList<Player>(mListPlayer));
                            mlistview.setAdapter(adapter);
                        }

                    pd.dismiss();
                }

                @Override
                public void onFailure(Call<List<Player>> call, Throwable t) {
                    pd.dismiss();

                    Toast.makeText(mcontext, "Something Went Wrong, Make Sure You Have A Valid Internet Connection", Toast.LENGTH_LONG).show();
                }
            });

    }

    /**
     * searchText is sent to the search endpoint as given; results replace the ListView's adapter.
     */
    public void searchPlayer(final Context mcontext, String searchText,  final  ListView searchPlayerListView) {

        final MyProgressDialog pd = new MyProgressDialog(mcontext);
        pd.setCancelable(false);
        pd.show();

        if ( mOpenDotaService == null) {
            this.initOpenDotaService();
        }
            mOpenDotaService.searchPlayers(searchText).enqueue(new Callback<List<SearchPlayer>>() {
                @Override
                public void onResponse(Call<List<SearchPlayer>> call, final Response<List<SearchPlayer>> response) {

                    // Starts as an empty list and is replaced by the response body when one is
                    // present.
                    List<SearchPlayer> searchPlayerList = new ArrayList<>();
                    if(!response.isSuccessful()){
                        pd.dismiss();
                        return;
                    }

                    if(response.body() != null) {
                        searchPlayerList = response.body();
                        SearchPlayerAdapter adapter = new SearchPlayerAdapter(mcontext, new ArrayList<SearchPlayer>(searchPlayerList));
                        searchPlayerListView.setAdapter(adapter);
                    }
                    // Dismissed whether or not a body was present, so a null body leaves the
                    // previous adapter in place with no message.
                    pd.dismiss();
                }

                @Override
                public void onFailure(Call<List<SearchPlayer>> call, Throwable t) {
                    pd.dismiss();

                    Toast.makeText(mcontext, "Something Went Wrong, Make Sure You Have A Valid Internet Connection", Toast.LENGTH_LONG).show();
                }
            });
    }
    /**
     * Builds Retrofit with the OpenDota base URL from Constants and a Gson converter, then creates
     * the service implementation that every request method uses.
     */
    private void initOpenDotaService() {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.Companion.getURL_OPEN_DOTA()).addConverterFactory(GsonConverterFactory.create()).build();
        mOpenDotaService = retrofit.create(OpenDotaService.class);
    }

}
