/*
 * In-memory map from string keys to PNG-encoded bitmaps, persisted as a whole by Java
 * serialization to profile_picture_cache.dat. putPicture encodes a Bitmap to bytes and getPicture
 * decodes them with a subsample factor. save and load write or read the entire map, and clear
 * empties it and saves the empty map.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class ProfilePictureCache
{
    HashMap pictures;
    public ProfilePictureCache()
    {
        pictures = new HashMap();
    }

    public Bitmap getPicture(String key)
    {
        byte[] arr = (byte[])pictures.get(key);

        if(arr == null)
        {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();

        // options is new, so outHeight and outWidth are still 0 and calculateInSampleSize returns
        // 1; the picture is decoded at full size.
        options.inSampleSize = calculateInSampleSize(options, 60, 50);


        return BitmapFactory.decodeByteArray(arr, 0, arr.length, options);
    }

    /**
     * Doubles the factor while both halved dimensions divided by it still exceed the requested
     * size. Example: 400x300 against 60x50 gives halves 200 and 150; factor 2 gives 100 and 75,
     * which are still above, and factor 4 gives 50 and 37, so 4 is returned.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth)
        {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

           while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth)
           {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }


    public boolean putPicture(String key, Bitmap picture)
    {
        if(picture == null) return false;

        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect; an existing key is
        // overwritten.
        picture.compress(Bitmap.CompressFormat.PNG, 100, blob);
        byte[] data = blob.toByteArray();

        pictures.put(key, data);

        return true;
    }

    public boolean hasPicture(String key)
    {
        return pictures.containsKey(key);
    }

    /**
     * Write errors are only printed, so the caller gets no sign of failure.
     */
    public void save(Context context)
    {
            OutputStream fos = null;
            ObjectOutputStream os = null;

            try
                {
                fos = new BufferedOutputStream(new FileOutputStream(new File(context.getFilesDir(), "profile_picture_cache.dat")));

                os = new ObjectOutputStream(fos);

                os.writeObject(pictures);
            }
           catch (IOException e)
           {
                e.printStackTrace();
            }
        finally
        {
                try
                {
                    if(os != null) os.close();
                    if(fos != null) fos.close();
                }
               catch (IOException e)
               {
                    e.printStackTrace();
                }
            }
    }

    /**
     * Writes the current map first when the file is missing, so the read below always has a file.
     * A non-empty in-memory map is kept and the file is not read. A ClassNotFoundException leaves
     * the map unchanged, and other I/O errors propagate.
     */
    public void load(Context context) throws IOException
    {
        if(!(new File(context.getFilesDir(), "profile_picture_cache.dat")).exists())
        {
            this.save(context);
        }

        if(pictures.size() > 0) return;

        ObjectInputStream ois = null;
        try
        {
            ois = new ObjectInputStream(new BufferedInputStream(new FileInputStream(new File(context.getFilesDir(), "profile_picture_cache.dat"))));
            pictures = (HashMap) ois.readObject();
        }
        catch (ClassNotFoundException e)
        {

        }
        finally
        {
            if(ois != null)
            {
                try
                {
                    ois.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * The empty map is saved at once, so a later load reads an empty cache.
     */
    public void clear(Context context) throws IOException
    {
        Log.d("clkearcache", "clearedCache");
        pictures.clear();
        save(context);
    }
}
