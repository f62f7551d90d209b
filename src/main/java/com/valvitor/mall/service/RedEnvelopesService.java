/*
 * Runs a self-repeating poll on a Handler: onCreate posts it at once, each run sends the envelope
 * request and the horse-log request and schedules the next run 30 s later, and onDestroy removes
 * the pending run. Results leave only as local broadcasts: "start_red_envelopes" carries the
 * envelope list, and "start_horseRaceLamp" carries nothing. Failures are ignored, and the next
 * poll simply tries again. The service cannot be bound, since onBind returns null.
 */
package com.valvitor.mall.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.entity.EnvelopeModel;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.http.base.SPFailuredListener;
import com.valvitor.mall.http.base.SPMobileHttptRequest;
import com.valvitor.mall.http.base.SPSuccessListener;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * While it runs, asks the server every 30 s for the red envelopes and the running-light log, and
 * tells SPMainActivity through local broadcasts.
 */
public class RedEnvelopesService extends Service {
    private static final long PERIOD = 30 * 1000;
    /**
     * Created with the service, so poll runs on the looper of the thread that constructs the
     * service.
     */
    private final Handler handler = new Handler();
    /**
     * Null until the first non-empty log answer, so that first answer always broadcasts; the value
     * lasts only as long as this service instance.
     */
    private String lastHorseLog;//上次通知的跑马灯记录

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            readEnvelopeList();
            readUserHorseLog();
            handler.postDelayed(this, PERIOD);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        handler.post(poll);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(poll);
        super.onDestroy();
    }

    private void readEnvelopeList() {
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Envelope", "envelope_list"), new RequestParams(), new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {
                if (data == null) {
                    return;
                }
                EnvelopeModel envelopeModel = new Gson().fromJson(data.toString(), EnvelopeModel.class);
                if (envelopeModel.getList() != null) {
                    Intent intent = new Intent("start_red_envelopes");
                    // Copied into an ArrayList so that the extra goes in as one Serializable
                    // value, under the same key the envelope popup uses. An empty list is still
                    // sent; only a null list is skipped.
                    intent.putExtra("EnvelopeModelChildList", new ArrayList<>(envelopeModel.getList()));
                    LocalBroadcastManager.getInstance(RedEnvelopesService.this).sendBroadcast(intent);
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorNo) {
            }
        });
    }

    /** Announces the running light only when the newest log entry is new. */
    private void readUserHorseLog() {
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "user", "user_horse_log"), new RequestParams(), new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {
                // Example: answers starting "a", then "a", then "b" broadcast on the first and
                // third polls only.
                if (data instanceof JSONArray && ((JSONArray) data).length() > 0
                        && !((JSONArray) data).optString(0).equals(lastHorseLog)) {
                    lastHorseLog = ((JSONArray) data).optString(0);
                    LocalBroadcastManager.getInstance(RedEnvelopesService.this).sendBroadcast(new Intent("start_horseRaceLamp"));
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorNo) {
            }
        });
    }
}
