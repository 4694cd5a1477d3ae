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
        String imageURL = urls[0];
        Bitmap bitmap = downloadBitmap(imageURL);
        return bitmap;
    }

    public static Bitmap fetchBitmap(String url)
    {
        try
        {
            Log.d("imgtestagain", "hello");
            Bitmap test = new BitmapLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url).get();
            return test;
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

    private Bitmap downloadBitmap(String url)
    {
        Log.d("imagedl", "Url: " + url);

        Bitmap bitmap = null;
        URL ulr = null;

        try
        {
            ulr = new URL(url);
        } catch (MalformedURLException e1)
        {
        }

        if (ulr != null)
        {
            try
            {

                InputStream in = new BufferedInputStream(ulr.openStream());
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
