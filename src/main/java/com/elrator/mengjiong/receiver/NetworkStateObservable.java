/*
 * Keeps the app-wide last known network type and an authentication flag in one lazily created
 * shared instance, and pushes network-type changes to registered java.util.Observer objects.
 * setNetworkType records the type and notifies; setNetworkTypeNoNotify only records it. Setting
 * the authentication flag never notifies, so observers see it only on the next network-type
 * notification.
 */
package com.elrator.mengjiong.receiver;

import java.util.Observable;
import java.util.Observer;

/**
 * 文件描述:网络状态被观察者
 */
public class NetworkStateObservable extends Observable {
    /**
     * Sentinel held until the first real type is stored, so the first actual reading compares as a
     * change.
     */
    public static final int INITIAL_NETWORK_TYPE = -2;
    private int mNetworkType = INITIAL_NETWORK_TYPE;
    private boolean isAuthenticated = false;
    private static NetworkStateObservable instance = null;

    public static NetworkStateObservable getInstance() {
        if (instance == null) {
            instance = new NetworkStateObservable();
        }
        return instance;
    }

    public int getNetworkType() {
        return mNetworkType;
    }

    /**
     * 用当前connected的网络类型值更新INITIAL_NETWORK_TYPE
     * <p>比如从INITIAL_NETWORK_TYPE到NetworkType.NETWORK_TYPE_WIFI</p>
     */
    public void setNetworkType(int networkType) {
        this.mNetworkType = networkType;
        // setChanged is required because java.util.Observable.notifyObservers does nothing unless
        // the object is marked changed.
        setChanged();
        notifyObservers(networkType);
    }

    /**
     * 独自添加observer
     * <p>只保留唯一的observer</p>
     */
    public void addObserverExclusively(Observer observer) {
        //大体的做法：删除所有的，在添加一个
        super.deleteObservers();
        // Because every earlier observer is removed first, only the most recently added observer
        // receives notifications.
        super.addObserver(observer);
    }

    /**
     * 更新网络类型而不notify通知
     */
    public void setNetworkTypeNoNotify(int type) {
        this.mNetworkType = type;
    }

    public boolean isAuthenticated() {
        return isAuthenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        isAuthenticated = authenticated;
    }

}
