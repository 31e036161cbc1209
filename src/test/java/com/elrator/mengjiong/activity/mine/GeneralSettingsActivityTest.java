package com.elrator.mengjiong.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.MainActivity;
import com.elrator.mengjiong.utils.DataCleanUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import org.junit.Test;

public class GeneralSettingsActivityTest extends MineTestBase {

    @Test
    public void showsVersionAndCacheSizeClearsTheCacheAndOpensAboutUs() throws Exception {
        MainActivity main = openMine();
        final File cache = StorageUtils.getCacheDirectory(main); // the home tab's images land there
        waitFor(() -> DataCleanUtils.getFolderSize(cache) > 0);
        Intent opened = tap(main, R.id.miv_setting);
        assertEquals(GeneralSettingsActivity.class.getName(), opened.getComponent().getClassName());
        final GeneralSettingsActivity settings = launch(GeneralSettingsActivity.class, opened);
        assertEquals("1.0.0", content(settings, R.id.miv_current_version));
        String size = content(settings, R.id.miv_clear_cache);
        assertNotEquals("0Byte", size);
        assertEquals(DataCleanUtils.getFormatSize(DataCleanUtils.getFolderSize(cache)), size);

        settings.findViewById(R.id.miv_clear_cache).performClick();
        waitFor(() -> "0Byte".equals(content(settings, R.id.miv_clear_cache)));
        assertEquals(0, DataCleanUtils.getFolderSize(cache));

        Thread.sleep(700);
        settings.findViewById(R.id.miv_about_us).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), about.getComponent().getClassName());
        SimpleWebViewActivity page = launch(SimpleWebViewActivity.class, about);
        assertEquals("关于我们", ((TextView) page.findViewById(R.id.tv_base_title)).getText().toString());
        assertEquals("http://www.app-vendor.example/Index/information.html",
                shadowOf((WebView) page.findViewById(R.id.wv_simple)).getLastLoadedUrl());
    }

    private static String content(GeneralSettingsActivity settings, int itemId) {
        return ((TextView) settings.findViewById(itemId).findViewById(R.id.tv_content)).getText().toString();
    }
}
