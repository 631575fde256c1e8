/*
 * Walks the troubleshooting screen and everything it leads to: the FAQ list and its expand state,
 * the FAQ toolbar search with results in SearchableActivity, the feedback screen, the support mail
 * and the store link. Each test starts MainActivity, calls AppSettingsTest.drawer with 9, then
 * taps rows by adapter position and checks which fragment AppSettingsTest.screen returns.
 * Activities the app starts are caught as intents. SearchableActivity is built from such an
 * intent, and MainActivity's lifecycle is stepped by hand around it. The After clears static state
 * that would otherwise reach the next test.
 */
package com.weldetro.settingsfragments;

import static com.weldetro.settingsfragments.AppSettingsTest.drawer;
import static com.weldetro.settingsfragments.AppSettingsTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cardoapps.smartset.R;
import com.weldetro.cardoremotecontrol.MainActivity;
import com.weldetro.cardoremotecontrol.MyModel;
import com.weldetro.cardoremotecontrol.SearchableActivity;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.remotecontrolfragments.FragmentMainManu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;
import standin.AppHost;
import standin.HeadsetStandIn;

/** Troubleshooting, its FAQ and the FAQ search, feedback, support mail; opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class TroubleshootingTest {

    /**
     * Set by each test; searchFor uses it to reach the toolbar and to step the activity's
     * lifecycle.
     */
    private MainActivity main;

    @After
    public void leaveNoHeadset() {
        // The expanded FAQ positions and searchResponseExist are held outside the activity, so
        // they outlast it and must be reset here.
        MyModel.getInstance().getPositionsOfFaqItemsExpanded().clear();
        SettersAndGetters.searchResponseExist = 0;
        AppHost.resetApp();
    }

    /** Held sideways, the list shows three rows and reuses them as it scrolls. */
    @Test
    @Config(qualifiers = "land")
    public void faqListOpensAndOnlyTheTappedEntryStaysExpandedAsItScrolls() {
        main = AppHost.start(HeadsetStandIn.freecom4());
        drawer(main, 9);
        row(main, 0);
        assertTrue(screen(main) instanceof FragmentSettingsFAQ);
        RecyclerView faq = list(main);
        assertEquals(9, faq.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.faq_settings_question_1), question(faq, 0));

        // Tapping the first question opens its answer, which must carry the answer text and an
        // icon.
        row(main, 0);
        assertEquals(main.getString(R.string.faq_settings_answer_1), ((TextView) answer(faq, 0).findViewById(R.id.faq_answer_title)).getText().toString());
        assertNotNull(((ImageView) answer(faq, 0).findViewById(R.id.faq_answer_icon)).getDrawable());
        assertExpanded(faq, 0);
        // Forty steps of 20 px, 800 px in all, scroll entry 0 away, so its row gets reused. None
        // of the rows then shown may be open.
        for (int i = 0; i < 40; i++)
            faq.scrollBy(0, 20);
        assertExpanded(faq, -1);
        for (int i = 0; i < 40; i++)
            faq.scrollBy(0, -20);
        assertExpanded(faq, 0);
    }

    @Test
    public void searchFromTheFaqFindsTheMatchingEntriesAndBackReturnsThroughTheFaq() {
        main = AppHost.start(HeadsetStandIn.packtalk());
        drawer(main, 9);
        row(main, 0);

        // Only question 5 matches FM stations, and a word found nowhere gives an empty list. Each
        // search returns to MainActivity before the next one starts.
        assertEquals(Arrays.asList(main.getString(R.string.faq_settings_question_5)), searchFor("FM stations"));
        assertEquals(Arrays.asList(), searchFor("zebra"));

        assertTrue(screen(main) instanceof FragmentSettingsFAQ);
        back(main);
        assertTrue(screen(main) instanceof FragmentSettingsTroubleshooting);
        // Back on troubleshooting, the toolbar has no menu items, so the FAQ's search item is
        // gone.
        assertEquals(0, ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().size());
    }

    /** "the" is found twice in the fifth answer ("Open the FM radio ..., then save."), its eighth result. */
    @Test
    public void aQueryFoundTwiceInAnAnswerIsHighlightedAtBothHits() {
        main = AppHost.start(HeadsetStandIn.packtalk());
        drawer(main, 9);
        row(main, 0);
        ((SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().getItem(0).getActionView()).setQuery("the", true);
        ActivityController<SearchableActivity> search = Robolectric.buildActivity(SearchableActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        AppHost.idle();
        RecyclerView results = list(search.get());
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the eighth
        // result is scrolled into view first.
        results.scrollToPosition(7);
        AppHost.idle();
        assertEquals(main.getString(R.string.faq_settings_question_5), question(results, 7));
        Spanned text = (Spanned) ((TextView) answer(results, 7).findViewById(R.id.faq_answer_title)).getText();
        List<Integer> hits = new ArrayList<>();
        // Only yellow foreground spans count as hits. Their start offsets, 5 and 68, are where the
        // two matches begin in the answer.
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class))
            if (span.getForegroundColor() == Color.YELLOW)
                hits.add(text.getSpanStart(span));
        assertEquals(Arrays.asList(5, 68), hits);
        // Tears the search activity down so it does not outlive the test.
        search.pause().stop().destroy();
    }

    @Test
    public void supportMailAndStoreLinkLeaveThroughTheirIntentsAndBackReturns() {
        main = AppHost.start(HeadsetStandIn.packtalk());
        drawer(main, 9);
        row(main, 1);
        // Row 1 sends mail to the support address and leaves the list in place, so row 2 can be
        // tapped next.
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(main.getString(R.string.support_mail_to), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        row(main, 2);
        assertTrue(screen(main) instanceof FragmentSettingsFeedback);
        row(main, 0);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link carries the app's package name in its id query parameter.
        assertEquals(main.getPackageName(), store.getData().getQueryParameter("id"));
        row(main, 2);
        assertEquals(Intent.ACTION_SEND, shadowOf(main).getNextStartedActivity().getAction());

        // Row 1 of the feedback list opens the FAQ. The three Backs then unwind FAQ, feedback and
        // troubleshooting, in that order, to the main menu fragment.
        row(main, 1);
        assertTrue(screen(main) instanceof FragmentSettingsFAQ);
        back(main);
        assertTrue(screen(main) instanceof FragmentSettingsFeedback);
        back(main);
        assertTrue(screen(main) instanceof FragmentSettingsTroubleshooting);
        back(main);
        assertTrue(screen(main) instanceof FragmentMainManu);
    }

    /**
     * Searches in the search the FAQ screen offers: SearchableActivity comes over MainActivity with
     * the questions it found, and Back leaves it.
     */
    private List<String> searchFor(String query) {
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().getItem(0).getActionView()).setQuery(query, true);
        // The intent is checked before the activity is built from it: search action,
        // SearchableActivity as target, and the query in SearchManager.QUERY.
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertEquals(SearchableActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(query, search.getStringExtra(SearchManager.QUERY));

        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        // MainActivity is paused and stopped as if the results cover it. Later it is restarted,
        // started and resumed, in that order, as when Back uncovers it.
        phone.callActivityOnPause(main);
        phone.callActivityOnStop(main);
        ActivityController<SearchableActivity> results = Robolectric.buildActivity(SearchableActivity.class, search).setup();
        AppHost.idle();
        RecyclerView list = list(results.get());
        List<String> found = new ArrayList<>();
        // Reads each result by adapter position, which fails if that result's row is not laid out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            found.add(question(list, i));
        // Back must finish SearchableActivity before it is destroyed and MainActivity comes back.
        results.get().onBackPressed();
        assertTrue(results.get().isFinishing());
        results.pause().stop().destroy();
        phone.callActivityOnRestart(main);
        phone.callActivityOnStart(main);
        phone.callActivityOnResume(main);
        AppHost.idle();
        return found;
    }

    private static void back(MainActivity main) {
        main.onBackPressed();
        AppHost.idle();
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.troubleshootingRecycleView);
    }

    /** Taps a row of the screen's list. */
    private static void row(MainActivity main, int position) {
        // Throws if the row is not laid out, since findViewHolderForAdapterPosition then returns
        // null.
        list(main).findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHost.idle();
    }

    private static String question(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.faq_question_title)).getText().toString();
    }

    /** Of the rows shown, only this one has its answer open (-1: none). */
    private static void assertExpanded(RecyclerView list, int position) {
        // Checks laid-out rows only, each by the entry it shows now, so a reused row is judged by
        // its current entry. With -1, every shown answer is expected to be GONE.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int shown = list.getChildAdapterPosition(row);
            assertEquals("row " + shown, shown == position ? View.VISIBLE : View.GONE, row.findViewById(R.id.answerItem).getVisibility());
        }
    }

    private static View answer(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.answerItem);
    }
}
