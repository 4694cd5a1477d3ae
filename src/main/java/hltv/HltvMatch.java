/*
 * Immutable entry for one hot match parsed from HLTV's front page. MainActivity's list uses it to
 * add maps and a match link to a bet with the same two teams.
 */
package hltv;

/**
 * A hot match from HLTV's front page: both teams, the hours to its start, its page and its maps.
 */
public class HltvMatch {

    private final String teamA;
    private final String teamB;
    /**
     * Whole hours only, as text: "Starts in: ~3h, 10m" gives "3".
     */
    private final String hours;
    private final String link;
    /**
     * Map names without path or extension, in page order, for example "dust2".
     */
    private final String[] maps;
    /** What the entry is: HltvBetLoader skips "tc" entries; a hot match is a "match". */
    private final String type;

    public HltvMatch(String teamA, String teamB, String hours, String link, String[] maps) {
        this.teamA = teamA;
        this.teamB = teamB;
        this.hours = hours;
        this.link = link;
        // The array passed in is stored and returned as the same object, so changing it changes
        // this match.
        this.maps = maps;
        // Always "match" here, so the "tc" check in HltvBetLoader never skips a match built by
        // this constructor.
        this.type = "match";
    }

    public String getTeamA() {
        return teamA;
    }

    public String getTeamB() {
        return teamB;
    }

    public String getHours() {
        return hours;
    }

    public String getLink() {
        return link;
    }

    public String[] getMaps() {
        return maps;
    }

    public String getType() {
        return type;
    }
}
