/*
 * Copies the response body of a caller-configured HttpURLConnection into a local file on a new
 * background thread. It reports the saved path or the exception through DownloadCallback, on that
 * worker thread.
 */
package com.drarenor.Mobile.Android.MCloud.Lib.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService {

    public static void DownloadFile(final URL pUrl, final String pFilePath, final HttpURLConnection connection, final DownloadService.DownloadCallback pCallback) {

            // DownloadFile returns right after starting this thread, so callers learn the outcome
            // only through pCallback.
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        connection.setDoInput(true);
                        connection.connect();
                        InputStream input = connection.getInputStream();
                        File tFile = new File(pFilePath);
                        OutputStream output = new FileOutputStream(tFile);
                        byte[] tBuffer = new byte[2048];
                        int tBytesRead;
                        // read returns -1 at end of stream; each pass writes only the bytes
                        // actually read, so a short last chunk is not padded.
                        while ((tBytesRead = input.read(tBuffer, 0, tBuffer.length)) != -1) {
                            output.write(tBuffer, 0, tBytesRead);
                        }
                        output.close();
                        input.close();
                        // Success runs only after both streams are closed.
                        pCallback.Success(tFile.getPath());
                    } catch (Exception e) {
                        // Any failure while connecting, reading or writing ends here.
                        pCallback.Failed(e);
                    }
                }
            });
            thread.start();
    }

    public interface DownloadCallback {
        void Success(String pLocalFullName);
        void Failed(Exception pEX);
        }
}
