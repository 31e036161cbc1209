package com.elrator.mengjiong.domain.subscribe.detail;

import java.io.Serializable;

public class EditorInfo implements Serializable {
	public int response_code;
	public EditorData data=new EditorData();

	public class AuthorData{
		public String id;
		public String face;
		public String nickname;
		public String aboutme;
		public String uid;
		public String username;
	}

	public class EditorData{
		public String content_image;
		public AuthorData author=new AuthorData();
	}
}
