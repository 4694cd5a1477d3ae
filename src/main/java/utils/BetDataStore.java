/*
 * Process-wide holder of the bet, favorite and HLTV match lists, each read by Java serialization
 * from the app files directory, with a bundled asset as fallback. getInstance builds the single
 * instance, and its constructor runs loadBets; other callers wait on the static loading flag while
 * it is set. loadBets picks Bets.dat, then Bets_.dat, then the asset, and every path goes through
 * loadBetsFrom, which stores the list and runs trimBets to move one marker entry out into
 * SharedPreferences. Favorites live in saved.dat and are cached in a public field after the first
 * read or write.
 */
package utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import data.Bet;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class BetDataStore
{
    /**
     * Created lazily by getInstance; the Context passed to the first call is the one kept for all
     * file and asset access.
     */
    private static BetDataStore instance = null;
    /**
     * Set only while the constructor runs loadBets; getInstance waits while it is true before
     * returning the existing instance.
     */
    private static boolean loading = false;

    /**
     * Cache filled by getFavorites and saveFavorites; an empty list counts as not cached and
     * causes saved.dat to be read again.
     */
    public ArrayList favorites;

    /**
     * Once non-null, every load method returns this list unchanged instead of reading again.
     */
    private ArrayList bets;
    private ArrayList hltvMatches;

    private Context context = null;

    /**
     * Only the first call builds the store and returns at once; later calls sleep in 100 ms steps
     * while loading is true, and an interrupt is printed and the wait goes on.
     */
    public static BetDataStore getInstance(Context context)
    {
        if(instance == null)
        {
            instance = new BetDataStore(context);
            return instance;
        }
        else
        {
            while(loading)
            {
                try
                {
                    Thread.sleep(100);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            return instance;
        }
    }

    public void setBets(ArrayList newbets)
    {
        // With no list yet there is no object to lock on, so the first assignment is unlocked;
        // after that the lock is taken on the old list.
        if(bets == null) bets = newbets;
        else
        {
            synchronized (bets)
            {
                bets = newbets;
            }
        }
    }

    public ArrayList getBets()
    {
        // Returns null until a list has been loaded; the lock is on the current list, so the read
        // waits for a setBets that holds it.
        if(bets == null) return bets;
        else
        {
            synchronized (bets)
            {
                return bets;
            }
        }
    }

    /**
     * Loads bets eagerly; any failure is only printed and leaves bets null, and loading is cleared
     * either way so callers waiting in getInstance continue.
     */
    private BetDataStore(Context context)
    {
        this.context = context;

        loading = true;

        try
        {
            loadBets();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        loading = false;
    }

    /**
     * Returns the cached list when it has entries; otherwise reads saved.dat. A file that cannot
     * be opened yields a new empty list that is not cached, while read or class errors propagate
     * after the file stream is closed.
     */
    public ArrayList getFavorites()throws IOException, ClassNotFoundException
    {
        if(favorites != null && favorites.size() != 0)
        {
            return favorites;
        }

        ObjectInputStream objectInputStream;
        FileInputStream fis = null;

        try
        {
            fis = new FileInputStream(new File(context.getFilesDir(), "saved.dat"));
        }
        catch(Exception e)
        {
            return new ArrayList();
        }

        try
        {
            objectInputStream = new ObjectInputStream(fis);

            favorites = (ArrayList) objectInputStream.readObject();

            objectInputStream.close();
        }
        finally
        {
            fis.close();
        }

        Log.d("tempfavs", favorites.toString());
        return favorites;
    }

    /**
     * Overwrites saved.dat with the whole list, then caches the same object so the next
     * getFavorites returns it without reading the file.
     */
    public void saveFavorites(ArrayList favorites) throws IOException
    {
        FileOutputStream fos = new FileOutputStream(new File(context.getFilesDir(), "saved.dat"));
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(fos);

        objectOutputStream.writeObject(favorites);

        objectOutputStream.close();
        fos.close();

        this.favorites = favorites;
    }

    /**
     * When bets is already set, returns it without touching inputStream. Otherwise deserializes
     * one ArrayList, stores it via setBets, closes the stream even on failure, and runs trimBets
     * before returning.
     */
    public ArrayList loadBetsFrom(InputStream inputStream)throws IOException, ClassNotFoundException
    {
        if(bets != null)
        {
            return getBets();
        }

        ObjectInputStream ois;

        try
        {
            ois = new ObjectInputStream(inputStream);

            setBets((ArrayList) ois.readObject());

            ois.close();
        }
        finally
        {
            inputStream.close();
        }

        Log.d("loadedd", "loaded");

        trimBets();

        return bets;
    }

    /**
     * Scans at most the last 39 entries, newest first, for a Bet whose id is 0, copies its team
     * fields into the "update" SharedPreferences and removes it from the list. Example with 100
     * bets: i runs from 99 down to 61, because the loop stops once i is no longer greater than 60.
     */
    private void trimBets()
    {
        if(bets != null  && bets.size() > 0  && context != null)
        {
            try
            {
                int infoIndex = -1;
                boolean infoFound = false;
                for (int i = bets.size() - 1; i >= 0 && i > bets.size() - 40; i--)
                {
                    // Reassigned on every pass, so after the loop it is true only when the break
                    // was taken on an id-0 entry.
                    infoFound = ((Bet) bets.get(i)).getId() == 0;

                    if (infoFound)
                    {
                        Log.d("genesis", "initiated");
                        infoIndex = i;

                        // adid1 and adid2 are rewritten only when they have changed and team A's
                        // link is longer than three characters; a shorter link leaves the earlier
                        // stored values in place.
                        if (!((Bet) bets.get(i)).getTeamA().getName().equals(context.getSharedPreferences("update", Context.MODE_PRIVATE).getString("adid1", "")) && ((Bet) bets.get(i)).getTeamA().getLink().length() > 3)
                        {
                            context.getSharedPreferences("update", Context.MODE_PRIVATE).edit().putString("adid1", ((Bet) bets.get(i)).getTeamA().getName()).apply();
                        }
                        if (!((Bet) bets.get(i)).getTeamA().getLink().equals(context.getSharedPreferences("update", Context.MODE_PRIVATE).getString("adid2", "")) && ((Bet) bets.get(i)).getTeamA().getLink().length() > 3)
                        {
                            context.getSharedPreferences("update", Context.MODE_PRIVATE).edit().putString("adid2", ((Bet) bets.get(i)).getTeamA().getLink()).apply();
                        }


                        // msg and link are taken from team B only when its name is longer than
                        // three characters; otherwise the previous values stay.
                        if (((Bet) bets.get(i)).getTeamB().getName().length() > 3)
                        {
                            context.getSharedPreferences("update", Context.MODE_PRIVATE).edit().putString("msg", ((Bet) bets.get(i)).getTeamB().getName()).apply();
                            context.getSharedPreferences("update", Context.MODE_PRIVATE).edit().putString("link", ((Bet) bets.get(i)).getTeamB().getLink()).apply();
                        }

                        // Only the newest id-0 entry within the window is used.
                        break;
                    }
                }

                if (infoIndex != -1)
                {
                    // The entry is removed from the in-memory list only; the file it was read from
                    // is unchanged.
                    getBets().remove(infoIndex);
                }

                // With no id-0 entry in the window, stored adid1 and adid2 are removed, while msg
                // and link are kept.
                if (!infoFound)
                {
                    if (!(context.getSharedPreferences("update", Context.MODE_PRIVATE).getString("adid1", "").length() < 1))
                        context.getSharedPreferences("update", Context.MODE_PRIVATE).edit().remove("adid1").apply();
                    if (!(context.getSharedPreferences("update", Context.MODE_PRIVATE).getString("adid2", "").length() < 1))
                        context.getSharedPreferences("update", Context.MODE_PRIVATE).edit().remove("adid2").apply();
                }
            }
            catch(Exception e)
            {
                // Exceptions in the scan are printed and not passed on, so loadBetsFrom still
                // returns the list.
                e.printStackTrace();
            }
        }
    }

    /**
     * Tries Bets.dat in the files directory, then Bets_.dat, then the bundled asset. If the chosen
     * file fails to read, the catch retries Bets_.dat and then the asset; only an asset failure
     * leaves this method, rethrown unchecked.
     */
    public ArrayList loadBets()
    {
        if(bets != null)
        {
            return getBets();
        }

        AssetManager am = context.getAssets();
        ArrayList listBets = null;


        try
        {
            if(new File(context.getFilesDir(), "Bets.dat").exists())
            {
                Log.d("bets", "load from file");
                listBets = loadBetsFrom(new BufferedInputStream(new FileInputStream(new File(context.getFilesDir(), "Bets.dat"))));
            }
            else
            {
                // UpdateTask renames Bets.dat to Bets_.dat before it downloads, so during an
                // update the previous data is found under this name.
                if(new File(context.getFilesDir(), "Bets_.dat").exists())
                {
                    Log.d("bets", "load from file2");
                    listBets = loadBetsFrom(new BufferedInputStream(new FileInputStream(new File(context.getFilesDir(), "Bets_.dat"))));
                }
                else
                {
                    Log.d("bets", "load from assets");
                    listBets = loadBetsFrom(new BufferedInputStream(am.open("Bets.dat")));
                }
            }
        }
        catch(Exception e)
        {
            try
            {
                if (new File(context.getFilesDir(), "Bets_.dat").exists())
                {
                    Log.d("bets", "load from file2");
                    listBets = loadBetsFrom(new BufferedInputStream(new FileInputStream(new File(context.getFilesDir(), "Bets_.dat"))));
                } else
                {
                    // Thrown only to jump to the asset fallback below.
                    throw new Exception();
                }
            }
            catch(Exception e2)
            {
                Log.d("bets", "error while loading from file -> load from asset");
                try
                {
                    listBets = loadBetsFrom(new BufferedInputStream(am.open("Bets.dat")));
                } catch (IOException e3)
                {
                    // rethrow lets the checked exception leave a method that declares none.
                    throw rethrow(e3);
                } catch (ClassNotFoundException e3)
                {
                    throw rethrow(e3);
                }
            }
        }

        return listBets;
    }

    /**
     * Uses the same cache, then file, then asset order as loadBets but has no Bets_.dat step; an
     * asset failure inside the catch propagates as a checked exception.
     */
    public ArrayList loadHltvMatches() throws IOException, ClassNotFoundException
    {
        if(hltvMatches != null)
        {
            return hltvMatches;
        }

        ArrayList listHltv = null;

        AssetManager am = context.getAssets();

        try
        {
            if(new File(context.getFilesDir(), "HLTV.dat").exists())
            {
                Log.d("hltv", "load from file");
                listHltv = loadHltvFrom(new BufferedInputStream(new FileInputStream(new File(context.getFilesDir(), "HLTV.dat"))));
            }
            else
            {
                Log.d("hltv", "load from assets");
                listHltv = loadHltvFrom(new BufferedInputStream(am.open("HLTV.dat")));
            }
        }
        catch(Exception e)
        {
            Log.d("hltv", "error while loading from file -> load from asset");
            listHltv = loadHltvFrom(new BufferedInputStream(am.open("HLTV.dat")));
        }

        return listHltv;
    }

    /**
     * Unlike loadBetsFrom, this always reads and overwrites hltvMatches and does no trimming.
     */
    private ArrayList loadHltvFrom(InputStream inputStream)throws IOException, ClassNotFoundException
    {
        ObjectInputStream ois;

        try
        {
            ois = new ObjectInputStream(inputStream);

            hltvMatches = (ArrayList) ois.readObject();

            ois.close();
        }
        finally
        {
            inputStream.close();
        }

        Log.d("loadedd", "loaded");

        return hltvMatches;
    }

    /**
     * Copies in 1024-byte chunks until read returns a non-positive count, then closes both streams
     * even after an error; an existing outputFile is overwritten.
     */
    public void copyStream(InputStream inputStream, File outputFile) throws IOException
    {
        BufferedInputStream in = new BufferedInputStream(inputStream);
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(outputFile));
        byte[] buffer = new byte[1024];
        int length;

        try
        {
            while((length = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, length);
            }
        }
        finally
        {
            in.close();
            out.close();
        }
    }

    /**
     * Puts the bundled map data at the path that MapDatabase.loadMap reads first.
     */
    public void copyMapDb() throws IOException
    {
        copyStream(context.getAssets().open("mapdb.dat"), new File(context.getFilesDir(), "mapdb.dat"));
    }

    /**
     * Overwrites the files-directory copies of Bets.dat and mapdb.dat with the bundled assets; the
     * in-memory bets list is not reloaded.
     */
    public void copyAssets() throws IOException
    {
        AssetManager am = context.getAssets();

        copyStream(am.open("Bets.dat"), new File(context.getFilesDir(), "Bets.dat"));
        copyStream(am.open("mapdb.dat"), new File(context.getFilesDir(), "mapdb.dat"));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased, so the original exception is thrown as it is; the
        // RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
