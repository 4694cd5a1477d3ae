/*
 * Downloads one image URL into a Bitmap on the thread pool executor. fetchBitmap starts the task
 * and blocks on get(), so the calling thread waits for the whole download; interrupts and
 * execution errors are printed and yield null.
 */
package utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutionException;

public class BitmapLoadTask extends AsyncTask<String, Void, Bitmap>
{
    @Override
    protected Bitmap doInBackground(String... params)
    {
        return doDownload(params);
    }

    protected Bitmap doDownload(String... urls)
    {
        return downloadBitmap(urls[0]);
    }

    /**
     * Also returns null when the URL is malformed or the image cannot be read or decoded, because
     * downloadBitmap returns null in those cases.
     */
    public static Bitmap fetchBitmap(String url)
    {
        try
        {
            Log.d("imgtestagain", "hello");
            return new BitmapLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url).get();
        } catch (InterruptedException e1)
        {
            e1.printStackTrace();
        } catch (ExecutionException e1)
        {
            e1.printStackTrace();
        }
        Log.d("imgtestagain", "wtf");
        return null;
    }

    /**
     * A malformed URL is ignored without output and I/O errors are printed; the result is null
     * whenever BitmapFactory cannot decode the stream.
     */
    private Bitmap downloadBitmap(String url)
    {
        Log.d("imagedl", "Url: " + url);

        Bitmap bitmap = null;
        URL imageUrl = null;

        try
        {
            imageUrl = new URL(url);
        } catch (MalformedURLException e1)
        {
        }

        if (imageUrl != null)
        {
            try
            {

                InputStream in = new BufferedInputStream(imageUrl.openStream());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();


            } catch (IOException e1)
            {
                e1.printStackTrace();
            }
        }

        return bitmap;
    }
}
