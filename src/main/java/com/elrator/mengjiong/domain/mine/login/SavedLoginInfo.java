/*
 * Records an account by face, uid and username.
 */
package com.elrator.mengjiong.domain.mine.login;

/**
 * 定义一个保存的用户登录的过的账号的信息
 */

public class SavedLoginInfo {

    public String face;
    public String uid;
    public String username;

    public SavedLoginInfo(String face, String uid, String username) {
        this.face = face;
        this.uid = uid;
        this.username = username;
    }

    /**
     * The id parameter fills uid, and face is left null, so code reading this object must handle a
     * missing face.
     */
    public SavedLoginInfo(String id, String username) {
        this.uid = id;
        this.username = username;
    }
}
