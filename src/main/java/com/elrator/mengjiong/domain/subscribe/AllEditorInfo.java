/*
 * Holds a response code, a count, an integer msg and a list of editor entries. Each entry has
 * aboutme, face, uid, id, real_name, username and nickname, all as strings.
 */
package com.elrator.mengjiong.domain.subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有的编辑的信息
 */

public class AllEditorInfo {

    public int response_code;
    public int count;
    public int msg;
    public List<AllEditorData> data = new ArrayList<>();
    public class AllEditorData{

        public String aboutme;
        public String face;
        public String uid;
        public String id;
        public String real_name;
        public String username;
        public String nickname;
    }
}
