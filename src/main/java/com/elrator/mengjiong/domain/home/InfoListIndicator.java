/*
 * Holds a msg string and a list of entries. Each entry has content, id, img, an integer issys
 * flag, name, parent_id, path and sort. The outer class and the entry class are Serializable
 * together, so a whole instance can be written out.
 */
package com.elrator.mengjiong.domain.home;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 返回信息的类
 */

public class InfoListIndicator implements Serializable{

    public String msg;
    public List<InfoListIndicatorData> data = new ArrayList<>();

    public class InfoListIndicatorData implements Serializable{
        public String content;
        public long id;
        public String img;
        public int issys;
        public String name;
        public long parent_id;
        public String path;
        public int sort;
    }
}
