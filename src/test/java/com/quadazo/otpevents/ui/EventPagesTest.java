/*
 * Drives the event screens against the events server started by Harness, signed in. It opens an
 * event from the main list and checks EventActivity's card pages and which screen each card's
 * button starts, also after re-creation and a locale change. It then checks the content of the
 * general info, location, catering and event book screens, their photo galleries and document
 * downloads. Started activities are read from the Robolectric shadow, and anything that waits on
 * the server goes through waitFor, which runs the main looper until a condition holds.
 */
package com.quadazo.otpevents.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.quadazo.otpevents.Datas;
import com.quadazo.otpevents.R;
import com.quadazo.otpevents.ui.activities.EventActivity;
import com.quadazo.otpevents.ui.activities.MainActivity;
import com.quadazo.otpevents.ui.activities.event.EventBookActivity;
import com.quadazo.otpevents.ui.activities.event.EventCateringActivity;
import com.quadazo.otpevents.ui.activities.event.EventExhibitorsActivity;
import com.quadazo.otpevents.ui.activities.event.EventGeneralInfoActivity;
import com.quadazo.otpevents.ui.activities.event.EventLocationActivity;
import com.quadazo.otpevents.ui.activities.event.EventProgramActivity;
import com.quadazo.otpevents.ui.adapters.EventCardPagerAdapter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class EventPagesTest extends SignedIn {

    /**
     * The adapter behind the viewpager; its count and titles are the pages the screen shows.
     */
    private static EventCardPagerAdapter pages(EventActivity event) {
        return (EventCardPagerAdapter) ((ViewPager) event.findViewById(R.id.viewpager)).getAdapter();
    }

    /** The screen that the button of the event card at the position starts. */
    private static String opens(EventActivity event, int position) {
        // Clicking the card's button records the started intent. getNextStartedActivity then
        // consumes it, so repeated calls each see their own screen, and a click that starts
        // nothing fails on the null intent.
        card(event, position).findViewById(R.id.btn).performClick();
        return shadowOf(event).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * One child view per photo that the screen built into its thumbnail row.
     */
    private static int thumbnails(Activity screen) {
        return ((ViewGroup) screen.findViewById(R.id.thumbnails)).getChildCount();
    }

    @Test
    public void cardOpensTheEventWithItsPages() {
        MainActivity main = mainWithCards();
        card(main, 2).findViewById(R.id.btn).performClick();
        // The event screen starts only once the main looper has run after the click, so the test
        // waits for it before reading the intent.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", Datas.getSelectedEventData().getId());

        EventActivity event = start(EventActivity.class, next);
        // Event 101 has seven pages, and page 1's button opens the location screen.
        assertEquals(7, pages(event).getCount());
        assertEquals(EventLocationActivity.class.getName(), opens(event, 1));

        // Re-created, as on rotation, the pages hold the card fragments shown again.
        ActivityController<EventActivity> rotated = Robolectric.buildActivity(EventActivity.class).setup().recreate();
        assertEquals(EventLocationActivity.class.getName(), opens(rotated.get(), 1));
        rotated.destroy();

        // Event 103 has no speakers, exhibitors, catering or event book.
        fetchEvent("103");
        // Event 103 lacks those four sections, so only three pages remain, in this order.
        event = start(EventActivity.class, null);
        String[] titles = {"General", "Location", "Programme"};
        assertEquals(titles.length, pages(event).getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pages(event).getTitleAt(i));
        }
    }

    @Test
    public void localeChangeKeepsEachCardOnItsOwnPage() {
        // Before any event is selected the screen has no cards, and the change leaves it be.
        start(EventActivity.class, null);
        // No event is selected yet; the broadcast passes if it throws nothing.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();

        fetchEvent("101");
        // Without speakers the later cards sit one position before their page's index.
        Datas.getSelectedEventData().setSpeakers(new ArrayList<>());
        EventActivity event = start(EventActivity.class, null);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        // Runs the looper with the clock moved on 600 ms, so work posted with a delay after the
        // locale change runs too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        String[] titles = {"General", "Location", "Programme", "Exhibitors", "Catering", "Event book"};
        Class<?>[] screens = {EventGeneralInfoActivity.class, EventLocationActivity.class, EventProgramActivity.class,
                EventExhibitorsActivity.class, EventCateringActivity.class, EventBookActivity.class};
        // Six pages without speakers; each title and each button must match the same index,
        // checked page by page.
        assertEquals(titles.length, pages(event).getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pages(event).getTitleAt(i));
            assertEquals(screens[i].getName(), opens(event, i));
        }
    }

    @Test
    public void generalInfoShowsTheEvent() {
        fetchEvent("101");
        Activity info = start(EventGeneralInfoActivity.class, null);
        // Values come from event 101 in the server's data file.
        assertEquals("Digital Banking Summit", text(info, R.id.textName));
        assertEquals("2030-05-14", text(info, R.id.textDate));
        assertEquals("Danube Centre", text(info, R.id.textLocation));
        assertEquals("Two days of talks and workshops.", text(info, R.id.textDescription));
    }

    @Test
    public void locationShowsTheVenueAndOpensMaps() {
        fetchEvent("101");
        Activity location = start(EventLocationActivity.class, null);
        assertEquals("Danube Centre", text(location, R.id.textName));
        assertEquals("Budapest", text(location, R.id.text_location));
        assertEquals("1 River Street, Budapest", text(location, R.id.text_sub_location));
        assertEquals("Danube Centre, Budapest", text(location, R.id.textDescription));
        // Location of event 101 has two photos.
        assertEquals(2, thumbnails(location));

        location.findViewById(R.id.map_button).performClick();
        Intent map = shadowOf(location).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The query joins the two location texts with ", ", and the intent is tied to the Google
        // Maps package.
        assertEquals("geo:0,0?q=Budapest, 1 River Street, Budapest", map.getData().toString());
        assertEquals("com.google.android.apps.maps", map.getPackage());

        // With no event selected the screen only toasts, and the map button opens nothing.
        Datas.setSelectedEventData(null);
        // With no selected event the screen is started anyway, and a map tap must start nothing.
        Activity empty = start(EventLocationActivity.class, null);
        empty.findViewById(R.id.map_button).performClick();
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void galleryShowsTheServedPhoto() {
        fetchEvent("101");
        Activity location = start(EventLocationActivity.class, null);
        ImageView thumb = (ImageView) ((ViewGroup) location.findViewById(R.id.thumbnails)).getChildAt(0);
        // The photo is fetched from the server, so the test waits until the view gets a drawable.
        waitFor(() -> thumb.getDrawable() != null);
        // stubs/server/media/photos/original/hall.jpg: 64 by 48, all #d9d941.
        Bitmap photo = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
        assertEquals(64, photo.getWidth());
        assertEquals(48, photo.getHeight());
        int p = photo.getPixel(32, 24);
        // The summed difference across the three channels must stay under 8, which allows small
        // changes from JPEG decoding.
        assertTrue(Math.abs(Color.red(p) - 0xd9) + Math.abs(Color.green(p) - 0xd9) + Math.abs(Color.blue(p) - 0x41) < 8);
    }

    @Test
    public void galleryStaysOpenWhenPagedPastTheBuiltPages() {
        // Event 104's catering has eight photos; the pager first builds seven pages.
        fetchEvent("104");
        Activity catering = start(EventCateringActivity.class, null);
        // Eight photos but seven thumbnail views at first.
        assertEquals(7, thumbnails(catering));
        ((ViewGroup) catering.findViewById(R.id.thumbnails)).getChildAt(0).performClick();
        ((ViewPager) catering.findViewById(R.id.gallery)).setCurrentItem(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, catering.findViewById(R.id.LLGallery).getVisibility());
    }

    @Test
    public void cateringShowsTextAndPhotos() {
        fetchEvent("101");
        Activity catering = start(EventCateringActivity.class, null);
        assertEquals("Digital Banking Summit", text(catering, R.id.textName));
        assertEquals("Lunch and coffee on both days.", text(catering, R.id.textDescription));
        // Catering of event 101 has one photo.
        assertEquals(1, thumbnails(catering));
    }

    @Test
    public void eventBookOpensDownloadedDocumentsAndGallery() throws Exception {
        fetchEvent("101");
        Activity book = start(EventBookActivity.class, null);
        assertEquals("Welcome! The programme and the map are below.", text(book, R.id.textContent));
        ListView documents = (ListView) book.findViewById(R.id.listDocuments);
        documents.draw(new Canvas()); // the list grows to all its rows when drawn
        shadowOf(Looper.getMainLooper()).idle();
        // Two documents for event 101, in this order.
        assertEquals(2, documents.getChildCount());
        assertEquals("programme.pdf", text(documents.getChildAt(0), R.id.name));
        assertEquals("venue-map.pdf", text(documents.getChildAt(1), R.id.name));

        // Without a viewer the download only ends in a toast.
        documents.performItemClick(documents.getChildAt(1), 1, 1);
        // The file is downloaded first, so the toast comes only after a server round trip; no
        // viewer means no activity starts.
        waitFor(() -> book.getString(R.string.no_app_to_open_file).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(book).getNextStartedActivity());

        // With a PDF viewer installed the document opens in it.
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.PdfActivity");
        ShadowPackageManager packages = shadowOf(book.getPackageManager());
        // Registers a viewer for ACTION_VIEW with the default category and the PDF type, so the
        // intent to open a PDF now resolves to it.
        packages.addActivityIfNotPresent(viewer);
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        packages.addIntentFilterForActivity(viewer, pdf);

        documents.performItemClick(documents.getChildAt(0), 0, 0);
        waitFor(() -> shadowOf(book).peekNextStartedActivity() != null);
        Intent open = shadowOf(book).getNextStartedActivity();
        File file = new File(Environment.getExternalStorageDirectory(), "OTPEvents/files/programme.pdf");
        // The download lands under external storage in OTPEvents/files, and its text starts with
        // the programme's title.
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("Digital Banking Summit - Programme"));
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertTrue(open.getData().toString().endsWith("/programme.pdf"));

        // Two taps in a row, both files written before either callback runs: each opens its own.
        int sent = server.requestCount();
        documents.performItemClick(documents.getChildAt(1), 1, 1);
        documents.performItemClick(documents.getChildAt(0), 0, 0);
        while (server.requestCount() < sent + 2) Thread.sleep(10);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        waitFor(() -> shadowOf(book).peekNextStartedActivity() != null);
        String first = shadowOf(book).getNextStartedActivity().getData().getLastPathSegment();
        waitFor(() -> shadowOf(book).peekNextStartedActivity() != null);
        String second = shadowOf(book).getNextStartedActivity().getData().getLastPathSegment();
        // The two screens can open in either order, so the names are compared as a set; each file
        // must open once.
        assertEquals(new HashSet<>(Arrays.asList("programme.pdf", "venue-map.pdf")), new HashSet<>(Arrays.asList(first, second)));

        // A thumbnail opens the gallery, and back closes it before leaving the screen.
        View gallery = book.findViewById(R.id.LLGallery);
        // The gallery is hidden until a thumbnail is tapped.
        assertEquals(View.GONE, gallery.getVisibility());
        ((ViewGroup) book.findViewById(R.id.thumbnails)).getChildAt(1).performClick();
        assertEquals(View.VISIBLE, gallery.getVisibility());
        // Tapping the second thumbnail opens the gallery at index 1.
        assertEquals(1, ((ViewPager) book.findViewById(R.id.gallery)).getCurrentItem());
        book.onBackPressed();
        assertEquals(View.GONE, gallery.getVisibility());
        // The first back press only hides the gallery; the screen does not finish.
        assertFalse(book.isFinishing());
    }
}
