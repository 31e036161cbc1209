package com.elrator.mengjiong.domain.eventbus;

/**
 * EventBus通用消息
 */
public class CommonMsg {
    private String mMsg;

    public CommonMsg(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
