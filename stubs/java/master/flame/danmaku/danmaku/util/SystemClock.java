// Stand-in for DanmakuFlameMaster's SystemClock (master.flame.danmaku), written from the app's callers.
package master.flame.danmaku.danmaku.util;

public class SystemClock {
    public static void sleep(long mills) {
        try {
            Thread.sleep(mills);
        } catch (InterruptedException ignored) {
        }
    }
}
