// Stand-in for AMap's Inputtips (keyword suggestions): AMap's search needs its servers (see README).
// It answers from the stand-in data set (services.core.Places) on the main looper.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    /**
     * The search runs at once on the calling thread, and only the delivery is posted to the main
     * looper, while AMap queries its servers in the background.
     */
    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        for (PoiItem p : Places.search(query.getKeyword(), query.getCity())) {
            tips.add(new Tip(p.getPoiId(), p.getTitle(), p.getSnippet(), p.getCityName() + p.getAdName(), p.getLatLonPoint()));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
