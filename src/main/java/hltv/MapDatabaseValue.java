/*
 * Serializable holder that exposes an array of map names, a link string and one text value through
 * read-only getters.
 */
package hltv;

import java.io.Serializable;

public class MapDatabaseValue implements Serializable {

    /**
     * Must stay fixed so that stored instances still deserialize.
     */
    private static final long serialVersionUID = 2890619838592608734L;

    public String[] getMaps() {
        return maps;
    }

    public String getHltvlink() {
        return hltvlink;
    }

    public String getData1() {
        return data1;
    }

    private String data1;
    private String data2;
    private String data3;
    private String data4;
    private String hltvlink;
    private String[] maps;

}
