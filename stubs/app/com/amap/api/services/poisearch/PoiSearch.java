// Stand-in for AMap's PoiSearch: AMap's search needs its servers (see README). A lookup by id answers
// from the stand-in data set (services.core.Places) on the main looper.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        /**
         * Its arguments are dropped in this stub, whereas AMap's Query keeps the keyword, category
         * and city for the search.
         */
        public Query(String query, String category, String city) {
        }

        public void requireSubPois(boolean require) {
        }

        public void setDistanceSort(boolean distanceSort) {
        }
    }

    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIIdAsyn(String id) {
        final PoiItem item = Places.byId(id);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiItemSearched(item, item != null ? AMapException.CODE_AMAP_SUCCESS : AMapException.CODE_AMAP_FAILURE);
                }
            }
        });
    }
}
