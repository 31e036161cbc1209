/*
 * Implements press-twice-to-exit. The first call shows a hint and records the time. A second call
 * within 3000 ms removes the stored user_id, user_icon and user_name unless is_remember_user is
 * true, finishes the activity and kills the process 500 ms later. The timestamp is kept per
 * instance, so the same ExitUtil must receive both presses.
 */
package com.elrator.mengjiong.utils;

import android.app.Activity;
import android.os.Handler;

/**
 * @className ExitUtil
 *
 * @Description 退出相关操作的工具类
 */
public class ExitUtil {

	/**
	 * Starts at 0, so the first call always lands in the hint branch.
	 */
	private long mExitTime;

	/**
	 * 退出程序时调用
	 * 
	 * @param activity 要退出的Activity
	 */
	public void exit(final Activity activity) {
		if ((System.currentTimeMillis() - mExitTime) > 3000) {
			ToastUtil.showToast(activity, "再按一次退出程序");
			mExitTime = System.currentTimeMillis();
		} else {
			//是否记住用户（用户实体类中）
			boolean rememberUser = (boolean) SPUtils.get(activity, "is_remember_user", false);
			if(!rememberUser) {
				//未记住用户时删除SharedPreferences中的自动登录用户信息
				if (SPUtils.contains(activity, "user_id")){
					SPUtils.remove(activity, "user_id");
				}
				if (SPUtils.contains(activity, "user_icon")){
					SPUtils.remove(activity, "user_icon");
				}
				if (SPUtils.contains(activity, "user_name")){
					SPUtils.remove(activity, "user_name");
				}
			}
			activity.finish();

			//延时500毫秒以便让用户可以看见最后一个Activity退出的动画
			Handler handler = new Handler();

			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					//杀死该应用进程所有的Activity和Service
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}, 500);
		}
	}
}
