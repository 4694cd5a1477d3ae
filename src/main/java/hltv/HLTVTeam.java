/*
 * Gathers one team's overall record, its five players and its statistics on seven named maps into
 * a single Serializable object. Default serialization writes the whole object graph, which works
 * only because HLTVPlayer and HLTVMaps are Serializable too. The constructor strips spaces from
 * wins, draws and losses and stores everything else as passed. After that the object is read only
 * through its getters.
 */
package hltv;

import java.io.Serializable;

public class HLTVTeam implements Serializable {

    /**
     * Changing this value makes previously serialized teams, together with the players and maps
     * they hold, fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -6810537867928531977L;

    /**
     * Team-level figures stay as text, so callers must parse them before doing any arithmetic.
     */
    private String teamName;
    /**
     * Has no getter; only toString exposes it.
     */
    private String country;
    private String mapsPlayed;
    private String wins;
    private String draws;
    private String losses;
    private String totalKills;
    private String deaths;
    private String roundsPlayed;
    private String kd;
    private String bestPlayer;

    /**
     * There are exactly five player slots. The constructor does not check them, so any slot may be
     * null, and toString then prints "null" for it.
     */
    private HLTVPlayer player1;
    private HLTVPlayer player2;
    private HLTVPlayer player3;
    private HLTVPlayer player4;
    private HLTVPlayer player5;

    /**
     * Each map has its own field and getter; there is no lookup by name. Adding a map means adding
     * a field, a constructor parameter, a getter and a toString entry. Any of these references may
     * be null.
     */
    private HLTVMaps cache;
    private HLTVMaps dust2;
    private HLTVMaps mirage;
    private HLTVMaps inferno;
    private HLTVMaps nuke;
    private HLTVMaps cobblestone;
    private HLTVMaps overpass;


    /**
     * Parameters come in three groups: team figures, then five players, then seven maps. Each
     * group shares one type, so swapped arguments within a group compile without any error.
     */
    public HLTVTeam(final String teamName,
                    final String country,
                    final String mapsPlayed,
                    final String wins,
                    final String draws,
                    final String losses,
                    final String totalKills,
                    final String deaths,
                    final String roundsPlayed,
                    final String kd,
                    final String bestPlayer,
                    final HLTVPlayer player1,
                    final HLTVPlayer player2,
                    final HLTVPlayer player3,
                    final HLTVPlayer player4,
                    final HLTVPlayer player5,
                    final HLTVMaps cache,
                    final HLTVMaps dust2,
                    final HLTVMaps mirage,
                    final HLTVMaps inferno,
                    final HLTVMaps nuke,
                    final HLTVMaps cobblestone,
                    final HLTVMaps overpass) {
        this.teamName = teamName;
        this.country = country;
        this.mapsPlayed = mapsPlayed;
        // Same normalization as HLTVMaps: every space is removed, so "1 204" becomes "1204", and a
        // null here throws NullPointerException.
        this.wins = wins.replace(" ", "");
        this.draws = draws.replace(" ", "");
        this.losses = losses.replace(" ", "");
        this.totalKills = totalKills;
        this.deaths = deaths;
        this.roundsPlayed = roundsPlayed;
        this.kd = kd;
        this.bestPlayer = bestPlayer;
        this.player1 = player1;
        this.player2 = player2;
        this.player3 = player3;
        this.player4 = player4;
        this.player5 = player5;
        this.cache = cache;
        this.dust2 = dust2;
        this.mirage = mirage;
        this.inferno = inferno;
        this.nuke = nuke;
        this.cobblestone = cobblestone;
        this.overpass = overpass;
    }

    /**
     * @return the cache
     */
    public HLTVMaps getCache() {
        return cache;
    }

    /**
     * @return the dust2
     */
    public HLTVMaps getDust2() {
        return dust2;
    }

    /**
     * @return the mirage
     */
    public HLTVMaps getMirage() {
        return mirage;
    }

    /**
     * @return the inferno
     */
    public HLTVMaps getInferno() {
        return inferno;
    }

    /**
     * @return the nuke
     */
    public HLTVMaps getNuke() {
        return nuke;
    }

    /**
     * @return the cobblestone
     */
    public HLTVMaps getCobblestone() {
        return cobblestone;
    }

    /**
     * @return the overpass
     */
    public HLTVMaps getOverpass() {
        return overpass;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getMapsPlayed() {
        return mapsPlayed;
    }

    public String getWins() {
        return wins;
    }

    public String getDraws() {
        return draws;
    }

    public String getLosses() {
        return losses;
    }

    public String getTotalKills() {
        return totalKills;
    }

    public String getDeaths() {
        return deaths;
    }

    public String getRoundsPlayed() {
        return roundsPlayed;
    }

    public String getKd() {
        return kd;
    }

    public String getBestPlayer() {
        return bestPlayer;
    }

    public HLTVPlayer getPlayer1() {
        return player1;
    }

    public HLTVPlayer getPlayer2() {
        return player2;
    }

    public HLTVPlayer getPlayer3() {
        return player3;
    }

    public HLTVPlayer getPlayer4() {
        return player4;
    }

    public HLTVPlayer getPlayer5() {
        return player5;
    }

    @Override
    public String toString() {
        // Nests the toString output of each player and each map, so the result covers every stored
        // value and can be very long.
        return "HLTVTeam [teamName=" + teamName + ", country=" + country
                + ", mapsPlayed=" + mapsPlayed + ", wins=" + wins + ", draws="
                + draws + ", losses=" + losses + ", totalKills=" + totalKills
                + ", deaths=" + deaths + ", roundsPlayed=" + roundsPlayed
                + ", kd=" + kd + ", bestPlayer=" + bestPlayer + ", player1="
                + player1 + ", player2=" + player2 + ", player3=" + player3
                + ", player4=" + player4 + ", player5=" + player5 + ", cache="
                + cache + ", dust2=" + dust2 + ", mirage=" + mirage
                + ", inferno=" + inferno + ", nuke=" + nuke + ", cobblestone="
                + cobblestone + ", overpass=" + overpass + "]";
    }


}
