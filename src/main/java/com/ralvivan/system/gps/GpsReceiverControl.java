/*
 * Gives the process one shared entry point to the GPS provider of an Android LocationManager.
 * initialize must run once before getInstance succeeds. The instance then sends raw byte commands
 * to the provider and keeps at most one MsgFilter registered. Each filter's carer passes the
 * LocationManager's inbound and outbound callbacks on to the subclass. The carer is added on
 * setFilter and removed on clearFilter.
 */
package com.ralvivan.system.gps;

import android.location.GpsReceiverMsgCarer;
import android.location.LocationManager;
import android.os.Bundle;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Gps接收控制类
 */
public class GpsReceiverControl {
    private final LocationManager locationManager;

    private static GpsReceiverControl instance = null;
    /**
     * Static, and locked on its own monitor inside the synchronized methods, so each get-check-set
     * sequence runs without interleaving; null means no filter is registered.
     */
    private static final AtomicReference<MsgFilter> filterRef = new AtomicReference<MsgFilter>();

    /**
     * 初始化控制类
     *
     * @param lm LocationManager,可通过Context.getSystemService(Context.LOCATION_SERVICE)获得
     */
    synchronized public static void initialize(LocationManager lm) {
        if (lm == null) {
            throw new IllegalArgumentException();
        }

        // A second call fails instead of replacing the instance, so the LocationManager captured
        // first stays in use.
        if (instance != null) {
            throw new IllegalStateException("has been initialized");
        }

        instance = new GpsReceiverControl(lm);
    }

    synchronized public static Boolean isInitialized() {
        return instance == null ? false : true;
    }

    synchronized public static GpsReceiverControl getInstance() throws IllegalStateException {

        if (instance == null) {
            throw new IllegalStateException("not initialized");
        }
        return instance;
    }

    private GpsReceiverControl(LocationManager lm) {
        if (lm == null) {
            throw new IllegalArgumentException();
        }
        this.locationManager = lm;
    }

    /* 发送GPS指令 */
    synchronized public void sendRawData(byte[] rawdata) throws IOException {
        Bundle cmdBundle = new Bundle();
        cmdBundle.putByteArray("rawdata", rawdata);
        // The bytes travel in the bundle under the "rawdata" key, with "_rawdata_" as the command
        // name.
        locationManager.sendExtraCommand(LocationManager.GPS_PROVIDER,"_rawdata_", cmdBundle);
    }

    /* 获取过滤器 */
    synchronized public MsgFilter getFilter() {
        synchronized (filterRef) {
            return filterRef.get();
        }
    }

    /* 设置过滤器 */
    synchronized public Boolean setFilter(MsgFilter filter) {
        if (filter == null) {
            throw new IllegalArgumentException();
        }

        synchronized (filterRef) {
            // Only one filter can be registered at a time; clearFilter must run before another can
            // be set.
            if (filterRef.get() != null) {
                throw new IllegalStateException(" a filter already had been set,multi-filter is not supported");
            }

            // The filter is recorded only if the LocationManager accepts its carer, so a false
            // return leaves the state unchanged and the call can be repeated.
            if (locationManager.addGpsReceiverMsgCarer(filter.getCarer())) {
                filterRef.set(filter);
                return true;
            } else {
                return false;
            }
        }
    }

    /* 清除过滤器 */
    synchronized public void clearFilter() {
        synchronized (filterRef) {
            if (filterRef.get() == null) {
                throw new IllegalStateException(" a filter already had been set,multi-filter is not supported");
            }

            // Removes the same carer object that setFilter added, because each filter holds one
            // carer for its whole lifetime.
            locationManager.removeGpsReceiverMsgCarer(filterRef.get().getCarer());
            filterRef.set(null);
        }
    }

    /**
     * 数据过滤
     **/
    public static abstract class MsgFilter {
        /**
         * Created once per filter and never replaced, so the object given to
         * addGpsReceiverMsgCarer is the one later given to removeGpsReceiverMsgCarer; each
         * callback returns the subclass's result unchanged.
         */
        private final GpsReceiverMsgCarer carer = new GpsReceiverMsgCarer() {
            @Override
            public byte[] processInbound(byte[] inboundMsg) {
                return MsgFilter.this.processInbound(inboundMsg);
            }

            @Override
            public byte[] processOutbound(byte[] outboundMsg) {
                return MsgFilter.this.processOutbound(outboundMsg);
            }
        };

        private GpsReceiverMsgCarer getCarer() {
            return this.carer;
        }

        /**
         * 入站数据过滤器
         */
        public abstract byte[] processInbound(byte[] inboundMsg);

        /**
         * 出站数据过滤器
         */
        public abstract byte[] processOutbound(byte[] outboundMsg);
    }
}
