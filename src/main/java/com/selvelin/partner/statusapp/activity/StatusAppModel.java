/*
 * Runs the network checks behind the status screen and reports each result to the attached
 * presenter. A ping through ReachableUrl shows whether a host answers and how long the attempt
 * took. An OkHttp download of the speed-test file times the transfer. A second OkHttp request asks
 * a Pushy devices endpoint whether a token's device is online, and call requests are handed to
 * HugoUserManager. Every OkHttp call carries TAG, so cancelTask can stop all of them along with
 * the ping task. Network results are posted to the UI thread and only logged if the presenter has
 * been detached.
 */
package com.selvelin.partner.statusapp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.selvelin.partner.R;
import com.selvelin.partner.common.BaseModel;
import com.selvelin.partner.common.Keys;
import com.selvelin.partner.listeners.ICallRequest;
import com.selvelin.partner.listeners.StatusAppListener;
import com.selvelin.partner.managers.HugoUserManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class StatusAppModel extends BaseModel<Context, StatusAppPresenter>
        implements ICallRequest, StatusAppListener {
    private static final String TAG = "StatusAppModel";

    public static final int POOR_BANDWIDTH = 150;
    public static final int AVERAGE_BANDWIDTH = 550;
    public static final int GOOD_BANDWIDTH = 2000;

    /**
     * Ping task of the latest isReachable call. Each call replaces it, and cancelTask only reaches
     * the task held here.
     */
    private ReachableUrl reachableUrl;
    /**
     * Set by speedTest and read in its callback. A second test started before the first finishes
     * resets this value.
     */
    private long startTime;
    private long endTime;
    private long fileSize; //in bytes
    /**
     * One client serves all requests, so its dispatcher holds every tagged call that
     * cancelCallWithTag looks through.
     */
    private OkHttpClient client = new OkHttpClient();
    private HugoUserManager mUserManager;
    /**
     * Used only to post OkHttp results onto the UI thread.
     */
    private Activity activity;


    public StatusAppModel(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDestroy() {
        //Do nothing
    }

    @Override
    public void attachPresenter(Context context, StatusAppPresenter presenter) {
        super.attachPresenter(context, presenter);
    }

    /**
     * Must be called before callRequest, which dereferences mUserManager.
     */
    public void setUserManager(HugoUserManager userManager) {
        mUserManager = userManager;
    }


    /**
     * Each call starts a new ping task on the shared thread pool. Its result comes back through
     * onPostExecute, on the UI thread, into onReachableFinish.
     */
    public void isReachable(String urlHost) {
        reachableUrl = new ReachableUrl(this);
        reachableUrl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlHost);
    }

    /**
     * Downloads the file at the speed_test_url resource and times it from just before enqueue to
     * the end of reading. context is the field inherited from BaseModel.
     */
    public void speedTest() {
        final Request request = new Request.Builder()
                .url(context.getString(R.string.speed_test_url))
                .tag(TAG)
                .build();

        startTime = System.currentTimeMillis();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Callbacks run on a background thread, so work that reaches the presenter is
                // posted to the UI thread first. A failed download reports no speed.
                activity.runOnUiThread(() -> {
                    // Stops the ping task and every call tagged TAG, which includes a pending
                    // Pushy check.
                    cancelTask();
                    e.printStackTrace();
                    if (isPresenterAttached()) {
                        presenter.onTestFinish(0, 0);
                    } else {
                        Log.e(TAG, "Presenter is unavailable");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status ends the test here, as a failed download.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("Unexpected code " + response));
                    return;
                }

                // The whole body is copied into memory in 1 KB reads, only so its byte count can
                // be taken.
                InputStream inputStream = response.body().byteStream();
                try {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    int nRead;
                    byte[] data = new byte[1024];
                    while ((nRead = inputStream.read(data)) != -1) {
                        buffer.write(data, 0, nRead);
                    }
                    fileSize = buffer.size();
                } finally {
                    inputStream.close();
                }

                endTime = System.currentTimeMillis();

                // Example: a 1,048,576-byte file taking 2000 ms gives timeTakenSecs 2.0, bps
                // round(1024 / 2.0) = 512, and transferSpeed 1048576 / 2000 = 524.288 bytes per
                // millisecond.
                final double timeTakenMills = Math.floor(endTime - startTime);
                final double timeTakenSecs = timeTakenMills / 1000;
                // in kilobytes
                final int bps = (int) Math.round(1024 / timeTakenSecs);
                final double transferSpeed = fileSize / timeTakenMills;

                activity.runOnUiThread(() -> {
                    Log.e(TAG, "Time taken in milis: " + timeTakenMills);
                    Log.e(TAG, "Time taken in secs: " + timeTakenSecs);
                    Log.e(TAG, "kilobyte per sec: " + bps);
                    Log.e(TAG, "Download Speed: " + transferSpeed);
                    Log.e(TAG, "File size: " + fileSize);
                    if (isPresenterAttached()) {
                        presenter.onTestFinish(bps, transferSpeed);
                    } else {
                        Log.e(TAG, "Presenter is unavailable");
                    }
                });
            }
        });
    }

    /**
     * Asks the pushy_devices_url endpoint, formatted with the token and the Pushy key, whether
     * that device is online. The answer is reported through onCheckPushy.
     */
    public void checkPushyToken(String token) {
        final Request request = new Request.Builder()
                .tag(TAG)
                .url(context.getString(R.string.pushy_devices_url, token, Keys.INSTANCE.pushyKey()))
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(() -> {
                    cancelTask();
                    e.printStackTrace();
                    if (isPresenterAttached()) {
                        presenter.onCheckPushy(false);
                    } else {
                        Log.e(TAG, "Presenter is unavailable");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the network thread, and only the parsing runs on the UI
                // thread. The status code isn't checked, so any body without presence.online lands
                // in the catch and reports false.
                final String res = response.body().string();

                activity.runOnUiThread(() -> {
                    if (isPresenterAttached()) {
                        try {
                            JSONObject object = new JSONObject(res);
                            JSONObject presence = object.getJSONObject("presence");
                            presenter.onCheckPushy(presence.getBoolean("online"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            presenter.onCheckPushy(false);
                        }
                    } else {
                        Log.e(TAG, "Presenter is unavailable");
                    }
                });
            }
        });
    }

    /**
     * Stops the current ping task, after which AsyncTask skips its onPostExecute, and every queued
     * or running call tagged TAG. Called from onStop and from each failure path.
     */
    @Override
    public void cancelTask() {
        if (reachableUrl != null) {
            reachableUrl.cancel(true);
        }
        if (client != null) {
            cancelCallWithTag(client, TAG);
        }
    }

    private static void cancelCallWithTag(OkHttpClient client, String tag) {
        // A call may transition from queue -> running. Remove queued Calls first.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (call.request().tag().equals(tag)) call.cancel();
        }

        // Then try and cancel running calls.
        for (Call call : client.dispatcher().runningCalls()) {
            if (call.request().tag().equals(tag)) call.cancel();
        }
    }

    /**
     * Callback from HugoUserManager, set up when callRequest registers this model as the manager's
     * listener. It forwards the outcome to the presenter.
     */
    @Override
    public void requested(boolean result, String description) {
        if (isPresenterAttached()) {
            presenter.onCallRequest(result, description);
        } else {
            Log.e(TAG, "Presenter is unavailable");
        }
    }

    /**
     * Registers this model as the listener before opening the dialog, so the manager's answer can
     * come back through requested().
     */
    public void callRequest(String objectId, int orderId, String territory, HugoUserManager.CallRequestOptions options) {
        mUserManager.callRequestListener(this);
        mUserManager.callRequestDialog(context, objectId, orderId, territory, options);
    }

    /**
     * Runs on the UI thread, because it is called from ReachableUrl.onPostExecute.
     */
    @Override
    public void onReachableFinish(boolean success, double timeTaken) {
        if (isPresenterAttached()) {
            presenter.onGetNavigationStatus(success, timeTaken);
        } else {
            Log.e(TAG, "Presenter is unavailable");
        }
    }

    /**
     * Static, so it keeps no hidden reference to the model and reports only through
     * statusAppListener.
     */
    private static class ReachableUrl extends AsyncTask<String, Void, Boolean> {
        private long startTime;
        private long endTime;

        StatusAppListener statusAppListener;

        private ReachableUrl(StatusAppListener statusAppListener) {
            this.statusAppListener = statusAppListener;
        }

        @Override
        protected Boolean doInBackground(String... urlHost) {
            try {
                // The timing covers starting the ping process and waiting for its first lines, not
                // a single round trip.
                startTime = System.currentTimeMillis();
                Runtime runtime = Runtime.getRuntime();
                // ping is started without a count, so it would keep producing output; the loop
                // below stops reading after two lines, then the process is ended.
                Process ping = runtime.exec("ping " + urlHost[0]);
                BufferedReader stInput = new BufferedReader(
                        new InputStreamReader(ping.getInputStream()));
                int count = 0;
                int replyLines = 0;

                String line;

                // Reads at most two lines of the ping output
                while (count != 2 && (line = stInput.readLine()) != null) {
                    Log.e("cmd", line);
                    // Drops everything from "time=" onward, and the test below looks only at the
                    // part before it.
                    line = line.split("time=")[0];
                    // A line counts if it is an echo reply, whatever address, sequence number and
                    // ttl it shows.
                    if (line.contains(" bytes from ")) {
                        replyLines++;
                    }
                    count++;
                }
                ping.destroy();
                stInput.close();
                endTime = System.currentTimeMillis();
                // Two lines with one echo reply among them, such as a header line followed by a
                // reply, count the host as reachable. Fewer lines, or no reply line, give false.
                return replyLines >= 1;
            } catch (Exception ex) {
                ex.printStackTrace();
                // endTime is still set here, so onPostExecute reports the time spent before the
                // failure.
                endTime = System.currentTimeMillis();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean reachable) {
            super.onPostExecute(reachable);
            // Example: a startTime of 1000 and an endTime of 1350 give 350.0 ms.
            double timeTakenMills = Math.floor(endTime - startTime);
            Log.e(TAG, "Time taken in milis2: " + timeTakenMills);
            statusAppListener.onReachableFinish(reachable, timeTakenMills);
        }
    }
}
