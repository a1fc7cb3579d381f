/*
 * Reads a URL's response as text on a background thread and passes it to a FileDownloadOnDemand on
 * the UI thread, or calls onError when any step failed; the reader is closed whenever it was
 * opened.
 */
package com.cylatra.tools.storage;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

class UrlDownloadTask extends AsyncTask<String, Void, String>
{
    private ExternalStorage.FileDownloadOnDemand<String>    mDownloader;

    public UrlDownloadTask(ExternalStorage.FileDownloadOnDemand<String> _downloader){mDownloader=_downloader;}

    protected String doInBackground(String... strings)
    {
        URL             url;
        BufferedReader  reader  = null;
        try
        {
            url                 = new URL(strings[0]);
            URLConnection       conn = url.openConnection();
            reader              = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuffer        sb = new StringBuffer();
            String              line;
            // readLine drops line terminators and the lines are joined with nothing between them,
            // so "a\nb" arrives as "ab".
            while ((line= reader.readLine()) != null) {sb.append(line);}
            return              sb.toString();
        }
        catch (Exception e) { Log.e("App", "yourDataTask", e);return null;
        }
        finally
        {
            if (reader != null)
            try
            {
                reader.close();
            } catch (IOException e) { e.printStackTrace();}
        }

     }

    @Override
    protected void onPostExecute(String response)
    {
        if (response != null)
        {
            mDownloader.onSuccess(response);
        }
        else { mDownloader.onError(); }
    }
}
