/*
 * Serializable holder for one response: a status code, a data block with a content image and a
 * nested author record, and the id of the article the request was for.
 */
package com.elrator.mengjiong.domain.subscribe.detail;

import java.io.Serializable;

public class EditorInfo implements Serializable {
	public int response_code;
	public EditorData data=new EditorData();
	public String articleId;	//用来标识请求的资讯

	/**
	 * Non-static inner class; the field initializers create data and its author eagerly, so both
	 * are non-null on a new instance.
	 */
	public class AuthorData implements Serializable {
		public String id;
		public String face;
		public String nickname;
		public String aboutme;
		public String uid;
		public String username;
	}

	public class EditorData implements Serializable {
		public String content_image;
		public AuthorData author=new AuthorData();
	}
}
