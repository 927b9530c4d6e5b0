/*
 * Checks what the first start leaves behind and how each inner screen is reached and left.
 * AppLauncher.start gives a loaded MainActivity. The drawer test captures each started intent and
 * builds that screen from it. The database tests write a stored database file first, to see
 * whether start replaces it or keeps it.
 */
package com.fenvotia.sjokes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.NavigationView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startCopiesTheDatabaseAndListsTheBundledCategories() throws Exception {
        MainActivity main = AppLauncher.start();
        ListView list = main.findViewById(R.id.listcategory);

        // Start writes the bundled database to the app's database path under the name myanekdot.
        assertTrue(main.getDatabasePath("myanekdot").exists());
        // The first dialog shown is the loading ProgressDialog, which has been dismissed by the
        // time the categories are listed.
        Dialog progress = ShadowDialog.getShownDialogs().get(0);
        assertTrue(progress instanceof ProgressDialog && !progress.isShowing());
        assertArrayEquals(new String[]{"Про школу", "Про работу", "Про животных", "Про компьютеры"},
                AppLauncher.rowTexts(list, R.id.txtCategory));
        TextView name = list.getChildAt(0).findViewById(R.id.txtCategory);
        // 35 is the category text size before any setting is stored.
        assertEquals(35f, name.getTextSize(), 0f);
        ImageView icon = list.getChildAt(3).findViewById(R.id.imageCategory);
        assertEquals(R.drawable.cat4, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eachInnerScreenOpensFromTheDrawerAndItsHomeArrowClosesIt() throws Exception {
        MainActivity main = AppLauncher.start();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // entries and screens are paired by index: the drawer entry at i must start the screen at
        // i.
        int[] entries = {R.id.nav_myadded, R.id.nav_favorites, R.id.nav_search, R.id.nav_manage};
        Class<?>[] screens = {ActivityMyNotes.class, ActivityFavorites.class, ActivitySearch.class,
                ActivitySettings.class};
        for (int i = 0; i < entries.length; i++) {
            nav.getMenu().performIdentifierAction(entries[i], 0);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertHomeArrowCloses(Robolectric.buildActivity(
                    screens[i].asSubclass(Activity.class), intent).setup().get());
        }
        // ActivityItem has no drawer entry, so it is opened with a category extra, as a tap would
        // open it.
        Intent item = new Intent(main, ActivityItem.class).putExtra("cat_id", "1");
        assertHomeArrowCloses(Robolectric.buildActivity(ActivityItem.class, item).setup().get());
    }

    private static void assertHomeArrowCloses(Activity screen) {
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    /** Writes a stored database with one category of its own, at the given version. */
    private static void storeDatabase(int version) {
        Context context = RuntimeEnvironment.getApplication();
        // The database folder may not exist before the app first opens a database, and
        // openOrCreateDatabase needs it.
        context.getDatabasePath("myanekdot").getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("myanekdot"), null);
        db.execSQL("CREATE TABLE a_category (cat_id INTEGER, cat_name TEXT, count_items INTEGER)");
        db.execSQL("INSERT INTO a_category VALUES (1, 'Старая', 0)");
        // The version written here is what start compares against 2.
        db.setVersion(version);
        db.close();
    }

    @Test
    public void aStoredDatabaseBelowVersionTwoIsReplacedAndOneAtTwoIsKept() throws Exception {
        storeDatabase(1);
        ListView list = AppLauncher.start().findViewById(R.id.listcategory);
        // Version 1 is replaced: the bundled categories show, not the stored "Старая".
        assertEquals("Про школу", AppLauncher.rowTexts(list, R.id.txtCategory)[0]);

        // The first start left the bundled database in place; deleting it lets storeDatabase
        // create its table afresh instead of failing on an existing one.
        RuntimeEnvironment.getApplication().deleteDatabase("myanekdot");
        storeDatabase(2);
        list = AppLauncher.start().findViewById(R.id.listcategory);
        assertArrayEquals(new String[]{"Старая"}, AppLauncher.rowTexts(list, R.id.txtCategory));
    }
}
