/*
 * Serializable record of one team's side of a match, with fields set once by the constructor and
 * only read afterwards. It is what lists of Bet objects hold when they are written to and read
 * from files with Java serialization, as Bets.dat and saved.dat are in the tests.
 */
package data;

import java.io.Serializable;

/**
 * One side of a bet: its name, logo URL, link, betting percentage and result.
 */
public class Team implements Serializable {

    /**
     * Fixed, so that a stored file still deserializes into this class as long as the value stays
     * the same and the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String image;
    private String link;
    /**
     * Kept as given. The list shows 55.9 as "55%", so it is cut to a whole number when displayed.
     */
    private double percent;
    private boolean alreadyPlayed;
    private boolean won;

    /**
     * Both flags are taken as passed and nothing ties them together. A match not yet played is
     * built with false, false, and the loser of a played match with true, false.
     */
    public Team(String name, String image, String link, double percent, boolean alreadyPlayed, boolean won) {
        this.name = name;
        this.image = image;
        this.link = link;
        this.percent = percent;
        this.alreadyPlayed = alreadyPlayed;
        this.won = won;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public double getPercent() {
        return percent;
    }

    public boolean isAlreadyPlayed() {
        return alreadyPlayed;
    }

    public boolean hasWon() {
        return won;
    }

    /**
     * The same fact as hasWon, under the name the statistics use.
     */
    public boolean isWinner() {
        return won;
    }
}
