/*
 * Streams the device's logcat output on a background thread and passes each useful line to a
 * listener. The thread first clears the logcat buffer, so only lines written after start are
 * delivered. stop interrupts the thread, destroys the logcat process so a blocking read returns,
 * and then waits for the thread to end. start can be called again after stop or after the thread
 * exits by itself.
 */
package com.lordevia.ezbugreportlib.bugreport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import timber.log.Timber;

class LogcatReader {
    /**
     * Replaced by start only when absent or no longer alive, so at most one reader thread runs per
     * instance.
     */
    private LogcatThread thread;
    private LogLineListener listener;

    LogcatReader(String applicationId, LogLineListener logLineListener) {
        this.listener = logLineListener;
    }

    public void start() {
        if (thread == null || !thread.isAlive()) {
            thread = new LogcatThread();
            thread.start();
        }
    }

    /**
     * Blocks the caller until the thread has finished.
     */
    public void stop() {
        if (thread != null) {
            thread.stopThread();
            try {
                thread.join();
            } catch (InterruptedException e) {
                // We don't care
            }
            thread = null;
        }
    }

    private class LogcatThread extends Thread {
        private BufferedReader reader;
        private Process process;

        /**
         * Runs "logcat -c" and waits for it. A failure is logged and reading still goes ahead.
         */
        private void clearLogcatBuffer() {
            Process process = null;
            try {
                process = Runtime.getRuntime().exec(new String[]{"logcat", "-c"});
                process.waitFor();
            } catch (InterruptedException | IOException e) {
                Timber.e("Clearing logcat buffer failed - " + e + "   " + e.getMessage());
                if (e instanceof InterruptedException) {
                    // Keeps stop()'s interrupt, so run() ends instead of reading.
                    Thread.currentThread().interrupt();
                }
            } finally {
                if (process != null) {
                    process.destroy();
                }
            }
        }

        private void destroyProcess() {
            // Locked on the thread object because stopThread calls this from another thread while
            // run may be starting the process.
            synchronized (this) {
                if (process != null) {
                    process.destroy();
                    process = null;
                }
            }
        }

        private void closeReader() {
            try {
                if (reader != null) {
                    reader.close();
                    reader = null;
                }
            } catch (IOException e) {
                // We don't care, we're shutting down anyway
            }
        }

        /**
         * When exec fails, process stays null, openReader creates no reader and the read loop is
         * skipped.
         */
        private void startProcess() {
            synchronized (this) {
                if (process == null) {
                    try {
                        // The threadtime format puts date, time, process id, thread id, level and
                        // tag before each message.
                        process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "threadtime"});
                    } catch (IOException e) {
                        Timber.e("Can not execute logcat - " + e.getMessage());
                    }
                }
            }
        }

        private void openReader() {
            synchronized (this) {
                if (process != null && reader == null) {
                    reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                }
            }
        }

        /**
         * An interrupt alone does not unblock readLine; destroying the process ends its output
         * stream, so the read returns.
         */
        public void stopThread() {
            interrupt();
            destroyProcess();
        }

        @Override
        public void run() {
            try {
                clearLogcatBuffer();

                // Start reading logcat
                startProcess();
                openReader();

                // Without a reader (logcat could not be started) there is nothing to read.
                while (reader != null && !Thread.currentThread().isInterrupted()) {
                    String line;

                    try {
                        line = reader.readLine();
                    } catch (IOException e) {
                        Timber.e("Failed reading logcat message; allow thread to exit - " + e.getMessage());
                        return;
                    }

                    // End of stream: logcat has exited.
                    if (line == null) {
                        return;
                    }

                    // Drops empty lines and the section headers logcat prints when each of its
                    // buffers begins.
                    if (line != null && line.length() > 0 && !line.startsWith("--------- beginning of ")) {
                        listener.onLine(line);
                    }
                }
            } finally {
                // Runs on every exit path, including read errors and end of stream, so the process
                // and stream are released.
                destroyProcess();
                closeReader();
            }
        }
    }

    static interface LogLineListener {
        void onLine(String line);
    }
}
