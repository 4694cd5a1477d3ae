/*
 * Shows the detail screen for one match as a list whose entries are fully built card views rather
 * than data rows. onCreateView reads the match data from the arguments Bundle, shows the loading
 * screen and starts a LoadBetsTask with the activity. The add methods then append cards to items
 * and post an AdapterUpdateRunnable through runOnUiThread, which swaps in an adapter over a copy
 * of items and hides the loading screen. activity, listView, res and items are shared by every
 * builder and must be non-null before one runs. onDestroy detaches the adapter, clears the lists
 * and nulls activity, after which populateList, hideLoadScreen and setNothingFoundVisible post
 * nothing.
 */
package com.obterel.csgoloungebetstats;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.solritra.BetButtonView;
import app.solritra.CardInflater;
import app.solritra.DualOverviewItem;
import app.solritra.HltvButtonView;
import app.solritra.MapImageItem;
import app.solritra.MatchHeader;
import app.solritra.MatchItem;
import app.solritra.OverviewHeader;
import app.solritra.PaddingView;
import com.obterel.csgoloungebetstats.a.SpacerRow;
import com.obterel.csgoloungebetstats.a.VideoRow;
import com.obterel.csgoloungebetstats.a.BetStatistics;
import hltv.HLTVMaps;
import hltv.HLTVPlayer;
import hltv.HLTVTeam;
import hltv.MapDatabaseValue;
import utils.BetDataStore;
import utils.MapDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class MatchFragment extends BaseFragment {

	/**
	 * Held only so cancelLoading can reach it; each startLoading call replaces it with a new task.
	 */
	private LoadBetsTask loadTask = null;
	/**
	 * Package-visible along with items, activity, loadScreen and nothingFound because the helper
	 * runnables in this package read them directly.
	 */
	ListView listView;	
	/**
	 * The team names are the keys for every HLTV and bet-history lookup and are tested for a "TBD"
	 * prefix; the two links decide whether the HLTV and video buttons appear.
	 */
	String teamA, teamB, hltvLink, livestreamLink;
	private String quoteA, quoteB, matchDate;
	/**
	 * matchId keys the MapDatabase lookup when no map list was passed in the arguments.
	 */
	int matchId, matchType;
	/**
	 * Passed unchanged to MatchHeader and MatchItem.
	 */
	private int won;
	private Bitmap imageA, imageB;
	/**
	 * Comes from the MAPS argument; when that is null, addMatchDetails tries to fill it from
	 * MapDatabase.
	 */
	private String[] mapNames;
	private String imageLinkA, imageLinkB;
	/**
	 * Every entry added to items is a ready View (header or card). The loungeEvents field is only
	 * cleared in onDestroy; the add methods receive their own parameter of the same name.
	 */
	ArrayList items, loungeEvents;
	/**
	 * Nulled in onDestroy; the UI-posting helpers test it so work finishing after destruction
	 * posts nothing.
	 */
	Activity activity;
	private Resources res;	
	private SwipeRefreshLayout swipeRefresh;
	private boolean rekursions_stop;
	View loadScreen, nothingFound;
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The fragment must be created with an arguments Bundle, since args is dereferenced below
		// without a null check. Missing int keys read as 0 and missing string keys as null.
		View rootView = inflater.inflate(R.layout.match_fragment, container, false);
		listView = (ListView) rootView.findViewById(R.id.listview);	
		res = getResources();
		
		//Get params from previous fragment
		Bundle args = getArguments();
		teamA = args.getString("TEAMA");
		teamB = args.getString("TEAMB");
		quoteA = args.getString("QUOTEA");
		quoteB = args.getString("QUOTEB");
		// The team logos travel as Parcelable Bitmaps and are handed to the header and match rows
		// as they are.
		imageA = args.getParcelable("IMGA");
		imageB = args.getParcelable("IMGB");
		imageLinkA = args.getString("IMGALINK");
		imageLinkB = args.getString("IMGBLINK");
		matchDate = args.getString("DATE");
		won = args.getInt("WON");
		matchId = args.getInt("ID");
		matchType = args.getInt("TYPE");
		hltvLink = args.getString("HLTVLINK");
		livestreamLink = args.getString("LIVESTREAM");
		mapNames = args.getStringArray("MAPS");
		rekursions_stop = args.getBoolean("rekursions_stop",false);
		
		swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		// The ad container in the shared layout is always hidden on this screen.
		rootView.findViewById(R.id.adcontainer).setVisibility(View.GONE);
		
		//disable refreshing on match fragment
		swipeRefresh.setEnabled(false);
		
		loadScreen = rootView.findViewById(R.id.load_screen);
		// Stays visible until a HideLoadScreenRunnable runs, which happens after each adapter
		// update.
		loadScreen.setVisibility(View.VISIBLE);
		nothingFound = rootView.findViewById(R.id.nothing_found);
		
		// activity must be assigned before startLoading, because the task is executed with it as
		// its argument.
		activity = getActivity();
		startLoading();
		
		return rootView;
	}
	
	@Override 
	public void onDestroy() {
		// Detaching the adapter and clearing items does not touch adapters already built, since
		// each one was given a clone of items.
		if(listView!=null)
			listView.setAdapter(null);
		if(loungeEvents!=null)
			loungeEvents.clear();
		if(items!=null)
			items.clear();
		// Setting activity to null turns later populateList, hideLoadScreen and
		// setNothingFoundVisible calls into no-ops.
		activity = null;
		super.onDestroy();
	}
		
	/**
	 * Creates a new task for every call and executes it with the current activity, so onCreateView
	 * must have set activity first.
	 */
	public void startLoading() {
		loadTask = new LoadBetsTask(this);
		loadTask.execute(activity);
	}
	
	/**
	 * Does nothing if no load was ever started; otherwise cancels the most recent task with
	 * interruption allowed.
	 */
	public void cancelLoading() {
		if(loadTask!=null)
			loadTask.cancel(true);
	}	
	
	public void populateList() {
		
		// Posts only while activity, listView and items all exist; otherwise the list is left as
		// it is.
		if(activity!=null && listView!=null && items!=null) {
			activity.runOnUiThread(new AdapterUpdateRunnable(this));	
		}
	}
	
	public void hideLoadScreen() {
		if(activity!=null && loadScreen!=null)
			activity.runOnUiThread(new HideLoadScreenRunnable(this));
	}

	public void setNothingFoundVisible(boolean visible) {
		if(activity!=null && nothingFound!=null)
			activity.runOnUiThread(new NothingFoundVisibilityRunnable(this, visible));
	}
	
	/**
	 * Loads the stored HLTV team list, picks both teams by name, adds a header and one comparison
	 * card per map (Cache, Dust2, Mirage, Inferno, Cobblestone, Overpass, Nuke, in that order),
	 * then posts an adapter update. Any exception while building is only printed; items keeps the
	 * entries already added and no update is posted from here.
	 */
	public void addMapStats(final ArrayList loungeEvents, final BetStatistics betstats) {
		try { 
			final ArrayList hltvTeams = BetDataStore.getInstance(activity).loadHltvMatches();
			final HLTVTeam teamStatsA = betstats.findTeam(hltvTeams, teamA);
			final HLTVTeam teamStatsB = betstats.findTeam(hltvTeams, teamB);
			View header = new MatchHeader(imageA,imageB,teamA,teamB,won).createView(activity,listView,false);			
			items.add(header);
			
			// Each call appends one card to items, so the order of these calls is the order on
			// screen.
			addMapComparison(teamStatsA.getCache(),teamStatsB.getCache(),new MapImageItem(R.drawable.cache,"Cache").createView(activity,listView));
			addMapComparison(teamStatsA.getDust2(),teamStatsB.getDust2(),new MapImageItem(R.drawable.dust2,"Dust2").createView(activity,listView));
			addMapComparison(teamStatsA.getMirage(),teamStatsB.getMirage(),new MapImageItem(R.drawable.mirage,"Mirage").createView(activity,listView));
			addMapComparison(teamStatsA.getInferno(),teamStatsB.getInferno(),new MapImageItem(R.drawable.inferno,"Inferno").createView(activity,listView));
			addMapComparison(teamStatsA.getCobblestone(),teamStatsB.getCobblestone(),new MapImageItem(R.drawable.cobblestone,"Cobblestone").createView(activity,listView));
			addMapComparison(teamStatsA.getOverpass(),teamStatsB.getOverpass(),new MapImageItem(R.drawable.overpass,"Overpass").createView(activity,listView));
			addMapComparison(teamStatsA.getNuke(),teamStatsB.getNuke(),new MapImageItem(R.drawable.nuke,"Nuke").createView(activity,listView));
			activity.runOnUiThread(new AdapterUpdateRunnable(this));
		} catch(Exception e) {e.printStackTrace();}		
	}	
		
	//team overview and player list from the HLTV stats, plus a comparison of both best players
	public void addOverviewAndPlayers(final ArrayList loungeEvents, final BetStatistics betstats) {
		// Same data source and header as addMapStats; any exception below is printed, leaving
		// items with whatever was added before it and skipping the adapter update.
		try { 
			final ArrayList hltvTeams = BetDataStore.getInstance(activity).loadHltvMatches();
			final HLTVTeam teamStatsA = betstats.findTeam(hltvTeams, teamA);
			final HLTVTeam teamStatsB = betstats.findTeam(hltvTeams, teamB);
			View header = new MatchHeader(imageA,imageB,teamA,teamB,won).createView(activity,listView, false);	
			items.add(header);
			
			//overview comparison
			View view = new CardInflater().createView(activity, listView);		
			// Each card is a CardInflater view whose linlayout child receives the rows; a top,
			// middle and bottom PaddingView frame the card.
			LinearLayout lin = (LinearLayout) view.findViewById(R.id.linlayout);
			lin.addView(new PaddingView(R.drawable.overview_item_top).createView(activity, listView)); 
	
			lin.addView(new OverviewHeader(res.getString(R.string.maps_played),true).createView(activity, listView));
			lin.addView(new DualOverviewItem(teamStatsA.getMapsPlayed(),teamStatsB.getMapsPlayed()).createView(activity, listView)); 
			lin.addView(new OverviewHeader(res.getString(R.string.wins_draws_losses),true).createView(activity, listView)); 
			lin.addView(new DualOverviewItem(teamStatsA.getWins(),teamStatsB.getWins()).createView(activity, listView)); 
			lin.addView(new DualOverviewItem(teamStatsA.getDraws(),teamStatsB.getDraws()).createView(activity, listView)); 
			lin.addView(new DualOverviewItem(teamStatsA.getLosses(),teamStatsB.getLosses()).createView(activity, listView)); 
			
			lin.addView(new SpacerRow().createView(activity,listView)); 	
			lin.addView(new OverviewHeader(res.getString(R.string.total_kills),true).createView(activity, listView)); 
			lin.addView(new DualOverviewItem(teamStatsA.getTotalKills(),teamStatsB.getTotalKills()).createView(activity, listView)); 
			lin.addView(new OverviewHeader(res.getString(R.string.total_deaths),true).createView(activity, listView)); 
			lin.addView(new DualOverviewItem(teamStatsA.getDeaths(),teamStatsB.getDeaths()).createView(activity, listView)); 
			
			lin.addView(new SpacerRow().createView(activity,listView)); 
			lin.addView(new OverviewHeader(res.getString(R.string.total_rounds_played),true).createView(activity, listView)); 
			lin.addView(new DualOverviewItem(teamStatsA.getRoundsPlayed(),teamStatsB.getRoundsPlayed()).createView(activity, listView)); 
			lin.addView(new SpacerRow().createView(activity,listView)); 
			lin.addView(new OverviewHeader(res.getString(R.string.kd_ratio),true).createView(activity, listView)); 
			lin.addView(new DualOverviewItem(teamStatsA.getKd(),teamStatsB.getKd()).createView(activity, listView)); 
			lin.addView(new SpacerRow().createView(activity,listView)); 
			lin.addView(new OverviewHeader(res.getString(R.string.best_player),true).createView(activity, listView)); 
			lin.addView(new DualOverviewItem(teamStatsA.getBestPlayer(),teamStatsB.getBestPlayer()).createView(activity, listView)); 
			lin.addView(new PaddingView(R.drawable.overview_item_middle).createView(activity, listView)); 
			lin.addView(new PaddingView(R.drawable.overview_item_bottom).createView(activity, listView));
			// The overview card holds one header row followed by A/B value pairs for each
			// statistic.
			items.add(view);
			
			//lets add player comparison
			view = new CardInflater().createView(activity, listView);		
			// The player card lists the five players of each team side by side, player 1 to player
			// 5.
			lin  = (LinearLayout) view.findViewById(R.id.linlayout);
			lin.addView(new MapImageItem(R.drawable.players, res.getString(R.string.players)).createView(activity, listView));
			lin.addView(new DualOverviewItem(teamStatsA.getPlayer1().getName(),teamStatsB.getPlayer1().getName()).createView(activity, listView));	
			lin.addView(new DualOverviewItem(teamStatsA.getPlayer2().getName(),teamStatsB.getPlayer2().getName()).createView(activity, listView));	
			lin.addView(new DualOverviewItem(teamStatsA.getPlayer3().getName(),teamStatsB.getPlayer3().getName()).createView(activity, listView));	
			lin.addView(new DualOverviewItem(teamStatsA.getPlayer4().getName(),teamStatsB.getPlayer4().getName()).createView(activity, listView));	
			lin.addView(new DualOverviewItem(teamStatsA.getPlayer5().getName(),teamStatsB.getPlayer5().getName()).createView(activity, listView));	
			
			lin.addView(new PaddingView(R.drawable.overview_item_middle).createView(activity, listView)); 
			lin.addView(new PaddingView(R.drawable.overview_item_bottom).createView(activity, listView));
			items.add(view);
		
			//add both best players
			final HLTVPlayer bestPlayerA = findPlayer(teamStatsA, teamStatsA.getBestPlayer());
			// The best-player text is matched back to a team member by findPlayer; either lookup
			// can yield null.
			final HLTVPlayer bestPlayerB = findPlayer(teamStatsB, teamStatsB.getBestPlayer());
			// The comparison card is added only when both best players were found and neither name
			// is the placeholder "-".
			if(bestPlayerA != null && bestPlayerB != null && !bestPlayerA.getName().equals("-") && !bestPlayerB.getName().equals("-")) {
				addPlayerComparison(bestPlayerA, bestPlayerB);
			}
			// Posted after all cards are in items, so the adapter sees the header, overview,
			// players and optional comparison together.
			activity.runOnUiThread(new AdapterUpdateRunnable(this));
		} catch(Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Returns the first of players 1 to 5 whose name ends with playername, or null when none does.
	 * A "(" at index 3 or later cuts the name one character before it, e.g. "abcd (1.15)" has "("
	 * at 5 and becomes "abcd"; a "(" earlier than index 3 leaves the name whole.
	 */
	private HLTVPlayer findPlayer(HLTVTeam team, String playername) {
		if(playername.indexOf("(")>=3) {
			playername = playername.substring(0, playername.indexOf("(")-1);
		}
		if(team.getPlayer1().getName().endsWith(playername))
			return team.getPlayer1();
		else if(team.getPlayer2().getName().endsWith(playername))
			return team.getPlayer2();
		else if(team.getPlayer3().getName().endsWith(playername))
			return team.getPlayer3();
		else if(team.getPlayer4().getName().endsWith(playername))
			return team.getPlayer4();
		else if(team.getPlayer5().getName().endsWith(playername))
			return team.getPlayer5();
		return null;
	}
	
	
	/**
	 * Builds the match row, an optional map card and a statistics card from the bet history, then
	 * posts an adapter update. Unlike the other builders it has no surrounding try/catch, so
	 * exceptions reach the caller.
	 */
	public void addMatchDetails(final ArrayList loungeEvents, final BetStatistics betstats) {
		//overview comparison
		View view = new CardInflater().createView(activity, listView);		
		// This stats card is created first but added to items last, so it appears after the map
		// card.
		LinearLayout lin = (LinearLayout) view.findViewById(R.id.linlayout);
		// The match row is the first entry this method adds.
		items.add(new MatchItem(imageA,imageB,teamA,teamB,quoteA,quoteB,matchDate,won,0,imageLinkA,imageLinkB).createView(activity,listView,false));	

		// bets is only filled when the map list comes from MapDatabase, so per-map bet lines
		// appear only in that case.
		JSONArray bets = null;
		if(mapNames==null) {
			 MapDatabaseValue mapval = MapDatabase.getInstance(activity).getValue(matchId);
			 if(mapval!=null) {
				// If getData1 is not valid JSON, mapNames may already be set while bets stays
				// null, and the maps show without bet lines.
				try {
					mapNames = mapval.getMaps();
					bets = new JSONArray(mapval.getData1());
				} catch(Exception e) {e.printStackTrace();}
			 }
		}
		if(mapNames!=null) {
			View qview = new CardInflater().createView(activity, listView);		
			LinearLayout mapslin  = (LinearLayout) qview.findViewById(R.id.linlayout);
			mapslin.addView(new PaddingView(R.drawable.overview_item_top).createView(activity, listView));
			mapslin.addView(new OverviewHeader(res.getString(R.string.maps),true).createView(activity, listView));
			mapslin.addView(new PaddingView(R.drawable.overview_item_middle).createView(activity, listView));
			
			Log.d("jupdidu","displayheaya");
			for(int i=0;i<mapNames.length;i++) {
				// Map names are matched exactly in lower case; any other value, including other
				// casing, shows the TBA image.
				switch (mapNames[i]) {
					case "inferno":
						mapslin.addView(new MapImageItem(R.drawable.inferno_r, "Inferno",true).createView(activity,listView));
						break;
					case "dust2":
						mapslin.addView(new MapImageItem(R.drawable.dust2_r, "Dust2",true).createView(activity,listView));
						break;
					case "nuke":
						mapslin.addView(new MapImageItem(R.drawable.nuke_r, "Nuke",true).createView(activity,listView));
						break;
					case "cobblestone":
						mapslin.addView(new MapImageItem(R.drawable.cobblestone_r, "Cobblestone",true).createView(activity,listView));
						break;
					case "mirage":
						mapslin.addView(new MapImageItem(R.drawable.mirage_r, "Mirage",true).createView(activity,listView));
						break;
					case "overpass":
						mapslin.addView(new MapImageItem(R.drawable.overpass_r, "Overpass",true).createView(activity,listView));
						break;
					case "cache":
						mapslin.addView(new MapImageItem(R.drawable.cache_r, "Cache",true).createView(activity,listView));
						break;
					case "train":
						mapslin.addView(new MapImageItem(R.drawable.train_r , "Train",true).createView(activity,listView));
						break;
					default:
						mapslin.addView(new MapImageItem(R.drawable.tba_r, "TBA",true).createView(activity,listView));
						break;
				}	
				// The i-th bet entry is paired with the i-th map; if bets has fewer entries, the
				// exception for that index is printed and only that map loses its line.
				if(bets!=null) {
					try {
						mapslin.addView(new OverviewHeader(bets.get(i).toString(),true).createView(activity,listView));
					} catch(Exception e) {e.printStackTrace();}
				}
				mapslin.addView(new PaddingView(R.drawable.overview_item_middle).createView(activity, listView)); 
			}
			mapslin.addView(new PaddingView(R.drawable.overview_item_bottom).createView(activity, listView));
			items.add(qview);
		}
			
		
		// From here the stats card is filled; every percentage below is computed from list sizes
		// and rounded with Math.round.
		lin.addView(new PaddingView(R.drawable.overview_item_top).createView(activity, lin)); 
		// The win-rate row divides the filterByTeamOne count by the sum of the filterByTeamOne and
		// filterByTeamTwo counts for the same team.
		ArrayList teamAwin = betstats.filterByTeamOne(loungeEvents,teamA);
		ArrayList teamBwin = betstats.filterByTeamOne(loungeEvents,teamB);
		ArrayList teamAlost = betstats.filterByTeamTwo(loungeEvents,teamA);
		ArrayList teamBlost = betstats.filterByTeamTwo(loungeEvents,teamB);
		ArrayList matchups = betstats.filterByMatchup(loungeEvents,teamA, teamB);
		
		// Head-to-head share per team: with 4 meetings and matchT1 of size 3, round(3/4*100) = 75
		// gives "75% (3)".
		int matchups_total = matchups.size();
		if(matchups_total>0) {
			ArrayList matchT1 = betstats.filterByTeamOne(matchups,teamA);
			ArrayList matchT2 = betstats.filterByTeamOne(matchups,teamB);
			lin.addView(new OverviewHeader(res.getQuantityString(R.plurals.played_times_against_other, matchups_total, matchups_total),true).createView(activity, lin));
			lin.addView(new DualOverviewItem(Math.round((double) matchT1.size()/matchups_total*100d) + "% (" + matchT1.size() + ")",Math.round((double) matchT2.size()/matchups_total*100d) + "% (" + matchT2.size() + ")").createView(activity, lin));	
			
			// The five-meeting row is shown only with at least five meetings; with t1 = 3 it reads
			// round(300/5) = 60, "60% (3/5)".
			if(matchups_total>=5) {
				lin.addView(new PaddingView(R.drawable.overview_item_middle).createView(activity, lin));
				lin.addView(new PaddingView(R.drawable.overview_item_middle).createView(activity, lin));
				lin.addView(new OverviewHeader(res.getString(R.string.won_5_last_games),true).createView(activity, lin));
				int t1 = betstats.countWins(matchups,teamA,5);
				int t2 = betstats.countWins(matchups,teamB,5);
				lin.addView(new DualOverviewItem(Math.round(t1*100d/5d) + "% (" + t1 + "/5)",Math.round(t2*100d/5d) + "% (" + t2 + "/5)").createView(activity, lin));
			}
		} else if((!teamA.startsWith("TBD")) && (!teamB.startsWith("TBD"))) {
			// Reached when the teams never met; when either name starts with "TBD" the
			// to-be-determined header is shown instead.
			lin.addView(new OverviewHeader(res.getString(R.string.never_played_against_other),true).createView(activity,lin));
		} else
			lin.addView(new OverviewHeader(res.getString(R.string.to_be_determined),true).createView(activity,lin));
		lin.addView(new SpacerRow().createView(activity,lin));
		
		lin.addView(new OverviewHeader(res.getString(R.string.team_win_stats),true).createView(activity, lin));
		// Example: 6 and 2 give round(600/8) = 75, "75% (6)". With no events at all the division
		// is 0/0 = NaN, and Math.round(NaN) returns 0, so the row reads "0% (0)".
		lin.addView(new DualOverviewItem(Math.round(teamAwin.size()*100d/(teamAwin.size()+teamAlost.size())) + "% (" + teamAwin.size() + ")",Math.round(teamBwin.size()*100d/(teamBwin.size()+teamBlost.size())) + "% (" + teamBwin.size() + ")").createView(activity, lin));
		
		lin.addView(new PaddingView(R.drawable.overview_item_middle).createView(activity, lin));
		lin.addView(new PaddingView(R.drawable.overview_item_middle).createView(activity, lin));
		lin.addView(new OverviewHeader(res.getString(R.string.won_5_last_games),true).createView(activity, lin));		
		// The text is always formatted as out of five, whatever count countWins returns for the
		// limit of 5.
		int t1 = betstats.countWins(loungeEvents,teamA,5);
		int t2 = betstats.countWins(loungeEvents,teamB,5);
		lin.addView(new DualOverviewItem(Math.round(t1*100d/5d) + "% (" + t1 + "/5)",Math.round(t2*100d/5d) + "% (" + t2 + "/5)").createView(activity, lin));

		lin.addView(new SpacerRow().createView(activity,lin));
		
		// Map win counts are taken from at most 100 events per team, as passed to
		// filterByTeamLimit.
		HashMap mapAwins = betstats.mapWinsByTeam(betstats.filterByTeamLimit(loungeEvents, teamA, 100), teamA, activity);
		HashMap mapBwins = betstats.mapWinsByTeam(betstats.filterByTeamLimit(loungeEvents, teamB, 100), teamB, activity);
		String bestWinsA = betstats.getMaxKey(mapAwins);
		String bestWinsB = betstats.getMaxKey(mapBwins);
		// " - " is the no-result value compared against here; the best/worst block is shown when
		// at least one team has a best map.
		if(!bestWinsA.equals(" - ") || !bestWinsB.equals(" - ")) {
		 String worstWinsA = betstats.getMinKey(mapAwins);
		 String worstWinsB = betstats.getMinKey(mapBwins);
		 // When best and worst map are the same key, the best side shows " - " so one map is not
		 // listed as both.
		 if(worstWinsA.equals(bestWinsA)) bestWinsA = " - ";
		 if(worstWinsB.equals(bestWinsB)) bestWinsB = " - ";
		 lin.addView(new OverviewHeader(res.getString(R.string.best_map),true).createView(activity, lin));
		 lin.addView(new DualOverviewItem(bestWinsA,bestWinsB).createView(activity, lin));
		 lin.addView(new SpacerRow().createView(activity,lin));
		 lin.addView(new OverviewHeader(res.getString(R.string.worst_map),true).createView(activity, lin));
		 lin.addView(new DualOverviewItem(worstWinsA,worstWinsB).createView(activity, lin));	
		 lin.addView(new SpacerRow().createView(activity,lin));
		}
		// The nemesis is taken from each team's filterByTeamTwo list; "-" is the value tested
		// below for no result.
		String nemesis_a = betstats.mostCommonTeam(teamAlost);
		String nemesis_b = betstats.mostCommonTeam(teamBlost);
		
		lin.addView(new OverviewHeader(res.getString(R.string.nemesis_team),true).createView(activity, lin));
		lin.addView(new DualOverviewItem(nemesis_a,nemesis_b).createView(activity, lin));	

		lin.addView(new PaddingView(R.drawable.overview_item_middle).createView(activity, lin));
		lin.addView(new PaddingView(R.drawable.overview_item_middle).createView(activity, lin));
		// list_a holds meetings of team A with team B's nemesis and list_a2 the subset that passes
		// filterByTeamOne for team A; list_b and list_b2 mirror this for team B.
		ArrayList list_a = betstats.filterByMatchup(loungeEvents, teamA, nemesis_b);
		ArrayList list_a2 = betstats.filterByTeamOne(list_a, teamA);
		ArrayList list_b  = betstats.filterByMatchup(loungeEvents, teamB, nemesis_a);
		ArrayList list_b2 = betstats.filterByTeamOne(list_b, teamB);
		
		// Skipped when B's nemesis is team A itself, "-" or TBD-prefixed. Example: list_a 5 and
		// list_a2 2 give round(40.0) = 40 as the format's third argument, followed by "% (2)".
		if(!teamA.equals(nemesis_b) && (!nemesis_b.equals("-")) && (!nemesis_b.startsWith("TBD"))) {
		 if(list_a.size()>0) {
			if(list_a2.size()>0)
				lin.addView(new OverviewHeader(String.format(res.getString(R.string.teamA_won_against_teamB),teamA,nemesis_b,Math.round((double) list_a2.size()/list_a.size()*100d)) + "% (" + list_a2.size() + ")",false).createView(activity, lin));
			else
				lin.addView(new OverviewHeader(String.format(res.getString(R.string.teamA_never_won_nemesisB),teamA,nemesis_b),false).createView(activity, lin));
		 } else
			lin.addView(new OverviewHeader(String.format(res.getString(R.string.teamA_never_played_nemesisB),teamA,nemesis_b),false).createView(activity, lin));
		}
		// Mirror of the block above with the teams swapped.
		if(!teamB.equals(nemesis_a) && (!nemesis_a.equals("-")) && (!nemesis_a.startsWith("TBD"))) {
		 if(list_b.size()>0) {
			 if(list_b2.size()>0)
					lin.addView(new OverviewHeader(String.format(res.getString(R.string.teamA_won_against_teamB),teamB,nemesis_a,Math.round((double) list_b2.size()/list_b.size()*100d)) + "% (" + list_b2.size() + ")",false).createView(activity, lin));
				else
					lin.addView(new OverviewHeader(String.format(res.getString(R.string.teamA_never_won_nemesisB),teamB,nemesis_a),false).createView(activity, lin));
		 } else
			lin.addView(new OverviewHeader(String.format(res.getString(R.string.teamA_never_played_nemesisB),teamB,nemesis_a),false).createView(activity, lin));
		}
				
		lin.addView(new PaddingView(R.drawable.overview_item_middle).createView(activity, lin));
		// The bet button is always added; the HLTV button needs a link longer than 4 characters
		// and the video row one longer than 5.
		lin.addView(new BetButtonView(new OpenLoungeMatchListener(this)).createView(activity, lin));
		if(hltvLink!=null && hltvLink.length()>4) //check data validity
			lin.addView(new HltvButtonView(new OpenHltvMatchListener(this)).createView(activity, lin));
		if(livestreamLink!=null && livestreamLink.length()>5)	
			lin.addView(new VideoRow(new OpenTwitchListener(this)).createView(activity, lin));
		lin.addView(new PaddingView(R.drawable.overview_item_bottom).createView(activity, lin));
		// Added after the map card, though created at the start of the method.
		items.add(view);
		
		// The rows already hold text built from the list sizes, so clearing the lists below leaves
		// the displayed card unchanged.
		activity.runOnUiThread(new AdapterUpdateRunnable(this));
		
		teamAwin.clear();
		teamBwin.clear();
		teamAlost.clear();
		teamBlost.clear();
		matchups.clear();
		list_a.clear();
		list_a2.clear();
		list_b.clear();
		list_b2.clear();	
	}
		
	/**
	 * Appends one card comparing both teams on a single map; concreteMap is the title row placed
	 * at its top, followed by header rows and A/B value pairs.
	 */
	private void addMapComparison(HLTVMaps mapA, HLTVMaps mapB, View concreteMap) {	
		View view = new CardInflater().createView(activity, listView);		
		LinearLayout lin = (LinearLayout) view.findViewById(R.id.linlayout);
		lin.addView(concreteMap);

		lin.addView(new OverviewHeader(res.getString(R.string.times_played),true).createView(activity, lin));
		// Each DualOverviewItem shows team A's value on one side and team B's on the other, in the
		// same order for every row.
		lin.addView(new DualOverviewItem(mapA.getTimesPlayed(),mapB.getTimesPlayed()).createView(activity, lin));	
		lin.addView(new OverviewHeader(res.getString(R.string.wins_draws_losses),true).createView(activity, lin));	
		lin.addView(new DualOverviewItem(mapA.getWins(),mapB.getWins()).createView(activity, lin));	
		lin.addView(new DualOverviewItem(mapA.getDraws(),mapB.getDraws()).createView(activity, lin));	
		lin.addView(new DualOverviewItem(mapA.getLosses(),mapB.getLosses()).createView(activity, lin));	
	
		lin.addView(new SpacerRow().createView(activity,lin));
		lin.addView(new OverviewHeader(res.getString(R.string.total_rounds_played),true).createView(activity, lin));
		lin.addView(new DualOverviewItem(mapA.getTotalRoundsPlayed(),mapB.getTotalRoundsPlayed()).createView(activity, lin));
		lin.addView(new SpacerRow().createView(activity,lin));
		lin.addView(new OverviewHeader(res.getString(R.string.win_percent),true).createView(activity, lin));
		lin.addView(new DualOverviewItem(mapA.getWinPercent(),mapB.getWinPercent()).createView(activity, lin));
		lin.addView(new SpacerRow().createView(activity,lin));
		lin.addView(new OverviewHeader(res.getString(R.string.pistolrounds),true).createView(activity, lin));
		lin.addView(new DualOverviewItem(mapA.getPistolRounds(),mapB.getPistolRounds()).createView(activity, lin));
		lin.addView(new OverviewHeader(res.getString(R.string.pistolrounds_won),true).createView(activity, lin));
		lin.addView(new DualOverviewItem(mapA.getPistolRoundsWon(),mapB.getPistolRoundsWon()).createView(activity, lin));
		lin.addView(new DualOverviewItem(mapA.getPistolRoundsPercent(),mapB.getPistolRoundsPercent()).createView(activity, lin));
		lin.addView(new SpacerRow().createView(activity,lin));
		lin.addView(new OverviewHeader(res.getString(R.string.round_win_percent_first_kill),true).createView(activity, lin));
		lin.addView(new DualOverviewItem(mapA.getRoundWinAfterFirstKill(),mapB.getRoundWinAfterFirstKill()).createView(activity, lin));
		lin.addView(new OverviewHeader(res.getString(R.string.round_loss_percent_first_death),true).createView(activity, lin));
		lin.addView(new DualOverviewItem(mapA.getRoundWinAfterFirstDeath(),mapB.getRoundWinAfterFirstDeath()).createView(activity, lin));
		lin.addView(new PaddingView(R.drawable.overview_item_middle).createView(activity, lin)); 
		lin.addView(new PaddingView(R.drawable.overview_item_bottom).createView(activity, lin));		
		// Added to items immediately, so the order of addMapComparison calls sets the card order.
		items.add(view);
	}

	/**
	 * Appends one card comparing the two best players stat by stat; called only after findPlayer
	 * found both and neither name is "-".
	 */
	private void addPlayerComparison(HLTVPlayer playerA, HLTVPlayer playerB) {

		View view = new CardInflater().createView(activity, listView);		
		LinearLayout lin = (LinearLayout) view.findViewById(R.id.linlayout);
		lin.addView(new MapImageItem(R.drawable.players, res.getString(R.string.player_comparison)).createView(activity,lin));
		lin.addView(new OverviewHeader(res.getString(R.string.name_age),true).createView(activity, lin));
		// The name/age block uses three rows under one header: handle, real name, then age.
		lin.addView(new DualOverviewItem(playerA.getName(),playerB.getName()).createView(activity, lin));
		lin.addView(new DualOverviewItem(playerA.getRealName(),playerB.getRealName()).createView(activity, lin));	
		lin.addView(new DualOverviewItem(playerA.getAge(),playerB.getAge()).createView(activity, lin));	

		lin.addView(new SpacerRow().createView(activity,lin));
        lin.addView(new OverviewHeader(res.getString(R.string.total_kills_deaths),true).createView(activity, lin));	
		// Kills and deaths share one header, kills row first.
		lin.addView(new DualOverviewItem(playerA.getTotalKills(),playerB.getTotalKills()).createView(activity, lin));	
		lin.addView(new DualOverviewItem(playerA.getTotalDeaths(),playerB.getTotalDeaths()).createView(activity, lin));	
	
		lin.addView(new SpacerRow().createView(activity,lin));
		lin.addView(new OverviewHeader(res.getString(R.string.headshot_percent),true).createView(activity, lin));	
		lin.addView(new DualOverviewItem(playerA.getHeadshotPercent(),playerB.getHeadshotPercent()).createView(activity, lin));	
		lin.addView(new SpacerRow().createView(activity,lin));
		lin.addView(new OverviewHeader(res.getString(R.string.kd_ratio),true).createView(activity, lin));	
		lin.addView(new DualOverviewItem(playerA.getKd(),playerB.getKd()).createView(activity, lin));	
		
		lin.addView(new SpacerRow().createView(activity,lin));
        lin.addView(new OverviewHeader(res.getString(R.string.maps_rounds_played),true).createView(activity, lin));	
		// Maps and rounds share one header, maps row first.
		lin.addView(new DualOverviewItem(playerA.getMapsPlayed(),playerB.getMapsPlayed()).createView(activity, lin));	
		lin.addView(new DualOverviewItem(playerA.getRoundsPlayed(),playerB.getRoundsPlayed()).createView(activity, lin));	
	
		lin.addView(new SpacerRow().createView(activity,lin));
		lin.addView(new OverviewHeader(res.getString(R.string.avg_kills_assists_deaths),true).createView(activity, lin));	
		// Averages per round appear as kills, assists, then deaths under one header.
		lin.addView(new DualOverviewItem(playerA.getAverageKillsPerRound(),playerB.getAverageKillsPerRound()).createView(activity, lin));	
		lin.addView(new DualOverviewItem(playerA.getAverageAssistsPerRound(),playerB.getAverageAssistsPerRound()).createView(activity, lin));	
		lin.addView(new DualOverviewItem(playerA.getAverageDeathsPerRound(),playerB.getAverageDeathsPerRound()).createView(activity, lin));

		lin.addView(new SpacerRow().createView(activity,lin));
		lin.addView(new OverviewHeader(res.getString(R.string.player_rating),true).createView(activity, lin));	
		lin.addView(new DualOverviewItem(playerA.getRating(),playerB.getRating()).createView(activity, lin));	
		
		lin.addView(new PaddingView(R.drawable.overview_item_middle).createView(activity, lin)); 
		lin.addView(new PaddingView(R.drawable.overview_item_bottom).createView(activity, lin));		
		// Added to items after the overview and player cards, making it the last card of
		// addOverviewAndPlayers.
		items.add(view);
		
	}
	
}
