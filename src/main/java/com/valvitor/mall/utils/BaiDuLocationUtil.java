package com.valvitor.mall.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.valvitor.mall.global.SPMobileApplication;

/**
 * Locates the device through the platform's location service. Locating starts when the listener
 * is set, with LocationNotificationUtil's notice, and goes on, one fix a minute at most, until
 * onDestory. With no usable provider, no permission, or the provider turned off, the listener
 * hears onBadDuLocationFail.
 */
public class BaiDuLocationUtil implements LocationListener {

    private LocationManager locationManager;
    private OnBaiDuLocationListener onBaiDuLocationListener;

    public interface OnBaiDuLocationListener {
        void onBaiDuLocation(double longitude, double latitude, String locationKey, String country, String province,
                             String townShip, String city, String district, String street);

        void onBadDuLocationFail();
    }

    public void setOnBaiDuLocationListener(OnBaiDuLocationListener onBaiDuLocationListener) {
        this.onBaiDuLocationListener = onBaiDuLocationListener;
        locationManager = (LocationManager) SPMobileApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        String provider = locationManager.getBestProvider(new Criteria(), true);
        try {
            if (provider != null) {
                locationManager.requestLocationUpdates(provider, 60 * 1000, 0, this, Looper.getMainLooper());
                new LocationNotificationUtil().sendNotification();
                return;
            }
        } catch (SecurityException e) {
            // the location permission is not granted
        }
        onBaiDuLocationListener.onBadDuLocationFail();
    }

    /** The platform gives no place names, so the key and the address parts are null. */
    @Override
    public void onLocationChanged(Location location) {
        onBaiDuLocationListener.onBaiDuLocation(location.getLongitude(), location.getLatitude(), null,
                null, null, null, null, null, null);
    }

    @Override
    public void onProviderDisabled(String provider) {
        onBaiDuLocationListener.onBadDuLocationFail();
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public void onDestory() {
        locationManager.removeUpdates(this);
    }
}
