/*
 * Gives raw access to the GPS chip through a system LocationManager that must be passed once to
 * initialize before getInstance works. sendRawData pushes bytes to the chip as an extra command.
 * One GpsFilter at a time can be registered to see and rewrite traffic in both directions. The
 * filter slot is static and locked on its own reference, so every setFilter must be matched by
 * removeFilter before another filter is accepted.
 */
package com.ralvivan;

import android.location.GpsReceiverMsgCarer;
import android.location.LocationManager;
import android.os.Bundle;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * GPS操作器，利用本操作器可以与Gps芯片直接通信
 * <p>
 * 定义了获取GPS相关属性的各种接口
 * </p>
 */
public class GpsManager {

    private final LocationManager locationManager;
    private static GpsManager instance;
    /**
     * Static, so the single filter slot is shared process-wide rather than per instance.
     */
    private static final AtomicReference<GpsFilter> filterRef = new AtomicReference<GpsFilter>();

    /**
     * GPS操作器必须初始化一次
     *
     * @param systemLocationManager
     */
    public synchronized static void initialize(LocationManager systemLocationManager) {
        if (systemLocationManager == null)
            throw new IllegalArgumentException();
        // There is no reset, so a second initialize always throws even with the same manager.
        if (instance != null)
            throw new IllegalStateException("has been initialized");
        instance = new GpsManager(systemLocationManager);
    }

    /**
     * 询问是否初始化过
     */
    public synchronized static Boolean isInitialized() {
        if (instance != null)
            return true;
        else
            return false;
    }

    /**
     * 须初始化过之后
     *
     * @see GpsManager#initialize
     */
    public synchronized static GpsManager getInstance() throws IllegalStateException {
        if (instance == null)
            throw new IllegalStateException("not initialized");
        return instance;
    }

    private GpsManager(LocationManager systemLocationManager) {
        if (systemLocationManager == null)
            throw new IllegalArgumentException();
        this.locationManager = systemLocationManager;
    }

    /**
     * 发送原始数据至Gps Chip
     * Note,⚠️ 谨慎使用防止GPS停止工作
     *
     * @throws IOException
     */
    public synchronized void sendRawData(byte[] rawData) throws IOException {
        Bundle bundleCarer = new Bundle();
        bundleCarer.putByteArray("rawdata", rawData);
        // The bytes go under the "rawdata" key as the "_rawdata_" extra command of the GPS
        // provider; the boolean that sendExtraCommand returns is ignored.
        locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "_rawdata_",
                bundleCarer);
    }

    /**
     * 获取GPS信息过滤器，可以影响ST与GPS芯片直接的通信，可以看到原始数据
     */
    public synchronized GpsFilter getFilter() {
        synchronized (filterRef) {
            return filterRef.get();
        }
    }

    /**
     * 设置GPS信息过滤器，可以影响ST与GPS芯片直接的通信，可以看到原始数据
     * 同时只能设置一个，在设置之前必须先清除
     *
     * @param filter
     */
    public synchronized Boolean setFilter(GpsFilter filter) {
        if (filter == null)
            throw new IllegalArgumentException();
        synchronized (filterRef) {
            // With a filter already set, the call throws. If the platform refuses the carer, false
            // is returned and the slot stays empty.
            if (filterRef.get() != null)
                throw new IllegalStateException(" a filter already had been set,multi-filter is not supported");
            if (locationManager.addGpsReceiverMsgCarer(filter.getCarer()) == true) {
                filterRef.set(filter);
                return true;
            } else
                return false;
        }

    }

    /**
     * 移除GPS信息过滤器
     */
    public synchronized void removeFilter() {
        synchronized (filterRef) {
            if (filterRef.get() == null)
                throw new IllegalStateException(" a filter already had been set,multi-filter is not supported");
            // Unregisters the same carer object that setFilter registered, because each filter
            // owns exactly one carer.
            locationManager.removeGpsReceiverMsgCarer(filterRef.get().getCarer());
            filterRef.set(null);
        }
    }

    /**
     * GPS信息过滤器，可以影响ST与GPS芯片直接的通信，可以看到原始数据。
     * 向GPS芯片方向发送称为Sent,来自芯片方向称为Received
     *
     */
    public static abstract class GpsFilter {

        /**
         * Adapts the two platform callbacks to the abstract methods: a handles data bound for the
         * chip, b handles data coming from it, and each returns whatever the subclass returns.
         */
        private final GpsReceiverMsgCarer carer = new GpsReceiverMsgCarer() {

            public byte[] a(byte[] beSent2Gps) {
                return filterSent(beSent2Gps);
            }

            public byte[] b(byte[] beReceivedFromGps) {
                return filterReceived(beReceivedFromGps);
            }
        };

        /**
         * Private, so only the manager can register or remove the carer.
         */
        private GpsReceiverMsgCarer getCarer() {
            return carer;
        }

        /**
         * 过滤发往GPS芯片的数据
         *
         * @param beSent2GpsChip
         */
        public abstract byte[] filterSent(byte[] beSent2GpsChip);

        /**
         * 过滤来自GPS芯片的数据
         *
         * @param receivedFromGpsChip
         */
        public abstract byte[] filterReceived(byte[] receivedFromGpsChip);
    }
}
