/*
 * Holds the response code, the message and one user record. The record carries profile fields,
 * contact fields, login times and integer point and money fields. The record is created up front,
 * so reading it on a new instance does not fail. It has the same fields as RegisterSuccessInfo's
 * record plus face.
 */
package com.elrator.mengjiong.domain.mine.login;

/**
 *  APP登录成功之后的回调参数信息
 */

public class LoginSuccessInfo {

    public int response_code;
    public String info;
    public LoginSuccessData data = new LoginSuccessData();

    public class LoginSuccessData{

        public String address_id;
        public String aboutme;
        public String birthday;
        public int is_vip;
        public String face;
        public String email;
        public String id;
        public String id_card;
        public int is_real;
        public String last_ip;
        public String last_login;
        public String nickname;
        public String password;
        public String phone;
        public int pay_point;
        public String qq;
        public int rank_point;
        public String real_name;
        public String reg_time;
        public int sex;
        public int user_role;
        public String username;
        public String weixin;
        public int user_rank;
        /**
         * The money and point fields are plain ints, so they hold only whole numbers.
         */
        public int user_money;
        public int frozen_money;
        public int state;
        public int visit_count;
    }

}
