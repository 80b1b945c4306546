/*
 * Collects log entries into a bounded, oldest-first deque. Entries arrive from three places: every
 * Timber call through the tree it exposes, logcat lines when useLogcatOnly is set, and handle()
 * when it is not. Each appended entry is also pushed to subscribers of logs(). save writes a
 * snapshot of the buffer to a file, and cleanUp deletes such files.
 */
package com.lordevia.ezbugreportlib.bugreport;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.List;

import okio.BufferedSink;
import okio.Okio;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import timber.log.Timber;

/**
 * Global log tree. Collects logs from Timber plus system logcat. Stores last X lines in Queue. Can
 * save buffer into file.
 */
public final class LumberYard {

    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

    /**
     * Guarded by this object's monitor; append and bufferedLogs are synchronized on it.
     */
    private final Deque<Entry> buffer;
    private final Application application;
    /**
     * Subscribers receive only entries appended after they subscribe; earlier entries come from
     * bufferedLogs.
     */
    private final PublishSubject<Entry> entrySubject = PublishSubject.create();
    private final BugReportConfig config;
    private LogcatReader logcatReader;
    private Timber.Tree tree;

    public LumberYard(Application app, BugReportConfig config) {
        this.application = app;
        this.config = config;
        // One extra slot because append adds before it trims.
        this.buffer = new ArrayDeque<>(config.bufferSize + 1);
        // Captures every Timber call regardless of useLogcatOnly; the debug tree supplies a tag
        // from the caller when none is given.
        this.tree = new Timber.DebugTree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                append(new Entry(priority, tag, message));
            }
        };
        startLogcat();
    }

    /**
     * With bufferSize 3, the fourth append makes the size 4, so the head is removed and 3 entries
     * remain. Publishing inside the lock gives subscribers entries in buffer order.
     */
    private synchronized void append(Entry entry) {
        buffer.addLast(entry);
        if (buffer.size() > config.bufferSize) {
            // Remove oldest log message.
            buffer.removeFirst();
        }
        entrySubject.onNext(entry);
    }

    private void startLogcat() {
        if (config.useLogcatOnly) {
            logcatReader = new LogcatReader(config.applicationId, new LogcatReader.LogLineListener() {
                @Override
                public void onLine(String m) {
                    // Each raw logcat line becomes a DEBUG entry tagged "logcat", with the whole
                    // line as its message.
                    append(new Entry(Log.DEBUG, "logcat", m));
                }
            });
            logcatReader.start();
        }
    }

    /**
     * Retrieves the current contents of the buffer.
     */
    public synchronized List<Entry> bufferedLogs() {
        // Returns a copy, taken under append's lock, so changes to the returned list leave the
        // buffer untouched.
        return new ArrayList<>(buffer);
    }

    /**
     * Deletes, on an AsyncTask, every file ending in .log in the app's external files directory,
     * including files written by save.
     */
    public void cleanUp() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                File directory = application.getExternalFilesDir(null);
                // getExternalFilesDir returns null when storage is unavailable, and listFiles
                // returns null when the directory cannot be listed.
                if (directory != null && directory.listFiles() != null) {
                    for (File f : directory.listFiles()) {
                        if (f.getName().endsWith(".log")) {
                            Timber.e("Deleting LOG FILE = " + f.getName());
                            f.delete();
                        }
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * Stops the logcat thread, waiting for it to end, and empties the buffer. The subject and the
     * tree stay usable.
     */
    public void destroy() {
        if (logcatReader != null) {
            logcatReader.stop();
        }
        if (buffer != null) {
            buffer.clear();
        }
    }

    /**
     * Ignored when useLogcatOnly is set, so in that mode the buffer holds only logcat lines and
     * Timber calls.
     */
    public void handle(int level, String tag, String message) {
        if (config != null && !config.useLogcatOnly) {
            append(new Entry(level, tag, message));
        }
    }

    /**
     * A hot stream that never replays earlier entries.
     */
    public Observable<Entry> logs() {
        return entrySubject;
    }

    /**
     * Saves the currently buffered logs to a timestamped {@code .log} file in the app's external
     * files directory ({@code Android/data/<PACKAGE>/files/*.log}).
     */
    public Observable<File> save() {
        // Nothing is written until subscription, and each subscription writes a new file on the
        // subscriber's thread.
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                File directory = application.getExternalFilesDir(null);
                if (directory == null) {
                    emitter.onError(new IOException("External storage is not mounted."));
                    return;
                }

                // Named from the current local date and time in ISO format plus .log, the
                // extension cleanUp deletes.
                String filename = DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(LocalDateTime.now()) + ".log";
                File file = new File(directory, filename);

                BufferedSink sink = null;
                try {
                    sink = Okio.buffer(Okio.sink(file));

                    // Iterates a copy, so entries appended during the write neither change nor
                    // break this loop.
                    for (Entry entry : bufferedLogs()) {
                        sink.writeUtf8(entry.prettyPrint()).writeByte('\n');
                    }
                    // Closed before onNext, so the file is fully flushed when subscribers receive
                    // it.
                    sink.close();

                    emitter.onNext(file);
                    emitter.onComplete();
                } catch (IOException e) {
                    emitter.onError(e);
                } finally {
                    if (sink != null) {
                        try {
                            sink.close();
                        } catch (IOException closeException) {
                            emitter.onError(closeException);
                        }
                    }
                }
            }
        });
    }

    public Timber.Tree tree() {
        return tree;
    }

    public static final class Entry {
        /**
         * Set when the entry is created, not when it is printed or saved.
         */
        public final long time = System.currentTimeMillis();
        public final int level;
        public final String tag;
        public final String message;

        public Entry(int level, String tag, String message) {
            this.level = level;
            this.tag = tag;
            this.message = message;
        }

        /**
         * Maps the android.util.Log priorities to their one-letter codes, with "?" for any other
         * value.
         */
        public String displayLevel() {
            switch (level) {
                case Log.ASSERT:
                    return "A";
                case Log.DEBUG:
                    return "D";
                case Log.ERROR:
                    return "E";
                case Log.INFO:
                    return "I";
                case Log.VERBOSE:
                    return "V";
                case Log.WARN:
                    return "W";
                default:
                    return "?";
            }
        }

        /**
         * The tag is right-aligned to 22 characters, and longer tags are not cut. Each newline in
         * the message is followed by spaces, so continuation lines are indented in the saved file.
         */
        public String prettyPrint() {
            return String.format("%s %22s %s %s", timestampFormat.format(new Date(time)), tag,
                    displayLevel(), message.replaceAll("\\n", "\n                         "));
        }
    }


}
