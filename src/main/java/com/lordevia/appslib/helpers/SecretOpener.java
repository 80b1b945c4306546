/*
 * Detects a run of seven quick taps and then calls a listener. Each click() shows a count toast
 * from the fifth tap on, bumps a static counter shared by every instance, and posts a delayed
 * message carrying the count at that tap. If that message arrives two seconds later and no tap
 * came in between, the counter and pending messages are reset.
 */
package com.lordevia.appslib.helpers;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import timber.log.Timber;

public class SecretOpener {

    private static int clickCount;
    /**
     * Runs two seconds after a tap. A counter not above the count stored then means no newer tap
     * arrived, so the run is dropped. Example: taps reach 3, then a pause; the message holding 3
     * finds clickCount 3 and resets it to 0.
     */
    private final static Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle extra = msg.getData();
            if (extra != null) {
                int countAtClick = extra.getInt("Count", 0);
                if (clickCount <= countAtClick) {
                    Timber.d("time out");
                    clearQueue();

                } else {
                    Timber.d("ok");
                }
            }
        }
    };

    private final SecretOpener.Secretable listener;
    private final Context context;
    private Toast toast;

    public interface Secretable {
        void onSecretOpened();
    }

    public SecretOpener(Context context, SecretOpener.Secretable listener) {
        this.listener = listener;
        this.context = context;
    }

    private static void clearQueue() {
        Timber.d("Clearing queue");
        messageHandler.removeCallbacksAndMessages(null);
        clickCount = 0;
    }

    /**
     * @return true if the click was not the last in the sequence and a delay message has to be sent.
     * Otherwise invoke callback and return false
     */
    private boolean advanceClickCount() {
        clickCount++;
        if (clickCount >= 7 && listener != null) {
            clearQueue();
            listener.onSecretOpened();
            return false;
        } else {
            return true;
        }
    }

    private void showCountToast() {
        //From the fifth click on, show the click number in a toast
        if (clickCount > 3) {
            if (toast != null) toast.cancel();
            // The toast is built before the counter moves, so it shows the number of this tap. On
            // the fifth tap clickCount is still 4 and the toast reads 5.
            toast = Toast.makeText(context, String.valueOf(clickCount + 1), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public void click() {
        showCountToast();

        if (advanceClickCount()) {
            Timber.d("Adding msg");
            Message msg = messageHandler.obtainMessage();
            Bundle extra = new Bundle();
            extra.putInt("Count", clickCount);
            msg.setData(extra);
            messageHandler.sendMessageDelayed(msg, 2000);
        }
    }
}
