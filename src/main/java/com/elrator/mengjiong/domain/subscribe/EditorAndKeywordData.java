/*
 * Gives one Serializable shape for either an editor or a keyword, which isEditor tells apart.
 * Callers read nickname and username for editors and keyWordId for keywords. The no-argument
 * constructor leaves every field null and isEditor false.
 */
package com.elrator.mengjiong.domain.subscribe;

import java.io.Serializable;

/**
 * 定义一个可以在编辑和关键字中间传递的类
 */

public class EditorAndKeywordData implements Serializable{

    public String id;   //id
    public String name;    //名字
    public String icon; //图标
    public boolean isEditor;    //是否是编辑
    public String nickname;
    public String username;
    public String keyWordId;

    public EditorAndKeywordData() {
    }

    /**
     * Sets only the shared fields, so nickname, username and keyWordId stay null until they are
     * assigned.
     */
    public EditorAndKeywordData(String id, String name, String icon, boolean isEditor) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.isEditor = isEditor;
    }
}
