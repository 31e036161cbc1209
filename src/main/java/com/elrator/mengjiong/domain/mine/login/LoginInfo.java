/*
 * Holds an integer msg and a login data record with auth, cookietime, face, isvirtual, sid, token,
 * uid and username. The data record stays null until it is assigned.
 */
package com.elrator.mengjiong.domain.mine.login;

/**
 * 定义一个登录返回信息的存储格式
 */

public class LoginInfo {

    public int msg;
    public LoginDataInfo data;

    public class LoginDataInfo{

        public String auth;
        public long cookietime;
        public String face;
        public int isvirtual;
        public String sid;
        public String token;
        public String uid;
        public String username;
    }
}
