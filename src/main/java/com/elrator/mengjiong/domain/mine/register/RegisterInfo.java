/*
 * Holds an integer msg and a pre-created data record. The record uses the same field names as
 * LoginInfo's record, but cookietime and isvirtual are Strings here, not a long and an int.
 */
package com.elrator.mengjiong.domain.mine.register;

/**
 * 定义了一个注册的信息
 */

public class RegisterInfo {

    public int msg;
    public RegisterData data = new RegisterData();

    public class RegisterData{

        public String auth;
        public String cookietime;
        public String face;
        public String isvirtual;
        public String sid;
        public String token;
        public String uid;
        public String username;
    }
}
