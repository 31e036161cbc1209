/*
 * Turns the untyped java.util.Observer callback into a typed one by reading the type and the
 * authentication flag back from the observable.
 */
package com.elrator.mengjiong.receiver;

import java.util.Observable;
import java.util.Observer;

/**
 * 文件描述:网络状态观察者
 */
public abstract class NetworkStateObserver implements Observer {
    @Override
    public void update(Observable o, Object arg) {
        // The notify argument is ignored and the values are re-read, so o must be a
        // NetworkStateObservable or the cast throws ClassCastException.
        NetworkStateObservable observable = (NetworkStateObservable) o;
        update(observable.getNetworkType(), observable.isAuthenticated());
    }

    /**
     * @param currentConnectedNetwork 网络状态
     * @see NetworkTypeUtil#getNetworkType(Context)
     */
    abstract public void update(int currentConnectedNetwork, boolean isAuthenticated);
}
