/*
 * Stand-in for the Baidu Location SDK's LocationClient: a device stand-in. start() and requestLocation() deliver one
 * BDLocation to the registered listeners on the main thread. The position comes from the system property
 * `location` = "lat,lng,city" (e.g. -Dlocation=39.9087,116.3975,北京市): a network location (TypeNetWorkLocation)
 * whose address is the city. With no property the device cannot locate: the SDK's failed location
 * (TypeCriteriaException, coordinates 4.9E-324, no address, no city).
 * requestLocation() answers as the SDK does: 0 sent, 1 client not started, 2 no listener, 6 less than 1 s
 * since the last request.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private long lastRequestTime = -1;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** 启动定位：未启动时定位一次 */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        deliver();
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** 请求一次定位 */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        if (listeners.isEmpty()) {
            return 2;
        }
        long now = SystemClock.elapsedRealtime();
        if (lastRequestTime >= 0 && now - lastRequestTime < 1000) {
            return 6;
        }
        lastRequestTime = now;
        deliver();
        return 0;
    }

    private void deliver() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = locate();
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    /** 从系统属性 location=lat,lng,city 取位置；未设置即定位失败 */
    private BDLocation locate() {
        BDLocation location = new BDLocation();
        String setting = System.getProperty("location");
        if (setting == null || setting.trim().length() == 0) {
            return location;
        }
        String[] parts = setting.split(",", 3);
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        location.setLocType(BDLocation.TypeNetWorkLocation);
        if (option.isNeedAddress && parts.length > 2) {
            location.setCity(parts[2].trim());
            location.setAddrStr(parts[2].trim());
        }
        return location;
    }
}
