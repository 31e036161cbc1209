/*
 * Checks the settings page of 我的. It waits until the home tab's images have filled the image
 * loader's cache directory. It then expects the cache item to show DataCleanUtils' own formatting
 * of that directory's size, and clearing it to bring both the label and the folder to zero. The
 * about-us item must open a web view page with its title and address.
 */
package com.elrator.mengjiong.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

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
        // Without this wait the size could still be zero, and the 0Byte check below would prove
        // nothing.
        waitFor(() -> DataCleanUtils.getFolderSize(cache) > 0);
        click(main.findViewById(R.id.miv_setting));
        GeneralSettingsActivity settings = follow(GeneralSettingsActivity.class);
        assertEquals("1.0.0", content(settings, R.id.miv_current_version));
        String size = content(settings, R.id.miv_clear_cache);
        assertNotEquals("0Byte", size);
        // The label must match the same formatting applied to the same folder.
        assertEquals(DataCleanUtils.getFormatSize(DataCleanUtils.getFolderSize(cache)), size);

        click(settings.findViewById(R.id.miv_clear_cache));
        // The label changes after the clearing, so the test waits for the text.
        waitFor(() -> "0Byte".equals(content(settings, R.id.miv_clear_cache)));
        assertEquals(0, DataCleanUtils.getFolderSize(cache));

        click(settings.findViewById(R.id.miv_about_us));
        SimpleWebViewActivity page = follow(SimpleWebViewActivity.class);
        assertEquals("关于我们", text(page, R.id.tv_base_title));
        assertEquals("http://www.app-vendor.example/Index/information.html",
                shadowOf((WebView) page.findViewById(R.id.wv_simple)).getLastLoadedUrl());
    }

    /**
     * Each item is a compound view whose value text is a child with id tv_content.
     */
    private static String content(GeneralSettingsActivity settings, int itemId) {
        return text(settings.findViewById(itemId).findViewById(R.id.tv_content));
    }
}
