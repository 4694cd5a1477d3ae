/*
 * Singleton lookup table from integer ids to MapDatabaseValue, loaded by Java serialization from
 * mapdb.dat in the files directory, or from the bundled asset when that fails. getInstance builds
 * it on first use with that call's Context. If both sources fail the map is left empty rather than
 * null, so lookups return null or false.
 */
package utils;

import android.content.Context;
import android.content.res.AssetManager;

import hltv.MapDatabaseValue;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MapDatabase
{
    private static MapDatabase instance = null;
    private static boolean loading = false;

    private HashMap mapData;

    public static MapDatabase getInstance(Context context)
    {
        if(instance == null)
        {
            instance = new MapDatabase(context);
        }
        return instance;
    }

    private MapDatabase(Context context)
    {
        try
        {
            loadMap(context);
        }
        catch(Exception e)
        {
            mapData = new HashMap();
        }
    }

    /**
     * Builds one line per entry with the key, the maps array, getData1 and the link; a value that
     * is not a MapDatabaseValue throws ClassCastException.
     */
    @Override
    public String toString()
    {
        Iterator it = mapData.entrySet().iterator();
        String ret = "";
        while (it.hasNext())
        {
            Map.Entry pair = (Map.Entry) it.next();
            ret += pair.getKey() + " = " + Arrays.toString(((MapDatabaseValue)pair.getValue()).getMaps()) + " | " + ((MapDatabaseValue)pair.getValue()).getData1() + " | " + ((MapDatabaseValue)pair.getValue()).getHltvlink() + "\n";
        }
        return ret;
    }

    /**
     * id is autoboxed to Integer, so keys stored as another type never match.
     */
    public MapDatabaseValue getValue(int id)
    {
        return (MapDatabaseValue) mapData.get(id);
    }

    public boolean containsId(int id)
    {
        return mapData.containsKey(id);
    }

    /**
     * Any failure on the file path, including a missing or unreadable file, falls through to the
     * asset. An asset failure propagates, and the constructor then uses an empty map.
     */
    public void loadMap(Context context) throws IOException, ClassNotFoundException
    {
        FileInputStream fileInputStream;

        try
        {
            fileInputStream = new FileInputStream(new File(context.getFilesDir(), "mapdb.dat"));

            ObjectInputStream ois;

            try
            {
                ois = new ObjectInputStream(new BufferedInputStream(fileInputStream));

                mapData = (HashMap) ois.readObject();

                ois.close();
            }
            finally
            {
                fileInputStream.close();
            }
        }
        catch(Exception e)
        {

            AssetManager am = context.getAssets();

            ObjectInputStream ois;

            ois = new ObjectInputStream(new BufferedInputStream(am.open("mapdb.dat")));

            mapData = (HashMap) ois.readObject();

            ois.close();
        }
    }
}
