/*
 * Drives the app's screens end to end through Robolectric: category lists, card actions, notes,
 * search, settings, the drawer and the rate prompt, checking the text shown, the intents started,
 * toasts and stored state. Each test starts MainActivity first so the bundled database is in
 * place. Database checks open their own DatabaseManager, which is opened before reading and closed
 * after. Work handed to the main looper or to a background thread is followed by idle or idleUntil
 * before anything is asserted.
 */
package com.fenvotia.sjokes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * Text of the first card of category 3, stored as item 11, which the copy, share and favourite
     * checks all compare with.
     */
    private static final String CAT_JOKE = "Кот смотрит на пустую миску так, будто это ты её съел.";

    /**
     * Passes cat_id as a string extra, the same form MainActivity puts on the intent when a
     * category is tapped.
     */
    private static ActivityItem openCategory(Context context, String catId) {
        Intent intent = new Intent(context, ActivityItem.class).putExtra("cat_id", catId);
        return Robolectric.buildActivity(ActivityItem.class, intent).setup().get();
    }

    private static String[] cards(ListView list) {
        return AppLauncher.rowTexts(list, R.id.txtContent);
    }

    @Test
    public void aCategoryTapOpensItsItemsAndItsScrollPositionIsKept() throws Exception {
        MainActivity main = AppLauncher.start();
        ListView categories = main.findViewById(R.id.listcategory);
        // Tapping position 1, the second row, must start ActivityItem with cat_id "2".
        categories.performItemClick(categories.getChildAt(1), 1, categories.getItemIdAtPosition(1));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityItem.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("cat_id"));

        ActivityItem item = Robolectric.buildActivity(ActivityItem.class, intent).setup().get();
        ListView list = item.findViewById(R.id.listItem);
        assertEquals("Про работу", item.getTitle().toString());
        assertEquals("Начальник: — Почему вы опоздали? — Я вышел вовремя, просто дошёл поздно.", cards(list)[0]);
        // Row 1 shows "#2", so the number shown is one above the row's position.
        assertEquals("#2", AppLauncher.rowTexts(list, R.id.txtItemNumber)[1]);

        // After the selection and an idle of the main looper, a fresh ActivityItem for the same
        // category must open at position 1, so the position outlives the first instance.
        list.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView again = Robolectric.buildActivity(ActivityItem.class, intent).setup().get().findViewById(R.id.listItem);
        assertEquals(1, again.getFirstVisiblePosition());
    }

    @Test
    public void aCardCopiesSharesAndTogglesItsFavourite() throws Exception {
        MainActivity main = AppLauncher.start();
        ActivityItem item = openCategory(main, "3");
        View card = ((ListView) item.findViewById(R.id.listItem)).getChildAt(0);

        card.findViewById(100000).performClick();
        ClipboardManager clipboard = (ClipboardManager) item.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(CAT_JOKE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Скопировано в буфер", ShadowToast.getTextOfLatestToast());

        card.findViewById(1).performClick();
        Intent share = shadowOf(item).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(CAT_JOKE, share.getStringExtra(Intent.EXTRA_TEXT));

        View favourite = card.findViewById(10000);
        favourite.performClick();
        // The saved entry comes back as id, a middle field of 1 and the text, joined by ###, as
        // getItemsByCategory rows do with 0 for items not saved.
        assertArrayEquals(new String[]{"11###1###" + CAT_JOKE}, savedItems(main));
        assertEquals(R.drawable.ic_action_favorite_yes, shadowOf(favourite.getBackground()).getCreatedFromResId());
        // A second click undoes the first: getSavedItems then gives null rather than an empty
        // array, and the icon returns to the not-favourite drawable.
        favourite.performClick();
        assertNull(savedItems(main));
        assertEquals(R.drawable.ic_action_favorite_no, shadowOf(favourite.getBackground()).getCreatedFromResId());
    }

    /**
     * Uses a DatabaseManager of its own so the check sees what the app wrote, closing it before
     * returning; null means nothing is saved.
     */
    private static String[] savedItems(Context context) {
        DatabaseManager database = new DatabaseManager(context);
        database.openReadable();
        String[] saved = database.getSavedItems();
        database.close();
        return saved;
    }

    @Test
    public void favouritesListTheSavedItemsEarliestFirst() throws Exception {
        MainActivity main = AppLauncher.start();
        ListView empty = Robolectric.buildActivity(ActivityFavorites.class).setup().get()
                .findViewById(R.id.ListItemFavorites);
        // With nothing saved the screen sets no adapter, so emptiness shows as a null adapter
        // rather than an empty list.
        assertNull(empty.getAdapter());

        DatabaseManager database = new DatabaseManager(main);
        database.openReadable();
        // Item 11 is saved before item 2 and must be listed first, so the order follows when an
        // item was saved, not its id.
        database.updateSaved("11", "1");
        database.updateSaved("2", "1");
        database.close();
        ListView list = Robolectric.buildActivity(ActivityFavorites.class).setup().get()
                .findViewById(R.id.ListItemFavorites);
        assertArrayEquals(new String[]{CAT_JOKE,
                "Сын показывает отцу дневник: — Пап, тут двойка, но посмотри, какой красивый почерк у учительницы!"},
                cards(list));
    }

    @Test
    public void myNotesAddsANoteIgnoresBlankInputAndDeletes() throws Exception {
        AppLauncher.start();
        ActivityMyNotes notes = Robolectric.buildActivity(ActivityMyNotes.class).setup().get();
        ListView list = notes.findViewById(R.id.listItem);
        EditText input = notes.findViewById(R.id.txtNewnote);
        View add = notes.findViewById(R.id.btnAddnewnote);

        // Whitespace-only input counts as blank: nothing is added and the list still has no
        // adapter.
        input.setText("   ");
        add.performClick();
        assertNull(list.getAdapter());

        input.setText("Моя запись");
        add.performClick();
        // The idle runs anything the add left on the main looper before rows are read; a
        // successful add also empties the input.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{"Моя запись"}, cards(list));
        assertEquals("", input.getText().toString());

        // Deleting finishes the screen and starts a new ActivityMyNotes; built from that intent it
        // has no adapter, since the only note is gone.
        list.getChildAt(0).findViewById(20000).performClick();
        assertTrue(notes.isFinishing());
        Intent reload = shadowOf(notes).getNextStartedActivity();
        assertNull(Robolectric.buildActivity(ActivityMyNotes.class, reload).setup().get()
                .<ListView>findViewById(R.id.listItem).getAdapter());
    }

    @Test
    public void searchListsMatchesAndABlankQueryRunsNothing() throws Exception {
        AppLauncher.start();
        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        ListView list = search.findViewById(R.id.listItem);
        EditText query = search.findViewById(R.id.txtSearch);
        View button = search.findViewById(R.id.btnSearch);
        View progress = search.findViewById(R.id.progressWait);

        // A query of a single space is refused with a toast before any work starts, so the
        // progress view never becomes visible.
        query.setText(" ");
        button.performClick();
        assertEquals("Введите текст поиска", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, progress.getVisibility());

        query.setText("просто");
        button.performClick();
        // The search runs in the background: progress shows at once and is hidden when results
        // arrive, which is what idleUntil waits for.
        assertEquals(View.VISIBLE, progress.getVisibility());
        AppLauncher.idleUntil(() -> progress.getVisibility() == View.GONE);
        assertArrayEquals(new String[]{
                "— Мама, сегодня на уроке я был самым тихим! — Молодец! — Меня просто не было.",
                "Начальник: — Почему вы опоздали? — Я вышел вовремя, просто дошёл поздно."}, cards(list));

        query.setText("нет такого");
        button.performClick();
        AppLauncher.idleUntil(() -> progress.getVisibility() == View.GONE);
        // A query with no match leaves the list without an adapter, the same null as an empty
        // favourites list.
        assertNull(list.getAdapter());
    }

    @Test
    public void settingsSetTheFontSizesThatTheListsUse() throws Exception {
        AppLauncher.start();
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        SeekBar categoryBar = settings.findViewById(R.id.seekBarCatSize);
        SeekBar itemBar = settings.findViewById(R.id.seekBarItemSize);
        TextView categoryExample = settings.findViewById(R.id.txtExampleCategory);

        categoryBar.setProgress(40);
        assertEquals(40f, categoryExample.getTextSize(), 0f);
        categoryBar.setProgress(15);
        assertEquals(40f, categoryExample.getTextSize(), 0f);
        // setProgress from code never calls onStopTrackingTouch, so the test calls the listener
        // itself, standing in for the finger lifting off the bar.
        shadowOf(categoryBar).getOnSeekBarChangeListener().onStopTrackingTouch(categoryBar);
        itemBar.setProgress(50);
        shadowOf(itemBar).getOnSeekBarChangeListener().onStopTrackingTouch(itemBar);

        settings.onBackPressed();
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(settings.isFinishing());

        // Screens built after settings must use the stored sizes, category names at 40 and card
        // text at 50, against the default of 35 seen at first start.
        ListView categories = AppLauncher.start().findViewById(R.id.listcategory);
        assertEquals(40f, categories.getChildAt(0).<TextView>findViewById(R.id.txtCategory).getTextSize(), 0f);
        ListView items = openCategory(settings, "1").findViewById(R.id.listItem);
        assertEquals(50f, items.getChildAt(0).<TextView>findViewById(R.id.txtContent).getTextSize(), 0f);
    }

    /**
     * The drawer slides shut through scroller steps that computeScroll applies; 60 rounds of 16 ms
     * advance the clock about 960 ms frame by frame so the slide can finish, and the final idle
     * runs whatever it posted.
     */
    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerLinksStartTheirIntentsAndBackClosesTheDrawerFirst() throws Exception {
        MainActivity main = AppLauncher.start();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView nav = main.findViewById(R.id.nav_view);
        String store = "https://play.google.com/store/apps/details?id=com.fenvotia.sjokes";

        // Passing false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        // Choosing an entry both starts its intent and closes the drawer, which settle lets
        // finish.
        assertEquals(store, shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        assertEquals("market://details?id=com.fenvotia.sjokes",
                shadowOf(main).getNextStartedActivity().getDataString());
        nav.getMenu().performIdentifierAction(R.id.nav_otherapps, 0);
        assertEquals("market://search?q=pub:SamplePublisher",
                shadowOf(main).getNextStartedActivity().getDataString());

        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, the first back only closes it and the activity keeps running; the
        // second back finishes it.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Clears the dialogs Robolectric recorded, starts the app and returns the latest dialog only
     * when its class is exactly Dialog; the ProgressDialog shown during start is a subclass, so if
     * it is the latest, the result is null.
     */
    private static Dialog rateDialogOnStart() throws InterruptedException {
        ShadowDialog.reset();
        AppLauncher.start();
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest.getClass() == Dialog.class ? latest : null;
    }

    /**
     * Searches the first child of the dialog's content view and clicks each child whose text
     * equals label; every child is cast to TextView, so that layout must hold only text views.
     */
    private static void press(Dialog dialog, String label) {
        ViewGroup layout = (ViewGroup) dialog.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (((TextView) layout.getChildAt(i)).getText().toString().equals(label)) {
                layout.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void theRatePromptComesAfterFifteenStartsAndThreeDays() throws Exception {
        MainActivity main = AppLauncher.start();
        SharedPreferences rate = main.getSharedPreferences("FreeForYouRateApp", Context.MODE_PRIVATE);
        long day = 24L * 60 * 60 * 1000;
        // 20 starts but a first launch only 2 days back gives no prompt, so both limits must be
        // met.
        rate.edit().putLong("launch_count", 20).putLong("date_firstlaunch", System.currentTimeMillis() - 2 * day).commit();
        assertNull(rateDialogOnStart());

        // With 13 stored starts and 4 days, the next start makes 14 and shows nothing, and the one
        // after makes 15 and shows the prompt.
        rate.edit().putLong("launch_count", 13).putLong("date_firstlaunch", System.currentTimeMillis() - 4 * day).commit();
        assertNull(rateDialogOnStart());
        Dialog dialog = rateDialogOnStart();
        press(dialog, "Напомнить мне позже");
        // "Remind me later" resets the count to 0 and the first-launch time to about now, so both
        // limits start over.
        assertEquals(0, rate.getLong("launch_count", -1));
        assertTrue(rate.getLong("date_firstlaunch", 0) > System.currentTimeMillis() - day);

        // A first-launch time of 1 ms after the epoch is far past the day limit, and 14 stored
        // starts make this start the fifteenth.
        rate.edit().putLong("launch_count", 14).putLong("date_firstlaunch", 1).commit();
        MainActivity fifteenth = AppLauncher.start();
        press(ShadowDialog.getLatestDialog(), "Оценить");
        assertEquals("market://details?id=com.fenvotia.sjokes", shadowOf(fifteenth).getNextStartedActivity().getDataString());
        // Rating opens the market page and sets dontshowagain, after which a start shows no
        // prompt.
        assertTrue(rate.getBoolean("dontshowagain", false));
        assertNull(rateDialogOnStart());

        rate.edit().putBoolean("dontshowagain", false).commit();
        // "No, thanks" sets the same flag as rating, so the prompt stays away afterwards.
        press(rateDialogOnStart(), "Нет, спасибо");
        assertTrue(rate.getBoolean("dontshowagain", false));
        assertNull(rateDialogOnStart());
    }
}
