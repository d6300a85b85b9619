/*
 * Forwards events from the offer-wall web page to an Android Handler. A JsCallback created on a
 * messenger turns each page event into a Message with a fixed what code and sends it to that
 * messenger's handler. The codes are 3 close, 4 data string in obj, 5 dismissed, 6 page ready, and
 * 7 reward with the amount in arg1 and the reward id in obj. When the handler is null, events are
 * dropped without error. The static maps and unitId are shared by all messengers in the process.
 */
package com.mintegral.msdk.offerwall.handler;

import android.os.Handler;
import android.os.Message;

import com.mintegral.msdk.base.utils.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OfferWallMessenger {
    public static Map<String, List<String>> campaignIdsByUnit = new HashMap();
    public static Map<String, List<String>> frameIdsByUnit = new HashMap();
    /**
     * A plain HashMap with no locking, so callers on several threads must coordinate access
     * themselves.
     */
    public static Map<String, JsCallback> jsListeners = new HashMap();
    public static String unitId = null;
    private Handler handler;
    private String logTag;

    public OfferWallMessenger(Handler handler) {
        this.handler = handler;
        this.logTag = OfferWallMessenger.class.getSimpleName();
    }

    public final class JsCallback {
        /**
         * The messenger this callback was created on (messenger.new JsCallback()).
         */
        OfferWallMessenger outer = OfferWallMessenger.this;

        public final void sendData(String data) {
            try {
                // Goes through postMessage so the string reaches the handler as what 4.
                this.outer.postMessage(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final void close() {
            try {
                if (this.outer.handler != null) {
                    // The constructor accepts a null handler, so every sender checks it first.
                    this.outer.handler.sendEmptyMessage(3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final void notifyPageReady() {
            try {
                if (this.outer.handler != null) {
                    this.outer.handler.sendEmptyMessage(6);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final void sendReward(String rewardId, int rewardAmount) {
            try {
                Log.debug(this.outer.logTag, "rewardName:" + rewardId + " rewardAmount:" + rewardAmount);
                // The receiving handler must read both arg1 (amount) and obj (reward id) for code
                // 7.
                Message msg = Message.obtain();
                msg.what = 7;
                msg.arg1 = rewardAmount;
                msg.obj = rewardId;
                if (this.outer.handler != null) {
                    this.outer.handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final void notifyDismissed() {
            try {
                if (this.outer.handler != null) {
                    this.outer.handler.sendEmptyMessage(5);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void postMessage(String message) {
        try {
            if (this.handler != null) {
                // The message is obtained only after the null check, so no pooled message is taken
                // when there is no handler.
                Message msg = Message.obtain();
                msg.obj = message;
                msg.what = 4;
                this.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
