/*
 * Holds one team's statistics for a single map as strings, stored exactly as passed except that
 * wins, draws and losses lose their spaces. After construction the values are read only through
 * getters. The class is Serializable so it can live inside an HLTVTeam, which keeps one instance
 * per map.
 */
package hltv;

import java.io.Serializable;

public class HLTVMaps implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 3007480419895123147L;

    /**
     * Has no getter, as with roundsWon; it is visible only through toString.
     */
    private String mapName;
    /**
     * Counts and percentages are all kept as text and nothing here parses or validates them, so
     * callers must convert them and handle non-numeric values.
     */
    private String timesPlayed;
    private String wins;
    private String draws;
    private String losses;
    private String totalRoundsPlayed;
    private String roundsWon;
    private String winPercent;
    private String pistolRounds;
    private String pistolRoundsWon;
    private String pistolRoundsPercent;
    private String roundWinAfterFirstKill;
    private String roundWinAfterFirstDeath;

    /**
     * Every argument is stored as given except wins, draws and losses. Those three must be
     * non-null because replace is called on them; the rest may be null.
     */
    public HLTVMaps(final String mapName,
                    final String timesPlayed,
                    final String wins,
                    final String draws,
                    final String losses,
                    final String totalRoundsPlayed,
                    final String roundsWon,
                    final String winPercent,
                    final String pistolRounds,
                    final String pistolRoundsWon,
                    final String pistolRoundsPercent,
                    final String roundWinAfterFirstKill,
                    final String roundWinAfterFirstDeath) {
        this.mapName = mapName;
        this.timesPlayed = timesPlayed;
        // Removes every space, including inner ones, so " 1 2 " becomes "12"; tabs and other
        // whitespace are kept.
        this.wins = wins.replace(" ", "");
        this.draws = draws.replace(" ", "");
        this.losses = losses.replace(" ", "");
        this.totalRoundsPlayed = totalRoundsPlayed;
        this.roundsWon = roundsWon;
        this.winPercent = winPercent;
        this.pistolRounds = pistolRounds;
        this.pistolRoundsWon = pistolRoundsWon;
        this.pistolRoundsPercent = pistolRoundsPercent;
        this.roundWinAfterFirstKill = roundWinAfterFirstKill;
        this.roundWinAfterFirstDeath = roundWinAfterFirstDeath;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, including mapName and roundsWon, which have no
        // getters; null fields print as "null".
        return "HLTVMaps [mapName=" + mapName + ", timesPlayed=" + timesPlayed
                + ", wins=" + wins + ", draws=" + draws + ", losses=" + losses
                + ", totalRoundsPlayed=" + totalRoundsPlayed + ", roundsWon="
                + roundsWon + ", winPercent=" + winPercent + ", pistolRounds="
                + pistolRounds + ", pistolRoundsWon=" + pistolRoundsWon
                + ", pistolRoundsPercent=" + pistolRoundsPercent
                + ", roundWinAfterFirstKill=" + roundWinAfterFirstKill
                + ", roundWinAfterFirstDeath=" + roundWinAfterFirstDeath + "]";
    }

    /**
     * @return the timesPlayed
     */
    public String getTimesPlayed() {
        return timesPlayed;
    }

    /**
     * @return the wins
     */
    public String getWins() {
        return wins;
    }

    /**
     * @return the draws
     */
    public String getDraws() {
        return draws;
    }

    /**
     * @return the losses
     */
    public String getLosses() {
        return losses;
    }

    /**
     * @return the totalRoundsPlayed
     */
    public String getTotalRoundsPlayed() {
        return totalRoundsPlayed;
    }

    /**
     * @return the winPercent
     */
    public String getWinPercent() {
        return winPercent;
    }

    /**
     * @return the pistolRounds
     */
    public String getPistolRounds() {
        return pistolRounds;
    }

    /**
     * @return the pistolRoundsWon
     */
    public String getPistolRoundsWon() {
        return pistolRoundsWon;
    }

    /**
     * @return the pistolRoundsPercent
     */
    public String getPistolRoundsPercent() {
        return pistolRoundsPercent;
    }

    /**
     * @return the roundWinAfterFirstKill
     */
    public String getRoundWinAfterFirstKill() {
        return roundWinAfterFirstKill;
    }

    /**
     * @return the roundWinAfterFirstDeath
     */
    public String getRoundWinAfterFirstDeath() {
        return roundWinAfterFirstDeath;
    }
}
