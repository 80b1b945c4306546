/*
 * Coordinates at most one showing snackbar and one queued snackbar, so a new one waits until the
 * current one has animated out. Each view is wrapped in a record that holds it weakly, and all
 * record state is guarded by one lock. Timeouts are messages posted to a main-looper Handler with
 * the record as their object, so removing a record's messages cancels only that record's timeout.
 * The view drives the cycle: the manager calls show() or dismiss(event) on it, and the view must
 * report back through onShown, which starts the timeout, and onDismissed, which promotes the
 * queued record.
 */
package com.lordevia.ezarchetypelib.ui.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class CustomSnackbarManager {

    // Duration markers stored in a record
    private static final int LENGTH_INDEFINITE = -2;
    private static final int LENGTH_SHORT = -1;

    // Dismiss events passed to the view
    private static final int DISMISS_EVENT_TIMEOUT = 2;
    private static final int DISMISS_EVENT_CONSECUTIVE = 4;

    static interface SnackbarView {

        void dismiss(int event);

        void show();
    }

    public interface MinMaxDurationCallback {
        Integer getShortDuration();
        Integer getLongDuration();
    }

    /**
     * Fallback lengths in milliseconds, used whenever no callback has been set up.
     */
    private static final MinMaxDurationCallback defaultDurations = new MinMaxDurationCallback() {
        @Override
        public Integer getShortDuration() {
            return 1500;
        }

        @Override
        public Integer getLongDuration() {
            return 7000;
        }
    };

    private static class SnackbarRecord {
        /**
         * Weak, so a queued or showing record never keeps its view alive; once the view is
         * collected the record matches nothing.
         */
        final WeakReference<SnackbarView> view;
        int duration;

        SnackbarRecord(int duration, SnackbarView view) {
            this.view = new WeakReference<>(view);
            this.duration = duration;
        }

        boolean matches(SnackbarView view) {
            // A null view never matches, and neither does a record whose view has been collected.
            return view != null && this.view.get() == view;
        }
    }

    private static CustomSnackbarManager instance;

    private MinMaxDurationCallback durationCallback;

    /**
     * Guards currentRecord and nextRecord, which are read and changed from public calls and from
     * the handler's timeout.
     */
    private final Object lock;
    private final Handler handler;

    private SnackbarRecord currentRecord;
    private SnackbarRecord nextRecord;

    private CustomSnackbarManager() {
        lock = new Object();
        // Message code 0 is the only one handled; its obj is the record whose timeout elapsed.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 0:
                        handleTimeout((SnackbarRecord)message.obj);
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Returns false without touching the handler when the view is gone. It never clears
     * currentRecord or nextRecord; that happens only when the view later calls onDismissed.
     */
    private boolean dismissRecord(SnackbarRecord record, int event) {
        SnackbarView view = record.view.get();
        if (view != null) {
            // Drops any pending timeout first, so a timeout cannot dismiss the same view a second
            // time.
            handler.removeCallbacksAndMessages(record);
            view.dismiss(event);
            return true;
        }
        return false;
    }

    private int getLongDuration() {
        MinMaxDurationCallback callback = durationCallback != null ? durationCallback : defaultDurations;
        return callback.getLongDuration();
    }

    private int getShortDuration() {
        MinMaxDurationCallback callback = durationCallback != null ? durationCallback : defaultDurations;
        return callback.getShortDuration();
    }

    private boolean matchesCurrent(SnackbarView view) {
        return currentRecord != null && currentRecord.matches(view);
    }

    private boolean matchesNext(SnackbarView view) {
        return nextRecord != null && nextRecord.matches(view);
    }

    /**
     * With the default lengths, duration 3000 gives 3000 ms, -1 gives 1500 ms, and 0 gives 7000
     * ms.
     */
    private void scheduleTimeout(SnackbarRecord r) {
        if (r.duration == LENGTH_INDEFINITE) {
            // If we're set to indefinite, we don't want to set a timeout
            return;
        }

        int durationMs = getLongDuration();
        if (r.duration > 0) {
            durationMs = r.duration;
        } else if (r.duration == LENGTH_SHORT) {
            durationMs = getShortDuration();
        }
        // Removing before sending keeps at most one pending timeout per record.
        handler.removeCallbacksAndMessages(r);
        handler.sendMessageDelayed(Message.obtain(handler, 0, r), durationMs);
    }

    public static CustomSnackbarManager getInstance() {
        if (instance == null) {
            instance = new CustomSnackbarManager();
        }
        return instance;
    }

    /**
     * If the queued view has been collected, current becomes null and nothing is shown, because
     * the queue holds only one record.
     */
    private void showNext() {
        if (nextRecord != null) {
            currentRecord = nextRecord;
            nextRecord = null;

            final SnackbarView view = currentRecord.view.get();
            if (view != null) {
                // We have a view, lets try and show it
                view.show();
            } else {
                // Make sure we reset the reference
                currentRecord = null;
            }
        }
    }

    /**
     * Stops the countdown, for example while the user interacts; restoreTimeout starts it again
     * from the full duration.
     */
    public void cancelTimeout(SnackbarView view) {
        synchronized (lock) {
            if (matchesCurrent(view)) {
                handler.removeCallbacksAndMessages(currentRecord);
            }
        }
    }

    /**
     * A timeout for a record that is neither current nor next anymore is ignored.
     */
    void handleTimeout(SnackbarRecord record) {
        synchronized (lock) {
            if (currentRecord == record || nextRecord == record) {
                dismissRecord(record, DISMISS_EVENT_TIMEOUT);
            }
        }
    }

    public void dismiss(SnackbarView view, int event) {
        synchronized (lock) {
            if (matchesCurrent(view)) {
                dismissRecord(currentRecord, event);
            } else if (matchesNext(view)) {
                dismissRecord(nextRecord, event);
            }
        }
    }

    public boolean isCurrent(SnackbarView view) {
        synchronized (lock) {
            return matchesCurrent(view);
        }
    }

    public boolean isCurrentOrNext(SnackbarView view) {
        synchronized (lock) {
            return matchesCurrent(view) || matchesNext(view);
        }
    }

    /**
     * Only the current view's report clears the slot. A queued view that was dismissed stays in
     * nextRecord.
     */
    public void onDismissed(SnackbarView view) {
        synchronized (lock) {
            if (matchesCurrent(view)) {
                currentRecord = null;
                if (nextRecord != null) {
                    // Schedule next
                    showNext();
                }
            }
        }
    }

    /**
     * The countdown starts only after the view reports it is visible, so animation time is not
     * counted.
     */
    public void onShown(SnackbarView view) {
        synchronized (lock) {
            if (matchesCurrent(view)) {
                scheduleTimeout(currentRecord);
            }
        }
    }

    public void restoreTimeout(SnackbarView view) {
        synchronized (lock) {
            if (matchesCurrent(view)) {
                scheduleTimeout(currentRecord);
            }
        }
    }

    /**
     * Set without the lock; it takes effect on the next scheduleTimeout.
     */
    public void setupMinMaxDurationCallback(MinMaxDurationCallback callback) {
        durationCallback = callback;
    }

    /**
     * Showing the current view again only resets its countdown. Otherwise the view becomes the
     * single queued record, replacing any earlier queued one, and the current snackbar is asked to
     * leave.
     */
    public void show(int duration, SnackbarView view) {
        synchronized (lock) {
            if (matchesCurrent(view)) {
                // Means we're already current, so lets reschedule
                currentRecord.duration = duration;
                handler.removeCallbacksAndMessages(currentRecord);
                scheduleTimeout(currentRecord);
                return;
            } else if (matchesNext(view)) {
                nextRecord.duration = duration;
            } else {
                // Else, we need to create a new record and queue it
                nextRecord = new SnackbarRecord(duration, view);
            }

            // When the current view is alive, the queued record waits for onDismissed; when there
            // is no live current view, it is shown at once.
            if (currentRecord != null && dismissRecord(currentRecord, DISMISS_EVENT_CONSECUTIVE)) {
                // If we currently have a Snackbar, try and smoothly animate out
                return;
            } else {
                // Otherwise, lets create it now
                currentRecord = null;
                showNext();
            }
        }
    }
}
