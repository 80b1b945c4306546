/*
 * Sends transaction log entries to a remote log API built with Retrofit and retries the ones that
 * fail. init must run first, because sendEntry uses the logApi, packageName and appIdentifier that
 * it sets. Each logTransaction call either queues its entry or flushes the queue and then sends
 * the entry at once. In entryStates each entry moves between INIT, RUNNING and PROCESSED; a failed
 * asynchronous send puts the entry back in pendingEntries as INIT, so the next flush sends it
 * again. Entries older than TIME_TO_LIVE_DAYS are dropped without being sent.
 */
package com.lordevia.ezcorelib.eezee.log;

import android.content.Context;

import com.lordevia.ezcorelib.eezee.model.LogEntry;
import com.lordevia.ezcorelib.eezee.model.LogTransactionProcess;
import com.lordevia.ezcorelib.eezee.utils.ServerDateUtils;
import com.lordevia.ezcorelib.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LogService {
    public static final String DEBUG = "DEBUG";
    public static final String ERROR = "ERROR";
    public static final int INIT = 0;
    public static final int PROCESSED = 2;
    public static final int RUNNING = 1;
    public static final int TIME_TO_LIVE_DAYS = 2;
    public static final String WARNING = "WARNING";
    private static LogService instance;
    private String appIdentifier;
    private final Map<LogEntry, Integer> entryStates = new HashMap<>();
    private LogApi logApi;
    private String packageName;
    /**
     * Entries waiting to be sent. A flush sends only those whose state is absent or INIT, so
     * RUNNING entries are not posted twice.
     */
    private final List<LogEntry> pendingEntries = new ArrayList<>();

    /**
     * A null or true sendNow flushes the queue and then sends this entry directly without queueing
     * it. False only queues it for the next flush.
     */
    private void submit(LogEntry entry, Boolean sendNow) {
        if (sendNow == null || sendNow) {
            processPending();
            sendEntry(entry);
            return;
        }
        queueEntry(entry);
    }

    private void queueEntry(LogEntry entry) {
        if (entry != null) {
            this.pendingEntries.add(entry);
        }
    }

    /**
     * Runs when a send fails: it re-queues the entry if it is missing and resets it to INIT, so
     * the next processPending sends it again.
     */
    private void markInit(final LogEntry entry) {
        if (!this.pendingEntries.contains(entry)) {
            queueEntry(entry);
        }
        this.entryStates.put(entry, INIT);
    }

    private void markRunning(LogEntry entry) {
        this.entryStates.put(entry, RUNNING);
    }

    private void markProcessed(LogEntry entry) {
        this.entryStates.put(entry, PROCESSED);
    }

    public static LogService getsInstance() {
        if (instance == null) {
            instance = new LogService();
        }
        return instance;
    }

    private void sendEntry(final LogEntry entry) {
        if (entry != null) {
            Callback<ResponseBody> processingCallback = new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        markProcessed(entry);
                    } else {
                        markInit(entry);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    markInit(entry);
                }
            };
            // Set before the request is enqueued, so a flush that runs while the request is in
            // flight skips this entry.
            markRunning(entry);
            if (entry instanceof LogTransactionProcess) {
                this.logApi.logTransaction(this.packageName, this.appIdentifier, (LogTransactionProcess) entry).enqueue(processingCallback);
            }
        }
    }

    private void processPending() {
        removeExpired();
        for (LogEntry entry : this.pendingEntries) {
            if (this.entryStates.get(entry) == null) {
                this.entryStates.put(entry, INIT);
            }
            Integer state = this.entryStates.get(entry);
            if (state != null && state == INIT) {
                sendEntry(entry);
            }
        }
        // Drops PROCESSED states from the map. Entries that removeExpired found PROCESSED were
        // already taken out of pendingEntries.
        this.entryStates.values().removeAll(Collections.singleton(PROCESSED));
    }

    /**
     * Checks only entries that already have a state. An entry whose timestamp plus
     * TIME_TO_LIVE_DAYS lies before now is marked PROCESSED; for example, one stamped 10:00 on day
     * 1 counts as expired just after 10:00 on day 3. Every PROCESSED entry then leaves
     * pendingEntries, whether it expired or was sent successfully. A timestamp that fails to parse
     * never expires.
     */
    private void removeExpired() {
        for (Map.Entry<LogEntry, Integer> entry : this.entryStates.entrySet()) {
            Date parsedDate = ServerDateUtils.parseServerDate(entry.getKey().logTimestamp);
            if (parsedDate != null && DateUtils.addDaysToDate(parsedDate, TIME_TO_LIVE_DAYS).compareTo(new Date()) < 0) {
                entry.setValue(PROCESSED);
            }
            if (entry.getValue() == PROCESSED) {
                this.pendingEntries.remove(entry.getKey());
            }
        }
    }

    /**
     * Builds the Retrofit LogApi with a Gson converter and a default OkHttp client. It also stores
     * the package name and app identifier that every request carries.
     */
    public void init(Context context, String appIdentifier) {
        this.appIdentifier = appIdentifier;
        this.packageName = context.getPackageName();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        this.logApi = new Retrofit.Builder().baseUrl("https://logs.example/").addConverterFactory(GsonConverterFactory.create()).client(httpClient.build()).build().create(LogApi.class);
    }

    /**
     * isProcessed is passed on as sendNow: null or true sends the entry now, and false only queues
     * it.
     */
    public void logTransaction(String archiveVersion, String deviceVersion, String transactionId, String tphMerchantId, String publicId, Boolean isProcessed, String networkType, String customData) {
        LogTransactionProcess item = new LogTransactionProcess(archiveVersion, deviceVersion, publicId, customData);
        item.transactionId = transactionId;
        item.tphMerchantId = tphMerchantId;
        item.networkType = networkType;
        submit(item, isProcessed);
    }
}
