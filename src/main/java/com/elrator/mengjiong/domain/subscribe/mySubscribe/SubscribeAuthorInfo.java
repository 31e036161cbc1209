/*
 * Response holder for the subscribed authors, with a status code, a count and a list of author
 * entries that starts empty rather than null.
 */
package com.elrator.mengjiong.domain.subscribe.mySubscribe;

import java.util.ArrayList;
import java.util.List;

public class SubscribeAuthorInfo {

    public int response_code;
    public List<SubscribeAuthorData> data =new ArrayList<>();
    public int count;
    public class SubscribeAuthorData{

        public String aboutme;
        public String nickname;
        public String uid;
        public String face;
        public String username;
    }

}
