/*
 * A serializable match record with two teams, a time text and a tournament, set once in the
 * constructor and only read afterwards. getTeamOne and getTeamTwo order the teams by result,
 * checking team A first, and fall back to one shared nameless team while neither has won.
 */
package data;

import java.io.Serializable;

/**
 * One match as stored in Bets.dat and saved.dat. Id 0 marks the entry whose teams carry the
 * update message and the ad ids instead of a match.
 */
public class Bet implements Serializable {

    /**
     * Fixed so that stored files stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /** Stands for the winner and the loser of a match that has no result yet. */
    private static final Team NO_RESULT = new Team(null, null, null, 0, false, false);

    private int id;
    private int matchId;
    private Team teamA;
    private Team teamB;
    private String time;
    private String tournament;

    public Bet(int id, int matchId, Team teamA, Team teamB, String time, String tournament) {
        this.id = id;
        this.matchId = matchId;
        this.teamA = teamA;
        this.teamB = teamB;
        this.time = time;
        this.tournament = tournament;
    }

    public int getId() {
        return id;
    }

    public int getMatchId() {
        return matchId;
    }

    public Team getTeamA() {
        return teamA;
    }

    public Team getTeamB() {
        return teamB;
    }

    public String getTime() {
        return time;
    }

    public String getTournament() {
        return tournament;
    }

    /**
     * The winner of the match; a team without a name while there is no result.
     */
    public Team getTeamOne() {
        // If both teams were marked as winners, team A counts as the winner and team B as the
        // loser.
        if (teamA.isWinner()) return teamA;
        if (teamB.isWinner()) return teamB;
        // Both getters return the same NO_RESULT object every time.
        return NO_RESULT;
    }

    /**
     * The loser of the match; a team without a name while there is no result.
     */
    public Team getTeamTwo() {
        if (teamA.isWinner()) return teamB;
        if (teamB.isWinner()) return teamA;
        return NO_RESULT;
    }
}
