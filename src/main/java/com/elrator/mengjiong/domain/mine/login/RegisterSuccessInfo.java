/*
 * Holds the response code, the message and a pre-created user record with profile, contact, login,
 * point and money fields. The field names match LoginSuccessInfo's record, except that this one
 * has no face field.
 */
package com.elrator.mengjiong.domain.mine.login;

/**
 * 注册成功的信息
 */

public class RegisterSuccessInfo {

    public int response_code;
    public String info;
    public RegisterSuccessData data = new RegisterSuccessData();

    /**
     * Lists the same fields in a different order from the login record; nothing here depends on
     * that order.
     */
    public class RegisterSuccessData{

        public String address_id;
        public String aboutme;
        public String birthday;
        public String email;
        public int frozen_money;
        public String id;
        public String id_card;
        public int is_real;
        public int is_vip;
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
        public int state;
        public int user_money;
        public int user_rank;
        public int user_role;
        public String username;
        public String weixin;
        public int visit_count;
    }
}
