/*
 * Derives figures from lists of Bet objects: it filters by team or matchup, optionally capped,
 * counts a team's wins, finds the most frequent team-one name, and tallies per-map net results
 * from score data kept in MapDatabase. Each method works on the list passed to it. Most
 * comparisons run a bet's team name through NameNormalizer and then compare ignoring case, so the
 * name passed in should already be in normalized form; mapWinsByTeam compares raw names instead.
 * getMaxKey and getMinKey read a map of the kind mapWinsByTeam returns, and findTeam looks up an
 * HLTVTeam with a placeholder fallback.
 */
package com.obterel.csgoloungebetstats.a;

import android.content.Context;
import android.util.Log;

import data.Bet;

import hltv.HLTVMaps;
import hltv.HLTVPlayer;
import hltv.HLTVTeam;
import hltv.MapDatabaseValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONArray;

import utils.MapDatabase;
import utils.NameNormalizer;

public class BetStatistics {

    /**
     * Created lazily by findTeam and used only there; the filters use nameNormalizer.
     */
    private NameNormalizer teamResolver;
    private ArrayList bets;
    private NameNormalizer nameNormalizer;


    public BetStatistics(ArrayList bets) {
        this.bets = bets;
        nameNormalizer = new NameNormalizer();
    }

    /**
     * Keeps, in input order, each bet whose normalized team-one name matches teamOne ignoring
     * case; bets with a null team-one name are skipped, and the input list is not changed.
     */
    public ArrayList filterByTeamOne(ArrayList bets, String teamOne) {

        ArrayList filtered = new ArrayList();

        for (Bet bet : (ArrayList<Bet>) bets) {
            if (bet.getTeamOne().getName() != null) {
                if (nameNormalizer.normalize(bet.getTeamOne().getName()).equalsIgnoreCase(teamOne)) {
                    filtered.add(bet);
                }
            }
        }
        return filtered;
    }

    /**
     * Same as filterByTeamOne, but on team two.
     */
    public ArrayList filterByTeamTwo(ArrayList bets, String teamTwo) {

        ArrayList filtered = new ArrayList();

        for (Bet bet : (ArrayList<Bet>) bets) {
            if (bet.getTeamTwo().getName() != null) {
                if (nameNormalizer.normalize(bet.getTeamTwo().getName()).equalsIgnoreCase(teamTwo)) {
                    filtered.add(bet);
                }
            }
        }
        return filtered;
    }

    /**
     * Net per-map record for teamName: +1 for each map won, -1 for each map lost, keyed by map
     * name. Only bets with an entry in MapDatabase count, and names here are not normalized but
     * compared ignoring case.
     * Example: two wins and one loss on a map give 1.
     */
    public HashMap mapWinsByTeam(ArrayList bets, String teamName, Context context) {
        HashMap mapWins = new HashMap();

        for (Bet bet : (ArrayList<Bet>) bets) {
            if (MapDatabase.getInstance(context).containsId(bet.getMatchId())) {
                if (teamName.equalsIgnoreCase(bet.getTeamA().getName()) || teamName.equalsIgnoreCase(bet.getTeamB().getName())) {
                    MapDatabaseValue item = MapDatabase.getInstance(context).getValue(bet.getMatchId());
                    JSONArray scores = null;

                    try {
                        // Data1 must parse as a JSON array of per-map score strings; if it does
                        // not, the whole bet is skipped.
                        scores = new JSONArray(item.getData1());
                    } catch (Exception e) {
                        continue;
                    }
                    int score1 = 0;
                    int score2 = 0;
                    // First pass: each entry reads as "a:b ..." with the second number ending at
                    // the first space, so "16:9 (x)" gives 16 and 9. A map where a >= b counts for
                    // score1, otherwise for score2; entries that fail to parse, such as one with
                    // no space after b, are ignored.
                    for (int i = 0; i < scores.length(); i++) {
                        int myScore;
                        int oppScore;
                        try {
                            String[] scoreParts = scores.get(i).toString().split(":");
                            myScore = Integer.parseInt(scoreParts[0]);
                            oppScore = Integer.parseInt(scoreParts[1].substring(0, scoreParts[1].indexOf(" ")));
                            if (myScore >= oppScore) {
                                score1++;
                            } else if (oppScore > myScore) {
                                score2++;
                            }
                        } catch (Exception e) {
                        }
                    }

                    // Decides which team the first number belongs to: if the side with more map
                    // wins is the team marked winner, the numbers are team A's first; equal map
                    // counts leave teamAFirst false. Example: "16:10" and "16:12" give score1 2,
                    // so with only team B marked winner every pair is swapped and team A loses
                    // both maps.
                    boolean teamAFirst = false;
                    boolean aBiggerExpected = bet.getTeamA().isWinner();
                    boolean bBiggerExpected = bet.getTeamB().isWinner();

                    if ((score1 > score2 && aBiggerExpected) || (score1 < score2 && bBiggerExpected)) {
                        teamAFirst = true;
                    }

                    String[] maps = item.getMaps();
                    int acc = 0;
                    // Maps pair with score entries by index; acc advances even when an entry
                    // fails, keeping later maps aligned, and a map with no entry at its index
                    // throws and is skipped.
                    for (String map : maps) {
                        int myScore;
                        int oppScore;
                        try {
                            String[] scoreParts = scores.get(acc).toString().split(":");
                            myScore = Integer.parseInt(scoreParts[0]);
                            oppScore = Integer.parseInt(scoreParts[1].substring(0, scoreParts[1].indexOf(" ")));
                            if (!teamAFirst) {
                                // swap
                                int temp = oppScore;
                                oppScore = myScore;
                                myScore = temp;
                            }
                            // A map won by teamName adds 1 and a lost one subtracts 1, with a
                            // missing key starting from that value; equal scores change nothing.
                            if ((myScore > oppScore && teamName.equalsIgnoreCase(bet.getTeamA().getName())) || (myScore < oppScore && teamName.equalsIgnoreCase(bet.getTeamB().getName()))) {
                                if (!mapWins.containsKey(map)) {
                                    mapWins.put(map, 1);
                                } else {
                                    mapWins.put(map, (int) mapWins.get(map) + 1);
                                }
                            }
                            if ((myScore < oppScore && teamName.equalsIgnoreCase(bet.getTeamA().getName())) || (myScore > oppScore && teamName.equalsIgnoreCase(bet.getTeamB().getName()))) {
                                if (!mapWins.containsKey(map)) {
                                    mapWins.put(map, -1);
                                } else {
                                    mapWins.put(map, (int) mapWins.get(map) - 1);
                                }
                            }
                        } catch (Exception e) {
                        }
                        acc = acc + 1;
                    }
                }
            }
        }

        Log.d("map", mapWins.toString());
        return mapWins;
    }

    /**
     * Returns the key with the largest value, with its first letter upper-cased; for example,
     * {dust2=2, nuke=-1} gives "Dust2". The strict > keeps the first of equal values in HashMap
     * iteration order, and an empty map returns " - " unchanged.
     */
    public String getMaxKey(HashMap map) {
        String key = " - ";
        int maxValue = Integer.MIN_VALUE;
        Set<Map.Entry<String, Integer>> entrySet = map.entrySet();
        for (Map.Entry<String, Integer> entry : entrySet) {
            if (entry.getValue() > maxValue) {
                maxValue = entry.getValue();
                key = entry.getKey();
            }
        }
        key = key.substring(0, 1).toUpperCase() + key.substring(1);
        return key;
    }

    /**
     * Uses the same capitalization for the smallest value; because of <=, the last of equal values
     * in iteration order wins, and an empty map gives " - ".
     */
    public String getMinKey(HashMap map) {
        String key = " - ";
        int minValue = Integer.MAX_VALUE;
        Set<Map.Entry<String, Integer>> entrySet = map.entrySet();
        for (Map.Entry<String, Integer> entry : entrySet) {
            if (entry.getValue() <= minValue) {
                key = entry.getKey();
                minValue = entry.getValue();
            }
        }
        key = key.substring(0, 1).toUpperCase() + key.substring(1);
        return key;
    }

    /**
     * Matches the pair in either order, so both A-versus-B and B-versus-A bets count; a bet with
     * either name null is skipped.
     */
    public ArrayList filterByMatchup(ArrayList bets, String myTeam, String opponent) {

        ArrayList filtered = new ArrayList();
        for (Bet bet : (ArrayList<Bet>) bets) {
            if (bet.getTeamA().getName() != null && bet.getTeamB().getName() != null) {
                if ((nameNormalizer.normalize(bet.getTeamA().getName()).equalsIgnoreCase(myTeam) && nameNormalizer.normalize(bet.getTeamB().getName()).equalsIgnoreCase(opponent)) ||
                        (nameNormalizer.normalize(bet.getTeamA().getName()).equalsIgnoreCase(opponent) && nameNormalizer.normalize(bet.getTeamB().getName()).equalsIgnoreCase(myTeam))) {
                    filtered.add(bet);
                }
            }
        }
        return filtered;
    }

    /**
     * Like filterByMatchup but stops once limit bets are kept. The limit is checked after every
     * bet, so a limit of 0 or less ends after the first bet, keeping it only if it matches.
     */
    public ArrayList filterByMatchupLimit(ArrayList bets, String myTeam, String opponent, int limit) {
        ArrayList filtered = new ArrayList();
        int count = 0;

        for (Bet bet : (ArrayList<Bet>) bets) {
            if (bet.getTeamA().getName() != null && bet.getTeamB().getName() != null) {
                if ((nameNormalizer.normalize(bet.getTeamA().getName()).equalsIgnoreCase(myTeam) && nameNormalizer.normalize(bet.getTeamB().getName()).equalsIgnoreCase(opponent)) ||
                        (nameNormalizer.normalize(bet.getTeamA().getName()).equalsIgnoreCase(opponent) && nameNormalizer.normalize(bet.getTeamB().getName()).equalsIgnoreCase(myTeam))) {
                    filtered.add(bet);
                    count++;
                }
            }
            if (count >= limit) {
                break;
            }
        }
        return filtered;
    }


    /**
     * Keeps bets with teamName on either side, stopping once limit bets are kept; the same
     * check-after-each-bet rule as in filterByMatchupLimit applies to a limit of 0 or less.
     */
    public ArrayList filterByTeamLimit(ArrayList bets, String teamName, int limit) {
        ArrayList filtered = new ArrayList();
        int count = 0;

        for (Bet bet : (ArrayList<Bet>) bets) {
            if (bet.getTeamA().getName() != null && bet.getTeamB().getName() != null) {
                if ((nameNormalizer.normalize(bet.getTeamA().getName()).equalsIgnoreCase(teamName) || nameNormalizer.normalize(bet.getTeamB().getName()).equalsIgnoreCase(teamName))) {
                    filtered.add(bet);
                    count++;
                }
            }
            if (count >= limit) {
                break;
            }
        }

        return filtered;

    }

    /**
     * Counts normalized team-one names only and returns the most frequent one; on equal counts the
     * alphabetically last name wins, since equal values sort by name. An empty list gives "-".
     */
    public String mostCommonTeam(ArrayList bets) {
        String teamName = "-";
        TreeMap countMap = new TreeMap();
        for (Bet bet : (ArrayList<Bet>) bets) {
            // A TreeMap with natural ordering throws on a null key, so normalize must not return
            // null here.
            if (!countMap.containsKey(nameNormalizer.normalize(bet.getTeamOne().getName()))) {
                countMap.put(nameNormalizer.normalize(bet.getTeamOne().getName()), 1);
            } else {
                countMap.put(nameNormalizer.normalize(bet.getTeamOne().getName()), (int) countMap.get(nameNormalizer.normalize(bet.getTeamOne().getName())) + 1);
            }
        }

        // last() throws on an empty set, and catching it keeps the "-" default.
        try {
            SortedSet<Map.Entry<String, Integer>> sortedEntries = sortEntriesByValue(countMap);
            teamName = sortedEntries.last().getKey();
        } catch (NoSuchElementException e) {

        }
        return teamName;
    }

    /**
     * Ascending by value; equal counts are all kept because the comparator orders them by key.
     */
    private static SortedSet sortEntriesByValue(Map map) {
        SortedSet sortedEntries = new TreeSet(new EntryValueComparator());
        sortedEntries.addAll(map.entrySet());
        return sortedEntries;
    }

    /**
     * Counts wins within the first limit appearances of teamName, not the first limit bets,
     * because count grows once per matching side. Example: limit 3 with the team in bets 1, 2 and
     * 3, winning 1 and 3, gives 2 and stops after bet 3. A bet with the team on both sides adds
     * two appearances.
     */
    public int countWins(ArrayList bets, String teamName, int limit) {
        int wins = 0;
        int count = 0;

        for (Bet bet : (ArrayList<Bet>) bets) {
            if (bet.getTeamA().getName() != null) {
                if (nameNormalizer.normalize(bet.getTeamA().getName()).equalsIgnoreCase(teamName)) {
                    count++;
                    if (bet.getTeamA().isWinner()) {
                        wins++;
                    }
                }
            }
            if (bet.getTeamB().getName() != null) {
                if (nameNormalizer.normalize(bet.getTeamB().getName()).equalsIgnoreCase(teamName)) {
                    count++;
                    if (bet.getTeamB().isWinner()) {
                        wins++;
                    }
                }
            }
            if (count >= limit) {
                break;
            }
        }
        return wins;
    }

    /**
     * Returns the first team whose normalized name equals name ignoring case; name itself is not
     * normalized. With no match it returns a new placeholder team instead of null, with every
     * field "-", five placeholder players and seven placeholder map entries.
     */
    public HLTVTeam findTeam(ArrayList teams, String name) {
        if (teamResolver == null) {
            teamResolver = new NameNormalizer();
        }
        for (HLTVTeam team : (ArrayList<HLTVTeam>) teams) {
            if (name.equalsIgnoreCase(teamResolver.normalize(team.getTeamName()))) {
                return team;
            }

        }

        return new HLTVTeam("-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-",
                new HLTVPlayer("-", "-", "-", "-", "-", "-",
                        "-", "-", "-", "-", "-",
                        "-", "-", "-", "-", "-"),
                new HLTVPlayer("-", "-", "-", "-", "-", "-",
                        "-", "-", "-", "-", "-",
                        "-", "-", "-", "-", "-"),
                new HLTVPlayer("-", "-", "-", "-", "-", "-",
                        "-", "-", "-", "-", "-",
                        "-", "-", "-", "-", "-"),
                new HLTVPlayer("-", "-", "-", "-", "-", "-",
                        "-", "-", "-", "-", "-",
                        "-", "-", "-", "-", "-"),
                new HLTVPlayer("-", "-", "-", "-", "-", "-",
                        "-", "-", "-", "-", "-",
                        "-", "-", "-", "-", "-"),
                new HLTVMaps("-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-"),
                new HLTVMaps("-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-"),
                new HLTVMaps("-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-"),
                new HLTVMaps("-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-"),
                new HLTVMaps("-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-"),
                new HLTVMaps("-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-"),
                new HLTVMaps("-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-"));
    }
}
