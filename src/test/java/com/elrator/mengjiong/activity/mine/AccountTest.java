/*
 * Drives the account flows of the 我的 tab through Robolectric: each test starts from MainActivity
 * or a launched activity, clicks views by id and follows the activities they start. It then checks
 * the preferences SPUtils holds, the latest toast and the text on screen. Registration, faces and
 * uploads reach the backend through register(), post() and get() from the base classes. The
 * gallery, camera and crop apps are played by answering the app's started-for-result intents with
 * receiveResult. The keys user_id, user_name, user_icon and is_remember_user are the state the
 * activities and these checks share.
 */
package com.elrator.mengjiong.activity.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.MainActivity;
import com.elrator.mengjiong.activity.mine.collection.MyCollectionActivity;
import com.elrator.mengjiong.activity.mine.login.LoginActivity;
import com.elrator.mengjiong.activity.mine.register.RegisterActivity;
import com.elrator.mengjiong.utils.SPUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register, log in, log out, change the avatar and leave the app, from 我的 against the backend stand-in. */
public class AccountTest extends MineTestBase {
    /**
     * Context for every SPUtils read and write in these tests.
     */
    private final Context mApp = RuntimeEnvironment.getApplication();

    /**
     * Goes from Mine to login to register through the login page's right title button. It checks
     * that the register button turns orange only while the agreement is ticked and all three
     * fields are filled, and it opens the agreement page. It then registers and expects both pages
     * to close, with the new user stored and shown.
     */
    @Test
    public void registerFromTheLoginPageLogsTheUserIn() throws Exception {
        MainActivity main = openMine();
        click(main, R.id.ll_mine_mobile_login);
        LoginActivity login = follow(LoginActivity.class);
        click(login, R.id.tv_right);
        RegisterActivity register = follow(RegisterActivity.class);

        View button = register.findViewById(R.id.btn_register);
        type(register, "newbie", "secret1", "secret1");
        // All fields are filled but the agreement is not yet ticked, so the button stays gray;
        // background() reads the resource the drawable was created from.
        assertEquals(R.drawable.corners_gray_bg, background(button));
        click(register, R.id.ll_already_read);
        assertEquals(R.drawable.corners_orange_bg, background(button));
        // An empty confirmation makes the button gray again even with the agreement ticked.
        type(register, "newbie", "secret1", "");
        assertEquals(R.drawable.corners_gray_bg, background(button));
        type(register, "newbie", "secret1", "secret1");

        click(register, R.id.ll_register_protocol);
        SimpleWebViewActivity web = follow(SimpleWebViewActivity.class);
        assertEquals("用户注册服务协议与隐私", text(web, R.id.tv_base_title));
        assertEquals("http://www.service.example/Index/deal.html",
                shadowOf((WebView) web.findViewById(R.id.wv_simple)).getLastLoadedUrl());

        click(register, R.id.btn_register);
        // Registering closes the login page as well, so the user is back on Mine with the new id
        // and name stored.
        waitFor(() -> register.isFinishing() && login.isFinishing());
        assertEquals("1001", SPUtils.get(mApp, "user_id", ""));
        assertEquals("newbie", SPUtils.get(mApp, "user_name", ""));
        assertEquals("newbie", text(main, R.id.tv_name));
    }

    /**
     * Each step fills the fields so that exactly one more check passes than in the step before, so
     * the expected toast shows which check runs next. The last step is valid locally but uses the
     * name register() has already taken, so only the server refuses it.
     */
    @Test
    public void registerChecksComeInTheCodesOrder() throws Exception {
        register();
        RegisterActivity register = launch(RegisterActivity.class, null);
        String[][] steps = {  // username, password, confirmation, then the message
                {"", "123", "12", "用户名不能为空"},
                {"mengmeng", "123", "", "密码不能为空"},
                {"mengmeng", "123", "12", "密码长度必须6位以上"},
                {"mengmeng", "123456", "1234567", "两次输入的密码不一致"},
                {"mengmeng", "123456", "123456", "请先阅读并同意《用户注册服务协议与隐私》"},
                {"mengmeng", "123456", "123456", "该用户名已被注册"}};
        for (String[] step : steps) {
            // A reference comparison picks out the last row. The agreement stays unticked before
            // it, so the fifth step reaches the agreement message.
            if (step == steps[steps.length - 1]) {
                click(register, R.id.ll_already_read);   // only now ticked: the request is sent
            }
            type(register, step[0], step[1], step[2]);
            click(register, R.id.btn_register);
            // The wait is needed because the last message arrives only after a request.
            waitFor(() -> step[3].equals(ShadowToast.getTextOfLatestToast()));
        }
        // After the refused request the button is enabled again, and the page neither closes nor
        // stores a user id.
        waitFor(() -> register.findViewById(R.id.btn_register).isEnabled());
        assertTrue(register.findViewById(R.id.ll_register_protocol).isEnabled());
        assertFalse(register.isFinishing() || SPUtils.contains(mApp, "user_id"));
    }

    /**
     * Tapping the collection item while logged out opens login, which checks the fields, logs in
     * and then goes on to the collection.
     */
    @Test
    public void logInFromMyCollectionThenGoesOnToIt() throws Exception {
        String id = register();
        // The image bytes are sent as an ISO-8859-1 string, which maps each byte to one char. The
        // face URL the server answers with is kept to compare with the stored icon.
        String face = post("/User/customFace", "user_id", id, "face", new String(get("http://img.service.example/face/1.png"),
                "ISO-8859-1")).getAsJsonObject().get("face").getAsString();
        MainActivity main = openMine();
        click(main, R.id.miv_collect);
        LoginActivity login = follow(LoginActivity.class);

        // The empty name and empty password are refused at once, so their toasts are asserted
        // directly. A wrong password needs the server's answer, hence the wait.
        click(login, R.id.btn_login);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(login, "mengmeng");
        click(login, R.id.btn_login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, "mengmeng", "wrong12");
        click(login, R.id.btn_login);
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login enables the button again and keeps the page open.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled() && !login.isFinishing());

        click(login, R.id.ll_remember_pwd);  // 记住密码 off
        logIn(login);
        assertEquals(id, SPUtils.get(mApp, "user_id", ""));
        assertEquals("mengmeng", SPUtils.get(mApp, "user_name", ""));
        assertEquals(face, SPUtils.get(mApp, "user_icon", ""));
        // The flag must have been written as false, since the default passed here is true.
        assertEquals(false, SPUtils.get(mApp, "is_remember_user", true));
        assertEquals("mengmeng", text(main, R.id.tv_name));
        // The avatar loads from the stored face URL in the background, so the test waits for a
        // bitmap to be set.
        waitFor(() -> ((ImageView) main.findViewById(R.id.iv_user_icon)).getDrawable() instanceof BitmapDrawable);
        // A login that started from the collection item goes on to MyCollectionActivity.
        started(MyCollectionActivity.class);
    }

    /**
     * Logging out from settings removes every stored user key at once and resets the name on Mine
     * to the login prompt. It also closes settings and opens the login page.
     */
    @Test
    public void logOutFromGeneralSettings() throws Exception {
        logInAs(register());
        MainActivity main = openMine();
        assertEquals("mengmeng", text(main, R.id.tv_name));
        click(main, R.id.miv_setting);
        GeneralSettingsActivity settings = follow(GeneralSettingsActivity.class);
        click(settings, R.id.btn_logout);
        assertFalse(storesAUser());
        waitFor(() -> "立即登录".equals(text(main, R.id.tv_name)));
        assertEquals("已退出登录...", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        started(LoginActivity.class);
    }

    @Test
    public void changeTheAvatarFromGalleryOrCamera() throws Exception {
        // Registers Media under the media authority so the provider call made for the camera
        // request gets an answer.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        logInAs(register());
        MainActivity main = openMine();
        ImageView icon = (ImageView) main.findViewById(R.id.iv_user_icon);

        // 从图库选择: the gallery answers a picked photo, which goes to crop
        Dialog dialog = tapAvatar(main);
        // The avatar dialog offers gallery, camera and cancel, in this order.
        assertEquals("从图库选择 拍照 取消", text(dialog.findViewById(R.id.btn_native_gallery)) + " "
                + text(dialog.findViewById(R.id.btn_take_photo)) + " " + text(dialog.findViewById(R.id.btn_cancel)));
        click(dialog.findViewById(R.id.btn_native_gallery));
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A 640x480 JPEG in the cache directory is returned as the picked photo.
        Uri picked = Uri.fromFile(photo(new File(mApp.getCacheDir(), "picked.jpg"), 640, 480));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        File cropped = crop(main, picked);
        android.graphics.Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        // The 300x300 crop is shown scaled down to at most 100 pixels on each side.
        assertTrue(shown.getWidth() <= 100 && shown.getHeight() <= 100);
        // The upload finishes later, and user_icon changes only once the server has answered.
        waitFor(() -> !"".equals(SPUtils.get(mApp, "user_icon", "")));
        String face = (String) SPUtils.get(mApp, "user_icon", "");
        // The stored face URL starts with the user id 1001 followed by an underscore.
        assertTrue(face, face.startsWith("http://www.backend.example/banban/Uploads/face/1001_"));
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), get(face));  // the shrunk file

        // 拍照: the camera writes its photo to the given output, which goes to crop; the upload fails
        click(tapAvatar(main).findViewById(R.id.btn_take_photo));
        IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is played by writing a 480x360 photo to the path the app put in EXTRA_OUTPUT
        // and returning no data.
        File taken = photo(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 480, 360);
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        sBackend.reset();  // the server no longer knows the user
        crop(main, Uri.fromFile(taken));
        // The drawable made from the new photo is kept, so reloading the old face shows up as a
        // change of drawable.
        Object newPhoto = icon.getDrawable();
        waitFor(() -> "更换头像失败...".equals(ShadowToast.getTextOfLatestToast()));
        // A failed upload keeps the earlier face URL.
        assertEquals(face, SPUtils.get(mApp, "user_icon", ""));
        waitFor(() -> icon.getDrawable() != newPhoto);  // the stored face loaded again
    }

    /**
     * A second back press within three seconds closes MainActivity, and after 3.1 seconds the next
     * press counts as a first one again. Leaving removes the stored user unless is_remember_user
     * is true.
     */
    @Test
    public void backTwiceWithinThreeSecondsLeaves() throws Exception {
        logInAs("1001");
        MainActivity main = launch(MainActivity.class, null);
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        Thread.sleep(3100);
        // Clearing the toasts makes the next assertion prove that a new toast was shown.
        ShadowToast.reset();
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
        // Without the remember flag, leaving removes all three user keys.
        assertFalse(storesAUser());

        logInAs("1001");
        SPUtils.put(mApp, "is_remember_user", true);
        MainActivity again = launch(MainActivity.class, null);
        back(again);
        back(again);
        assertTrue(again.isFinishing());
        // With the flag set, the user id survives leaving.
        assertEquals("1001", SPUtils.get(mApp, "user_id", ""));
    }

    /** The system's media provider, as far as a camera request needs it: it answers a scanned file's Uri. */
    public static class Media extends ContentProvider {
        /**
         * Answers every call, whatever the method, with the path in arg as a file Uri under
         * EXTRA_STREAM.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * The remaining operations return true, null or zero, so queries and changes have no
         * effect.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Plays the crop app: checks it was given the photo, writes a square cut to the requested output. */
    private File crop(MainActivity main, Uri photo) throws Exception {
        // The next started-for-result intent must be a crop request for the given photo. A 300x300
        // JPEG is written to the output path it names.
        IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(photo, crop.intent.getData());
        File out = photo(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 300, 300);
        // Reports success with no data, so the app has to read the crop from its own output file.
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, null);
        return out;
    }

    /**
     * Writes a black JPEG of the given size (a new TYPE_INT_RGB image is all zeros) and returns
     * the same file.
     */
    private static File photo(File file, int width, int height) throws Exception {
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /**
     * Clicks the login row of Mine, which opens the avatar dialog for a logged-in user in the
     * tests that call this, and returns the latest dialog shown.
     */
    private Dialog tapAvatar(MainActivity main) throws Exception {
        click(main, R.id.ll_mine_mobile_login);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Stores only an id and a name, which is enough for Mine to show the user without a server
     * call; no icon is set.
     */
    private void logInAs(String id) {
        SPUtils.put(mApp, "user_id", id);
        SPUtils.put(mApp, "user_name", "mengmeng");
    }

    /**
     * True if any one of the three user keys remains, so false means all of them are gone.
     */
    private boolean storesAUser() {
        return SPUtils.contains(mApp, "user_id") || SPUtils.contains(mApp, "user_name") || SPUtils.contains(mApp, "user_icon");
    }

    /**
     * Resource id the background drawable was created from, as recorded by its Robolectric shadow.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Looks the view up by id in the activity and passes it to the base click(View).
     */
    private static void click(Activity activity, int id) throws InterruptedException {
        click(activity.findViewById(id));
    }

    /**
     * Dispatches only the key-down event of the back key; each call counts as one press in these
     * tests.
     */
    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
