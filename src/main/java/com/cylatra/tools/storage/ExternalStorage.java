/*
 * Fetches remote JSON text through UrlDownloadTask and image bytes through ByteDownloaderTask,
 * each reporting back through a FileDownloadOnDemand. Image bytes can be cached as files under the
 * app's files directory and are read from there before any download. The two cross-promo JSON
 * strings are kept in static fields after a successful load. The loadImageInto variants decode the
 * bytes into a Bitmap and store it on a CrossPromoDescriptor. Downloads call back on the UI
 * thread, but cache hits call back at once on the caller's thread.
 */
package com.cylatra.tools.storage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.cylatra.application.ContextCarrier;
import com.cylatra.application.ExternalCrashing;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ExternalStorage
{

    //URL

    public static final String  URL_BASE            =  "https://promo-server.example/inapp/";

    public static final String  URL_FEATURED        =   URL_BASE + "cross_promo/featured/";

    public static final String  URL_ICON            =   URL_BASE + "cross_promo/icon/";

    /**
     * Resolves to cross_promo/featured/apps.json under URL_BASE; URL_JSON_ICON is the same file
     * name under cross_promo/icon/.
     */
    public static final String  URL_JSON_FEATURED   =   URL_FEATURED + "apps.json";

    public static final String  URL_JSON_ICON       =   URL_ICON + "apps.json";

    public static final String  FILENAME_JSON_CROSSPROMO  = "apps.json";


    public static void setup()
    {
    }


    public static void getJSONFile(String url, final FileDownloadOnDemand<String> downloader)
    {
        // Each call starts a new task; concurrent requests for the same url share nothing.
        new UrlDownloadTask(downloader).execute(url);
    }

    public static void loadImageFromBytes(String url, final FileDownloadOnDemand<byte[]> downloader, boolean cache)
    {
        File    cachedFile  = null;
        if (cache)
        {

            File    filesDir    = ContextCarrier.get().getFilesDir();
            // The URL string itself names the cache file, so each slash in it adds a directory
            // level below cache0; the mkdirs call below creates those levels before the write.
            cachedFile = new File(filesDir, "cache0/" + url);

            if (cachedFile.exists())
            {
                byte[] cached = null;
                try {   cached = getBytesFromFile(cachedFile);   }
                catch (  Exception e) { ExternalCrashing.log(e);e.printStackTrace();}
                // A hit answers synchronously and skips the network. A failed read is logged and
                // falls through to a fresh download.
                if (null != cached) {   downloader.onSuccess(cached);   return;}
            }
            cachedFile .getParentFile().mkdirs();
        }

        final   File        fileToCache = cachedFile;
        new ByteDownloaderTask(new FileDownloadOnDemand<byte[]>() {
            @Override
            public void onSuccess(byte[] result) {
                // The caller gets the bytes before the write to the cache. A failed write is
                // logged, its partial file is deleted, and the success stands.
                downloader.onSuccess(result);
                if (cache && fileToCache != null)
                try
                {
                    writeBytesToFile(fileToCache, result);
                } catch (Exception e)
                {
                    fileToCache.delete();
                    ExternalCrashing.log(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError()
            {
                downloader.onError();
            }

        }).execute(url);
    }

    /**
     * Holds the last successfully fetched featured JSON; it is set back to null on error, so the
     * next call downloads again.
     */
    private static String jsonCrossPromoFeatured = null;

    public static void loadCrossPromoFeatured(final FileDownloadOnDemand<String> downloader)
    {
        // The stored copy is served only when a downloader is passed; a call with null always
        // downloads and refreshes the field without telling anyone.
        if ((null != jsonCrossPromoFeatured) && (null != downloader))
        {
            downloader.onSuccess(jsonCrossPromoFeatured);
            return;
        }
        final FileDownloadOnDemand<String>  getDownloader   = new FileDownloadOnDemand<String>() {
            @Override
            public void onSuccess(String result) {
                jsonCrossPromoFeatured    =   result;
                if (downloader != null) {downloader.onSuccess(jsonCrossPromoFeatured);}
            }

            @Override
            public void onError() {
                jsonCrossPromoFeatured    =   null;
                if (downloader != null) downloader.onError();
            }
        };
        getJSONFile(URL_JSON_FEATURED, getDownloader);
    }



    /**
     * Same caching as the featured JSON, kept in its own field for the icon list.
     */
    private static String jsonCrossPromoIcon = null;

    public static void loadCrossPromoIcon(final FileDownloadOnDemand<String> downloader)
    {
        if ((null != jsonCrossPromoIcon) && (null != downloader))
        {
            downloader.onSuccess(jsonCrossPromoIcon);
            return;
        }
        final FileDownloadOnDemand<String>  getDownloader   = new FileDownloadOnDemand<String>() {
            @Override
            public void onSuccess(String result) {
                jsonCrossPromoIcon    =   result;
                if (downloader != null) {downloader.onSuccess(jsonCrossPromoIcon);}
            }

            @Override
            public void onError() {
                jsonCrossPromoIcon    =   null;
                if (downloader != null) downloader.onError();
            }
        };
        getJSONFile(URL_JSON_ICON, getDownloader);
    }


    public static void loadImageInto(String url, final ImageView view, final CrossPromoDescriptor app)
    {
        loadImageFromBytes(url, new FileDownloadOnDemand<byte[]>()
        {
            @Override
            public void onSuccess(byte[] result)
            {
                Bitmap image;
                // decodeByteArray returns null for bytes it cannot decode, which then clears the
                // view and the stored preview. app must not be null, and a failed download leaves
                // both untouched.
                image = BitmapFactory.decodeByteArray(result, 0, result.length);
                if (null != view )
                {
                    view.setImageBitmap(image);
                }
                app.previewImage = image;

            }

            @Override
            public void onError() { }
        }, true);
    }

    public static void loadImageInto(String url, final StorageCallback callback, final CrossPromoDescriptor app, final int position)
    {
        loadImageFromBytes(url, new FileDownloadOnDemand<byte[]>()
        {
            @Override
            public void onSuccess(byte[] result)
            {
                final   Bitmap    image = BitmapFactory.decodeByteArray(result, 0, result.length);

                // The callback fires only when this load fills an empty preview, so reloading a
                // descriptor that already has an image does not notify again. A failed decode
                // leaves the preview empty, so the next success counts as first again.
                final    boolean first = (app.previewImage == null);
                app      .            previewImage   = image;
                if (null != callback) if (first) callback   . callback(position);
            }

            @Override
            public void onError() { }
        }, true);
    }

    public static byte[] getBytesFromFile(File file) throws IOException    {
        try (InputStream is = new FileInputStream(file)) {
            // The buffer is sized from the file's length, and the loop reads until the buffer is
            // full or the stream ends. For example, a 3000-byte file read as 2048 and then 952
            // ends with offs = 3000. An empty file returns an empty array.
            long        len = file.length();
            byte[]      ret = new byte[(int) len];
            int         read;
            int         offs = 0;
            while ( (offs < ret.length) && ((read = is.read(ret, offs, ret.length-offs)) >= 0))
            {
                offs += read;
            }

            // A short read means the file ended early. The stream is closed either way.
            if (offs < ret.length) {
                throw new IOException("Could not completely read file " + file.getName());
            }
            return ret;
        }
    }

    public static void writeBytesToFile(File file, byte[] bytes) throws IOException {
        // Creates or overwrites the file, and the stream is closed even if the write throws.
        try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            out.            write (bytes);
            out.            flush ();
        }
    }

    public interface FileDownloadOnDemand<T> {

        void    onSuccess   (T result);

        void    onError     ();


    }

    /**
     * Receives the position given to loadImageInto once that descriptor's first preview is stored.
     */
    public interface StorageCallback
    {
        void    callback    (int position);

    }
}
