/*
 * Checks that a new EditorInfo, with its nested author's nickname set, can be written by Java
 * serialization; writeObject throws if any object it reaches is not serializable.
 */
package com.elrator.mengjiong.domain.subscribe.detail;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class EditorInfoTest {

    @Test
    public void editorInfoWithItsAuthorCanBeSerialized() throws Exception {
        EditorInfo info = new EditorInfo();
        info.data.author.nickname = "小萌";
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(info);
    }
}
