/*
 * Checks two lookup rules of DatabaseManager against the bundled database, and the store links on
 * a device that has only a browser.
 */
package com.fenvotia.sjokes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void categoryIdsAreNormalisedAndANewNoteTakesTheLargestIdPlusOne() throws Exception {
        DatabaseManager database = new DatabaseManager(AppLauncher.start());
        database.openReadable();
        // Category ids are accepted with leading zeros, so "003" finds category 3, whose row reads
        // name###item count.
        assertEquals("Про животных###5", database.getCategory("003"));
        assertEquals("6###0###Начальник: — Почему вы опоздали? — Я вышел вовремя, просто дошёл поздно.",
                database.getItemsByCategory("002")[0]);

        database.insertItem("Заметка");
        // A new note gets the largest item id plus one, 21 here, and is listed under category
        // "34".
        assertEquals("21###0###Заметка", database.getItemsByCategory("34")[0]);
        database.close();
    }

    @Test
    public void storeLinksFallBackToTheWebPageWithoutAStoreApp() throws Exception {
        MainActivity main = AppLauncher.start();
        // With activity checking on, starting an intent that nothing resolves throws, so the
        // market URIs fail and only the web pages below, each resolved to a fake browser, can
        // open.
        shadowOf(main.getApplication()).checkActivities(true);
        String appPage = "http://play.google.com/store/apps/details?id=com.fenvotia.sjokes";
        String developerPage = "https://play.google.com/store/apps/dev?id=DEVELOPER_ID";
        for (String page : new String[]{appPage, developerPage}) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "browser.Browser";
            shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        }
        AppActions actions = new AppActions(main);

        actions.openAppPage();
        // The fallback app page is the http form of the store address, while the developer page is
        // https.
        assertEquals(appPage, shadowOf(main).getNextStartedActivity().getDataString());
        actions.openSearchPage();
        assertEquals(developerPage, shadowOf(main).getNextStartedActivity().getDataString());
    }
}
