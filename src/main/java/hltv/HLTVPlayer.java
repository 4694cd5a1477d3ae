/*
 * Holds one player's profile and career statistics as strings stored exactly as passed, with
 * read-only getters and a toString dump. It is Serializable so it can be kept inside an HLTVTeam,
 * which references five players. Unlike HLTVMaps and HLTVTeam, the constructor normalizes nothing,
 * so any argument may be null.
 */
package hltv;

import java.io.Serializable;

public class HLTVPlayer implements Serializable {

    /**
     * Must stay unchanged so that previously serialized players deserialize; a different value
     * makes reading them fail with InvalidClassException.
     */
    private static final long serialVersionUID = -6448114930966518057L;

    private String name;
    /**
     * getRealName reads this field, and with default serialization a rename would leave real names
     * null when older serialized players are read.
     */
    private String realNname; // spelt as HLTV.dat stores it
    private String age;
    private String country;
    private String team;
    /**
     * country, team and image have no getters; they are visible only through toString.
     */
    private String image;
    private String totalKills;
    private String headshotPercent;
    private String totalDeaths;
    /**
     * Kept as text like every statistic here, so callers parse it themselves and must cope with
     * non-numeric values.
     */
    private String kd;
    private String mapsPlayed;
    private String roundsPlayed;
    private String averageKillsPerRound;
    private String averageAssistsPerRound;
    private String averageDeathsPerRound;
    private String rating;

    /**
     * The realName parameter is stored in realNname; every other argument goes into the field of
     * the same name.
     */
    public HLTVPlayer(final String name,
                final String realName,
                final String age,
                final String country,
                final String team,
                final String image,
                final String totalKills,
                final String headshotPercent,
                final String totalDeaths,
                final String kd,
                final String mapsPlayed,
                final String roundsPlayed,
                final String averageKillsPerRound,
                final String averageAssistsPerRound,
                final String averageDeathsPerRound,
                final String rating) {
        this.name = name;
        this.realNname = realName;
        this.age = age;
        this.country = country;
        this.team = team;
        this.image = image;
        this.totalKills = totalKills;
        this.headshotPercent = headshotPercent;
        this.totalDeaths = totalDeaths;
        this.kd = kd;
        this.mapsPlayed = mapsPlayed;
        this.roundsPlayed = roundsPlayed;
        this.averageKillsPerRound = averageKillsPerRound;
        this.averageAssistsPerRound = averageAssistsPerRound;
        this.averageDeathsPerRound = averageDeathsPerRound;
        this.rating = rating;
    }

    public String getRoundsPlayed() {
        return roundsPlayed;
    }

    public String getName() {
        return name;
    }

    public String getRealName() {
        return realNname;
    }

    public String getAge() {
        return age;
    }

    public String getTotalKills() {
        return totalKills;
    }

    public String getHeadshotPercent() {
        return headshotPercent;
    }

    public String getTotalDeaths() {
        return totalDeaths;
    }

    public String getKd() {
        return kd;
    }

    public String getMapsPlayed() {
        return mapsPlayed;
    }

    public String getAverageKillsPerRound() {
        return averageKillsPerRound;
    }

    public String getAverageAssistsPerRound() {
        return averageAssistsPerRound;
    }

    public String getAverageDeathsPerRound() {
        return averageDeathsPerRound;
    }

    public String getRating() {
        return rating;
    }

    @Override
    public String toString() {
        // Prints the label realNname, not realName, and includes the fields that have no getters.
        return "HLTVPlayer [name=" + name + ", realNname=" + realNname + ", age=" + age + ", country=" + country + ", team=" + team
                + ", image=" + image + ", totalKills=" + totalKills + ", headshotPercent=" + headshotPercent + ", totalDeaths="
                + totalDeaths + ", kd=" + kd + ", mapsPlayed=" + mapsPlayed + ", roundsPlayed=" + roundsPlayed + ", averageKillsPerRound="
                + averageKillsPerRound + ", averageAssistsPerRound=" + averageAssistsPerRound + ", averageDeathsPerRound=" + averageDeathsPerRound
                + ", rating=" + rating + "]";
    }
}
