/*
 * Downloads the whole body of a URL into a byte array on a background thread, then hands it to a
 * FileDownloadOnDemand on the UI thread, or calls onError when any step failed.
 */
package com.cylatra.tools.storage;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

class ByteDownloaderTask extends AsyncTask<String, Void, byte[]>
{
    private ExternalStorage.FileDownloadOnDemand<byte[]>    mDownloader;

    public ByteDownloaderTask(ExternalStorage.FileDownloadOnDemand<byte[]> _downloader) {mDownloader=_downloader;}

    protected byte[] doInBackground(String... strings)
    {

        try {
            URL url = new URL(strings[0]);

            try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
                 InputStream is = url.openStream()) {
                byte[] byteChunk = new byte[1024];
                int n;

                // read may return fewer bytes than the 1024-byte chunk, so only the first n are
                // copied, and -1 ends the loop.
                while ( (n = is.read(byteChunk)) != -1 )
                {
                    bos.write(byteChunk, 0, n);
                }
                return bos.toByteArray();
            } catch ( Exception e)
            {
                e.printStackTrace();
            }
        }catch (Exception e) { e.printStackTrace();}
        return null;
    }

    @Override
    protected void onPostExecute(byte[] result)
    {
        if (null != result) mDownloader.onSuccess(result);
        else                mDownloader.onError();
    }
}
