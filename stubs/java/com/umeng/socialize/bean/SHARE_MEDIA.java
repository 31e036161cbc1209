// Stand-in for the Umeng share SDK (com.umeng.socialize), written from the app's callers; it reaches no share service.
package com.umeng.socialize.bean;

/**
 * Only six platforms, where the Umeng enum has many more.
 */
public enum SHARE_MEDIA { QQ, QZONE, RENREN, WEIXIN, WEIXIN_CIRCLE, SINA }
