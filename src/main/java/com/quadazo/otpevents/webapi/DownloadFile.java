/*
 * Downloads a file with an authenticated Retrofit call and saves it under OTPEvents/files in
 * external storage. The saved path or an error message goes to the callback on the main thread.
 * Retrofit delivers the response, an AsyncTask copies the body to disk in the background, and the
 * shared handler posts the outcome. The path reaches the task only through the static realFileName
 * set in writeToSDCard.
 */
package com.quadazo.otpevents.webapi;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.quadazo.otpevents.callbacks.DownloadCallback;
import com.quadazo.otpevents.utils.Logger;
import com.quadazo.otpevents.webapi.interfaces.DownloadInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DownloadFile extends WebClient {


    private DownloadFile() {
    }

    private static DownloadFile mInstance = null;
    private static final String OTP_FILES_DIR = "OTPEvents/files";

    /**
     * Synchronized, so two threads calling at once cannot each create an instance.
     */
    public static synchronized DownloadFile getInstance() {
        if (mInstance == null) {
            mInstance = new DownloadFile();
        }
        return mInstance;
    }

    private DownloadInterface getInterface(AuthType authType) {
        OkHttpClient client = getClient(authType);

        // No converter factory is added because downloadFile returns a raw ResponseBody, so the
        // bytes reach writeToSDCard unparsed.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(EndPoints.API_URL)
                .client(client)

                .build();
        return retrofit.create(DownloadInterface.class);
    }


    public void download(String fileUrl, final String fileName,
                         final DownloadCallback<String, String> callback) {
        DownloadInterface downloadService = getInterface(AuthType.WITH_AUTH);
        Call<ResponseBody> call = downloadService.downloadFile(fileUrl);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // A non-2xx status skips the disk write and reports a fixed message.
                if (response.isSuccessful()) {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            // The body is read here in doInBackground because Android does not
                            // allow network reads on the main thread.
                            final boolean writtenToDisk = writeToSDCard(response.body(), fileName);
                            // Tasks run one at a time, so this is still the file of this download.
                            final String file = realFileName;

                            if (callback != null) {
                                // Posting to the main-looper handler makes each callback method
                                // run on the UI thread, whichever thread gets here.
                                handler.post(() -> {
                                    if (writtenToDisk)
                                        callback.ok(file);
                                    else
                                        callback.error("Written to disk error!");
                                });
                            }


                            return null;
                        }
                    }.execute();
                } else {
                    if (callback != null) {
                        handler.post(() -> callback.error("Server contact failed!"));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, final Throwable t) {
                // Request and network failures end here. The throwable is logged, and the callback
                // gets only a fixed message.
                Logger.E("error", t);
                if (callback != null) {
                    handler.post(() -> callback.error("OnFailure!"));
                }
            }
        });
    }
    /**
     * Absolute path of the most recently created target file; it is set before the copy, so it is
     * set even when writing fails. Each download reads it right after its own write.
     */
    static String realFileName;
    /**
     * Returns false on any IOException while creating the file, copying or closing. An existing
     * file with the same name is overwritten, since createNewFile's false result is ignored and
     * FileOutputStream truncates.
     */
    static boolean writeToSDCard(ResponseBody body, String filename) {
        boolean success = true;

        try {
            File filesDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + OTP_FILES_DIR);
            if (!filesDir.exists()) {
                filesDir.mkdirs();
            }


            File mediaFile = new File(filesDir, filename);
            mediaFile.createNewFile();

            InputStream inputStream = null;
            OutputStream outputStream = null;

            realFileName = mediaFile.getAbsolutePath();
            try {
                // Copies in 4 KB chunks. A 10,000-byte body takes three reads of 4096, 4096 and
                // 1808 bytes before read returns -1.
                byte[] fileReader = new byte[4096];

                // contentLength is -1 when the length is unknown. It is used only in the progress
                // log, so the copy still works.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(mediaFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Logger.E("!!! File download: " + fileSizeDownloaded + " of " + fileSize);

                }

                outputStream.flush();
            } catch (IOException e) {
                Logger.E("IOException1", e);
                success = false;
            } finally {
                // The finally block closes both streams even after a failed copy. An IOException
                // from close goes to the outer catch and sets success to false.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            Logger.E("IOException2", e);
            body.close();
            success = false;
        }
        return success;
    }
    /**
     * Bound to the main looper when the class loads, so it posts to the UI thread no matter which
     * thread loaded it.
     */
    static final Handler handler = new Handler(Looper.getMainLooper());

}
