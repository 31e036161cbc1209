/*
 * Tests HttpObjectUtils' sign and how its request methods hand answers to an OnHttpListener.
 * answer() runs one request on a new HttpObjectUtils for the given type, then polls until
 * onSuccess has stored a result or onError has stored a throwable in mError. md5 builds the
 * expected sign independently, as lowercase hex.
 */
package com.elrator.mengjiong.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elrator.mengjiong.AppTestBase;
import com.elrator.mengjiong.domain.home.InfoListIndicator;
import com.elrator.mengjiong.domain.home.search.SearchResultInfo;
import com.elrator.mengjiong.domain.mine.login.LoginSuccessInfo;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

import org.json.JSONException;
import org.junit.Test;
import org.xutils.common.Callback;

public class HttpObjectUtilsTest extends AppTestBase {
    /**
     * Kept as a field so a test can inspect the error after answer() has returned null.
     */
    private final AtomicReference<Throwable> mError = new AtomicReference<>();

    @Test
    public void signIsMd5OfMd5OfTimeDigitsAroundControllerAndAction() throws Exception {
        // time 1234567890 reversed is 0987654321: its 1st digit, 2nd-3rd, 5th
        assertEquals(md5(md5("0User98login6")), HttpObjectUtils.encrypt("User", "login", "1234567890"));
    }

    @Test
    public void emptyDataGivesAnEmptyInstance() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", "没有这个词");
        // A search word with no match.
        SearchResultInfo info = answer(SearchResultInfo.class, (u, l) -> u.doObjectPost("/Article/searchArticle", params, l));
        // data is an empty collection, not null.
        assertTrue(info.data.isEmpty());
        assertEquals(0, info.response_code);   // a new instance, not the parsed answer
    }

    @Test
    public void msgStandsInForResponseCode() throws Exception {
        InfoListIndicator info = answer(InfoListIndicator.class, (u, l) -> u.doObjectPost("/Category/getCategory", l));
        // This answer carries its status in msg, here "100", with the eight categories in data and
        // 动漫 first.
        assertEquals("100", info.msg);
        assertEquals(8, info.data.size());
        assertEquals("动漫", info.data.get(0).name);
    }

    @Test
    public void failureAnswerIsParsedAndHandedOn() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("username", "nobody");
        params.put("password", "x");
        // A failed login still arrives through onSuccess: the code and message are in the parsed
        // object, and data is present with an unset id.
        LoginSuccessInfo info = answer(LoginSuccessInfo.class, (u, l) -> u.doObjectWithSignJsonMJPost("/User/login", params, l));
        assertEquals(1001, info.response_code);
        assertEquals("用户名或密码错误", info.info);
        assertNull(info.data.id);
    }

    @Test
    public void anAnswerThatIsNotJsonIsHandedOnAsAnError() throws Exception {
        // An answer from a full URL that is not JSON reaches onError with a JSONException, so no
        // result is set.
        assertNull(answer(LoginSuccessInfo.class, (u, l) -> u.doOwnUrlObjectGet("http://app.example/Article/index/id/1", l)));
        assertTrue(mError.get() instanceof JSONException);
    }

    /** The answer handed to onSuccess, or null after onError (its throwable in mError). */
    private <T> T answer(Class<T> type, BiConsumer<HttpObjectUtils<T>, HttpObjectUtils.OnHttpListener<T>> call)
            throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        call.accept(new HttpObjectUtils<>(type), new HttpObjectUtils.OnHttpListener<T>() {
            public void onSuccess(T t) {
                result.set(t);
            }

            public void onError(Throwable ex, boolean isOnCallback) {
                mError.set(ex);
            }

            public void onCancelled(Callback.CancelledException cex) {
            }

            public void onFinished() {
            }
        });
        // The loop ends on either outcome, success or error.
        waitFor(() -> result.get() != null || mError.get() != null);
        return result.get();
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            // Two lowercase hex digits per byte, with a leading zero where needed, give 32
            // characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
