/*
 * Carries an EventBus message text and an optional tag. The one-argument constructor leaves the
 * tag null, so receivers that filter by tag must handle null.
 */
package com.elrator.mengjiong.domain.eventbus;

/**
 * EventBus通用消息
 */
public class CommonMsg {
    private String mMsg;
    private Object mTag;//请求所属界面的标识（资讯id、作者或关键字），同类界面打开多个时用于区分

    public CommonMsg(String msg) {
        mMsg = msg;
    }

    public CommonMsg(String msg, Object tag) {
        mMsg = msg;
        mTag = tag;
    }

    public String getMsg() {
        return mMsg;
    }

    public Object getTag() {
        return mTag;
    }
}
