/*
 * Fetches the advert and user-status list from the server and spreads its parts to local state.
 * fetchAdverts sends a GetActivitiesListRequest. On success it sets the notify flag and
 * UserManager status fields, syncs adverts through AdvertDao, and stores version, config and
 * interval. It then passes everything to the AdvertCallback. reportEvent sends the device token
 * and ignores the reply. The notify flag lives in AppPreferences, while version, config and
 * interval live only in this singleton's memory.
 */
package com.telvalin.lease.notification;

import android.text.TextUtils;

import com.telvalin.lease.AppPreferences;
import com.telvalin.lease.api.GetActivitiesListRequest;
import com.telvalin.lease.api.RequestExecutor;
import com.telvalin.lease.api.UpdateDeviceTokenRequest;
import com.telvalin.lease.callback.Listener;
import com.telvalin.lease.callback.Observable;
import com.telvalin.lease.callback.Result;
import com.telvalin.lease.callback.ResultCode;
import com.telvalin.lease.model.Banner;
import com.telvalin.lease.model.CarSpec;
import com.telvalin.lease.model.DriverInfo;
import com.telvalin.lease.model.Draft;
import com.telvalin.lease.model.LeaseContract;
import com.telvalin.lease.model.Option;
import com.telvalin.lease.model.Store;
import com.telvalin.lease.user.UserManager;

import java.util.ArrayList;

public class AdvertManager
{
    private static volatile AdvertManager instance;

    /**
     * Starts at 0 and changes only when a fetched config has a positive sort.
     */
    private long intervalMillis;
    private int version;

    /**
     * Replaced on every successful fetch, even with null.
     */
    private Banner config;

    private AdvertDao advertDao;

    /**
     * Obtains the shared AdvertDao, which opens the database when first created.
     */
    private AdvertManager()
    {
        if (advertDao == null) {
            advertDao = AdvertDao.getInstance();
        }
    }

    public static AdvertManager getInstance()
    {
        if (instance == null) {
            synchronized (AdvertManager.class) {
                if (instance == null) {
                    instance = new AdvertManager();
                }
            }
        }

        return instance;
    }

    public void setVersion(int version)
    {
        this.version = version;
    }

    public void setIntervalMillis(long millis)
    {
        this.intervalMillis = millis;
    }

    public void setConfig(Banner config)
    {
        this.config = config;
    }

    public void fetchAdverts(final AdvertCallback callback)
    {
		// The phone number is sent only when a token is stored; otherwise an empty string goes
		// out.
		String mobilephone = TextUtils.isEmpty(AppPreferences.getInstance().getToken()) ? "" : AppPreferences.getInstance().getPhoneNumber();

        GetActivitiesListRequest request = new GetActivitiesListRequest(mobilephone, new Listener<LeaseContract>()
        {
            @Override
            public void onResult(Observable observable, LeaseContract data, Result result)
            {
                // Two checks: the transport result must be SUCCESS, then the data id must be "0".
                if (result.getCode() == ResultCode.SUCCESS) {
                    String code = data.getId();
                    if ("0".equals(code)) {
                        DriverInfo driver = data.getDriver();
                        CarSpec car = data.getCar();
                        if (car != null) {
                            // Year is read as customer status and doors as user state.
                            int customerStatus = car.getYear();
                            int userState = car.getDoors();

							// Example: customerStatus 3 with userState 2 enables notify, while 3
							// with userState 1 disables it.
							if (customerStatus == 0 || customerStatus == 1 || customerStatus == 2 || customerStatus == 4 || userState == 2) 
							{
								AdvertManager.this.setNotifyEnabled(true);
							} else{
								AdvertManager.this.setNotifyEnabled(false);
							}

                            UserManager.getInstance().setUserStatus(customerStatus);
                            // Seats becomes the auth level and car level becomes the user state,
                            // unlike the doors value used above.
                            UserManager.getInstance().setAuthLevel(car.getSeats());
                            UserManager.getInstance().setUserState(car.getLevel());
                        }

                        ArrayList<Option> adverts = data.getOptions();
                        // Null when the server sends no options; the callback then gets null for
                        // both lists.
                        final ArrayList<Option> notifyAdverts = advertDao.syncAdverts(adverts);

                        Store service = data.getStore();

                        // The version comes from the state field of the response.
                        int version = data.getState();
                        setVersion(version);

                        Banner config = data.getBanner();
                        setConfig(config);
						
						if (config != null) 
						{
							int sort = config.getSort();
							if (sort > 0) {
								// Example: sort 30 gives 30000 ms; the 1000L literal keeps the
								// product in long arithmetic.
								AdvertManager.this.setIntervalMillis(sort * 1000L);
							}
						}
						
                        // adverts is the full list, with known counts already replaced by stored
                        // values.
                        callback.onSuccess(driver, car, adverts, notifyAdverts, service);
                    } else {
                        // On this path the failure code is the server's id string.
                        callback.onFailure(code);
                    }
                } else {
                    // On this path the failure code is the numeric result code as text.
                    callback.onFailure("" + result.getCode());
                }
            }
        });
        RequestExecutor.execute(request);
    }

    public void reportEvent(String token)
    {
        // Includes the phone number only when UserManager reports a login, a different test from
        // the token check in fetchAdverts.
        String mobilephone = UserManager.getInstance().isLoggedIn() ? AppPreferences.getInstance().getPhoneNumber() : "";
        UpdateDeviceTokenRequest request = new UpdateDeviceTokenRequest(token, mobilephone, new Listener<Draft>()
        {
            @Override
            public void onResult(Observable observable, Draft data, Result result)
            {
            }
        });
        RequestExecutor.execute(request);
    }

    /**
     * Stored as the face-check hint preference, so the value survives restarts and is shared with
     * anything else that reads it.
     */
    public void setNotifyEnabled(boolean enabled)
    {
        AppPreferences.getInstance().setShowFaceCheckHint(enabled);
    }

    public boolean isNotifyEnabled()
    {
        return AppPreferences.getInstance().isShowFaceCheckHint();
    }

    public int getVersion()
    {
        return version;
    }

    public Banner getConfig()
    {
        return config;
    }

    public long getIntervalMillis()
    {
        return intervalMillis;
    }
}
