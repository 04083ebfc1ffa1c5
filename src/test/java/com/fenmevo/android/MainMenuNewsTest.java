/*
 * Robolectric tests of the main screen's tiles and slide-in menu, the guest login prompt, the
 * profile name refresh, the news list and the about pages. Each test builds a real activity,
 * clicks its views and checks the next started intent, the fragment in main_container or the
 * dialog that was shown. Tests that sign in first act as that user; failsOffline is handed a
 * getter for the screen's loading dialog and the action that is expected to fail.
 */
package com.fenmevo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenmevo.android.ui.login.LoginActivity;
import com.fenmevo.android.ui.news.NewsListActivity;
import com.fenmevo.android.ui.orderHistories.OrderHistoriesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.model.NewsResponse;
import app.news.list.NewsListCallback;
import app.order.MenuFragment;
import app.ui.dialog.ActionDialog;
import retrofit2.Response;

public class MainMenuNewsTest extends ServerTest {

    /**
     * Builds MainActivity through its full lifecycle and then opens the menu with menu_button.
     */
    static MainActivity openMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.menu_button);
        return main;
    }

    /**
     * The menu counts as open only while a MenuFragment is in main_container.
     */
    static boolean menuShown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MenuFragment;
    }

    /**
     * Compares only the started class name; the intent's extras and flags are not checked.
     */
    static void assertOpens(Activity activity, int id, Class<?> screen) {
        click(activity, id);
        assertEquals(screen.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void tilesOpenTheirScreensAndMenuSlidesInAndOut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each tile is checked against the class of the intent it starts.
        assertOpens(main, R.id.carpet, CarpetActivity.class);
        assertOpens(main, R.id.cleaning, CleaningActivity.class);
        assertOpens(main, R.id.permenant_service, PermanentServiceActivity.class);
        assertOpens(main, R.id.hosting, HostingActivity.class);
        assertOpens(main, R.id.work_on_height, OrderWorkInHeightActivity.class);
        assertOpens(main, R.id.moving, MovingActivity.class);

        click(main, R.id.menu_button);
        assertTrue(menuShown(main));
        // back must close the menu, leaving nothing on the back stack and no MenuFragment in the
        // container.
        click(main, R.id.back);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(!menuShown(main));
    }

    @Test
    public void menuItemsOpenTheirScreens() throws Exception {
        // Signs in with a name, so the menu header has a name to show.
        signIn("989120001101", "مریم");
        MainActivity main = openMenu();
        assertEquals("مریم", text(main, R.id.username));
        assertOpens(main, R.id.histories, OrderHistoriesActivity.class);
        // order_state is told apart by its isPendingsOnly extra being true.
        click(main, R.id.order_state);
        assertTrue(nextStarted(main).getBooleanExtra("isPendingsOnly", false));
        assertOpens(main, R.id.news, NewsListActivity.class);
        assertOpens(main, R.id.support, SupportActivity.class);
        assertOpens(main, R.id.settings, SettingsActivity.class);
        assertOpens(main, R.id.username, UserInfoActivity.class);
        assertOpens(main, R.id.about, AboutUsActivity.class);
        // contact starts a dial intent rather than one of the app's screens.
        click(main, R.id.contact);
        assertEquals(Intent.ACTION_DIAL, nextStarted(main).getAction());
    }

    @Test
    public void guestGetsLoginPromptThatClosesMenu() {
        // As a guest, each of these four items starts nothing and shows a dialog instead;
        // dismissing it lets the next item be tried.
        preferences().setGuest(true);
        MainActivity main = openMenu();
        for (int id : new int[]{R.id.histories, R.id.order_state, R.id.support, R.id.settings}) {
            click(main, id);
            assertNull(nextStarted(main));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
        // The prompt's main action must both close the menu and start LoginActivity.
        click(main, R.id.settings);
        ActionDialog.getMainActionView((ActionDialog) ShadowDialog.getLatestDialog()).performClick();
        waitFor(() -> !menuShown(main));
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void profileNameShowsOnReturnAndLogOutClosesMenu() throws Exception {
        signIn("989120001102", "علی");
        MainActivity main = openMenu();
        click(main, R.id.username);
        // The profile is started for a result, and the new name is stored before that result comes
        // back, so the header can only show it by rereading it on return.
        Intent profile = shadowOf(main).getNextStartedActivityForResult().intent;
        preferences().setName("علی رضایی");
        shadowOf(main).receiveResult(profile, Activity.RESULT_OK, null);
        assertEquals("علی رضایی", text(main, R.id.username));

        click(main, R.id.settings);
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        // A settings result with code 1 must close the menu.
        shadowOf(main).receiveResult(settings, 1, null);
        waitFor(() -> !menuShown(main));
    }

    @Test
    public void newsListsUnderDateHeadersAndTapDimsAndOpensLink() throws Exception {
        signIn("989120001103", "سارا");
        NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        RecyclerView recycler = news.findViewById(R.id.recycler);
        // The list is expected to hold four rows once it has loaded.
        waitFor(() -> recycler.getChildCount() == 4);
        // Drawing on a bitmap-backed canvas runs the list's draw path, item decorations included,
        // with real rows.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        recycler.draw(canvas);
        // Newest first: 1403/02/12, 02/10, 02/10, 02/05; the second 02/10 item has no header.
        int header = news.getResources().getDimensionPixelSize(R.dimen.recycler_header_height);
        int[] tops = new int[4];
        for (int i = 0; i < 4; i++) {
            tops[i] = recycler.getLayoutManager().getTopDecorationHeight(recycler.getChildAt(i));
        }
        // Comparing the array as text shows all four offsets at once when the check fails.
        assertEquals("[" + header + ", " + header + ", 0, " + header + "]", java.util.Arrays.toString(tops));

        View first = recycler.getChildAt(0);
        first.performClick();
        // A tapped item's title is dimmed to alpha 0.5, and its link is opened with ACTION_VIEW.
        waitFor(() -> ((TextView) recycler.getChildAt(0).findViewById(R.id.title)).getAlpha() == 0.5f);
        Intent link = nextStarted(news);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The first row, the newest item, links to news item 4.
        assertEquals("http://127.0.0.1:8765/news/4", link.getDataString());
        // Until the next layout, changed items have no adapter position; drawing still works.
        news.newsAdapter.notifyDataSetChanged();
        recycler.draw(canvas);
    }

    @Test
    public void noNewsShowsNotFound() throws Exception {
        signIn("989120001104", "رضا");
        NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        NewsResponse empty = new NewsResponse();
        empty.news = new ArrayList<>();
        // The callback is given an empty list directly, with no call object, so the not-found text
        // is checked without any server reply.
        new NewsListCallback(news).onResponse(null, Response.success(empty));
        assertEquals(View.VISIBLE, news.findViewById(R.id.not_found).getVisibility());
    }

    @Test
    public void newsThatFailToLoadHideLoadingAndShowTheServerError() {
        NewsListActivity[] news = new NewsListActivity[1];
        // news is an array so that the lambdas can both set and read the activity built inside the
        // failing action.
        failsOffline(() -> news[0].loadingDialog, () -> news[0] = Robolectric.buildActivity(NewsListActivity.class).setup().get());
    }

    @Test
    public void aboutShowsFourPagesAndDotFollows() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        ViewPager pager = about.findViewById(R.id.view_pager);
        Set<String> texts = new HashSet<>();
        // On each page, only the dot at that index may use the selected drawable; the first text
        // of each pager child is collected across all pages.
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page);
            waitFor(() -> true);
            for (int i = 0; i < 4; i++) {
                int dot = shadowOf(about.dotViews.get(i).getBackground()).getCreatedFromResId();
                assertEquals(i == page ? R.drawable.pager_dot_selected : R.drawable.pager_dot_not_selected, dot);
            }
            for (int c = 0; c < pager.getChildCount(); c++) {
                texts.add(((TextView) ((ViewGroup) pager.getChildAt(c)).getChildAt(0)).getText().toString());
            }
        }
        // Four distinct texts show that all four pages differ.
        assertEquals(4, texts.size());
    }
}
