/*
 * Holds a response code, a message, and a data object with one face string; data starts null.
 */
package com.elrator.mengjiong.domain.mine.login;

/**
 * 修改个人头像的返回信息参数
 */

public class ChangeIconInfo {

    public String info;
    public int response_code;
    public ChangeIconData data;

    public class ChangeIconData {
        public String face;
    }
}
