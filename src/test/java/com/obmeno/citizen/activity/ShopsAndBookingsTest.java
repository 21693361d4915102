/*
 * Drives the shop list, shop details, rating and CSB booking screens under Robolectric against a
 * stub HTTP server that each test starts before it runs. A test builds its activity and then polls
 * with waitFor, which keeps idling the main looper until work done on other threads has reached
 * the views. After that it checks views, dialogs or the rows the stub server has stored. The
 * helpers build on each other: shops() returns only once the list has rows, and details() clicks
 * one of those rows to get the intent it launches. login, newDialog and message come from
 * GroceryOrdersTest.
 */
package com.obmeno.citizen.activity;

import static com.obmeno.citizen.activity.GroceryOrdersTest.login;
import static com.obmeno.citizen.activity.GroceryOrdersTest.message;
import static com.obmeno.citizen.activity.GroceryOrdersTest.newDialog;
import static com.obmeno.citizen.activity.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.adapter.ShopFiftySixAdapter;
import com.obmeno.citizen.listener.RecyclerViewSwipeToListner;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.network.result.Shop;
import com.obmeno.citizen.stub.StubServer;
import com.obmeno.citizen.task.ShopFiftySixTask;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The 56 Dukan shops (list, filter, sort, map, details and rating) and CSB appointments (book one,
 * view one by token number), against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopsAndBookingsTest {

    private StubServer server;

    @Before
    public void startServer() {
        // The real port is read back with getPort, so WebService calls in this test reach this
        // server.
        server = StubServer.start(0);
        WebService.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
    }

    @After
    public void stopServer() {
        // Stopped after every test, and the next test starts a new server.
        server.stop();
    }

    private ShopFiftySixActivity shops() throws Exception {
        ShopFiftySixActivity activity = Robolectric.buildActivity(ShopFiftySixActivity.class,
                new Intent().putExtra("title", "56 Dukan")).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_shop);
        // The adapter is set and rows appear only after the shop list arrives from the stub, so
        // both are polled for.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return activity;
    }

    private static List<String> names(List<Shop> shops) {
        List<String> names = new ArrayList<>();
        shops.forEach(shop -> names.add(shop.getShopName()));
        return names;
    }

    /**
     * getMapAsync gives the map through a callback. Idling the main looper runs that callback, and
     * the one-element array carries the map out of the lambda. If the callback has not run by
     * then, this returns null.
     */
    private static GoogleMap map(ShopFiftySixActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    @Test
    public void shopsFilteredAndAllLocatedOnTheMap() throws Exception {
        ShopFiftySixActivity activity = shops();
        RecyclerView list = activity.findViewById(R.id.recycler_shop);
        ShopFiftySixAdapter adapter = (ShopFiftySixAdapter) list.getAdapter();
        // This is the order the stub returns the four shops in, and the adapter keeps it.
        assertEquals(List.of("Johny Hot Dog", "Vijay Chaat House", "Madhuram Sweets", "Mama Juice Centre"),
                names(adapter.getFiftySixResultList()));
        assertEquals("Hot dog", ((TextView) list.getChildAt(0).findViewById(R.id.shop_category)).getText().toString());

        ((TextView) activity.findViewById(R.id.edt_shop_filter)).setText("CHAAT");
        waitFor(() -> adapter.getItemCount() == 1);
        assertEquals("Vijay Chaat House", adapter.getFiftySixResultList().get(0).getShopName());
        ((TextView) activity.findViewById(R.id.edt_shop_filter)).setText("");
        // Clearing the filter brings back all four shops.
        waitFor(() -> adapter.getItemCount() == 4);

        // The route button switches from the list to the map container.
        activity.findViewById(R.id.map_route).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mapContainer).getVisibility());
        GoogleMap map = map(activity);
        // the shop without a location stays off the map
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        assertEquals(List.of("Johny Hot Dog", "Vijay Chaat House", "Madhuram Sweets"), titles);
        // Three markers for four shops; the polygon is checked only by its count.
        assertEquals(1, map.getPolygons().size());

        // Back from the map shows the list container again and does not close the activity.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fm_list).getVisibility());
    }

    @Test
    public void oneShopOnTheMapFromItsSwipeButton() throws Exception {
        ShopFiftySixActivity activity = shops();
        RecyclerView list = activity.findViewById(R.id.recycler_shop);
        // The swipe helper is the list's first item decoration. Its callback sits in the private
        // field mCallback, so reflection is used to reach the swipe listener.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        List<RecyclerViewSwipeToListner.UnderlayButton> buttons = new ArrayList<>();
        ((RecyclerViewSwipeToListner) callback.get(helper))
                .instantiateUnderlayButton(list.findViewHolderForAdapterPosition(2), buttons);
        // Calling the first underlay button's private click listener with position 2 acts like
        // tapping it on the third row, Madhuram Sweets.
        Field click = RecyclerViewSwipeToListner.UnderlayButton.class.getDeclaredField("clickListener");
        click.setAccessible(true);
        ((RecyclerViewSwipeToListner.UnderlayButtonClickListener) click.get(buttons.get(0))).onClick(2);
        shadowOf(Looper.getMainLooper()).idle();

        GoogleMap map = map(activity);
        // Only the chosen shop is shown. Its snippet holds its rating, its info window is open,
        // and the camera is centred on its latitude.
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        assertEquals("Madhuram Sweets", marker.getTitle());
        assertEquals("3.7", marker.getSnippet());
        assertEquals(marker, map.getInfoWindowMarker());
        assertEquals(22.7241, map.getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void shopsSortedByARating() throws Exception {
        // The task runs without any screen. get blocks for up to ten seconds and returns true when
        // the load succeeded. The key "rating_1" orders shops by their first rating, highest
        // first.
        ShopFiftySixTask task = new ShopFiftySixTask(UMApp.getApp(), "rating_1", "", null, false, null);
        task.execute();
        assertTrue(task.get(10, TimeUnit.SECONDS));
        // hygiene 5, 4 and 3; the unrated shop last
        assertEquals(List.of("Madhuram Sweets", "Johny Hot Dog", "Vijay Chaat House", "Mama Juice Centre"),
                names(task.getResult().getShops()));
    }

    /**
     * Clicking a row makes the list start the details screen. The shadow records that intent,
     * which then builds the real details activity, and the helper waits until its items list has
     * rows.
     */
    private ShopFiftySixDetailsActivity details(ShopFiftySixActivity shops, int row) throws Exception {
        RecyclerView list = shops.findViewById(R.id.recycler_shop);
        list.getChildAt(row).performClick();
        Intent open = shadowOf(shops).getNextStartedActivity();
        ShopFiftySixDetailsActivity activity = Robolectric.buildActivity(ShopFiftySixDetailsActivity.class, open).setup().get();
        RecyclerView items = activity.findViewById(R.id.recycler_items);
        waitFor(() -> items.getAdapter() != null && items.getChildCount() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rateAShop() throws Exception {
        login("asha@example.com", "asha123");
        ShopFiftySixActivity shops = shops();
        // Row 1 is Vijay Chaat House, the second shop in the seeded order.
        ShopFiftySixDetailsActivity details = details(shops, 1);
        assertEquals("Vijay Chaat House", text(details, R.id.tvActionBarTitle));
        assertEquals("Overall hygiene: 3.0", text(details, R.id.tvRating1));
        RecyclerView items = details.findViewById(R.id.recycler_items);
        // The item's nutrition entries are joined with a blank line between them.
        assertEquals("Energy: 250 kcal\n\nFat: 12 g",
                ((TextView) items.getChildAt(0).findViewById(R.id.food_nutrition)).getText().toString());

        ((RatingBar) details.findViewById(R.id.ratingHygine)).setRating(5);
        ((RatingBar) details.findViewById(R.id.ratingStaff)).setRating(2);
        ((RatingBar) details.findViewById(R.id.ratingFood)).setRating(4);
        // The three bars are hygiene 5, staff 2 and food 4. Submitting closes the screen with
        // RESULT_OK and stores a rating for user u1.
        details.findViewById(R.id.btnSubmitRating).performClick();
        waitFor(details::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        JsonObject rating = server.findOne("shop56_ratings", "user_id", "u1");
        assertEquals("2", StubServer.str(rating, "shop_id"));
        // behaviour_staff holds the staff bar's value of 2, and shop_id "2" is Vijay Chaat House.
        assertEquals("2", StubServer.str(rating, "behaviour_staff"));

        // back on the list, it reloads with the stored rating in the shop's average
        RecyclerView list = shops.findViewById(R.id.recycler_shop);
        // The reload sets a new adapter, so the wait compares adapter objects rather than rows.
        RecyclerView.Adapter<?> before = list.getAdapter();
        shadowOf(shops).receiveResult(details.getIntent(), Activity.RESULT_OK, null);
        waitFor(() -> list.getAdapter() != before);
        // The shop's average moves to 3.8, and reopening its details shows hygiene at 4.0 instead
        // of 3.0.
        assertEquals(3.8, ((ShopFiftySixAdapter) list.getAdapter()).getFiftySixResultList().get(1).getAvgRatings(), 1e-9);
        assertEquals("Overall hygiene: 4.0", text(details(shops, 1), R.id.tvRating1));
    }

    @Test
    public void aRatingNeedsAllThreePoints() throws Exception {
        login("asha@example.com", "asha123");
        ShopFiftySixDetailsActivity details = details(shops(), 0);
        ((RatingBar) details.findViewById(R.id.ratingHygine)).setRating(4);
        details.findViewById(R.id.btnSubmitRating).performClick();
        AlertDialog refused = newDialog(null);
        // Only hygiene was set, so submitting is refused with this message.
        assertEquals("Please rate overall hygiene, behaviour of staff and food quality from 1 to 5", message(refused));
        assertFalse(details.isFinishing());
        // The ratings table still holds the three rows it started with, so nothing was stored.
        assertEquals(3, server.table("shop56_ratings").size());
    }

    private CSBBookingActivity booking() {
        return Robolectric.buildActivity(CSBBookingActivity.class, new Intent().putExtra("title", "CSB")).setup().get();
    }

    @Test
    public void bookACsbAppointmentAndViewItByToken() throws Exception {
        login("asha@example.com", "asha123");
        CSBBookingActivity activity = booking();
        // The name field is filled in from the logged-in user's profile.
        assertEquals("Asha Patel", text(activity, R.id.etName));
        ((Spinner) activity.findViewById(R.id.spZones)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        ((RadioGroup) activity.findViewById(R.id.rgPurpose)).check(R.id.rbPurpose2);
        activity.findViewById(R.id.etAppointmentDate).performClick();
        LocalDate day = LocalDate.now().plusDays(2);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so one is taken from LocalDate's 1-based month.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RadioGroup) activity.findViewById(R.id.rgTimeslots)).check(R.id.rbSlot3);
        activity.findViewById(R.id.btnSave).performClick();

        AlertDialog booked = newDialog(picker);
        // The new booking is read as the second of user u1's appointments.
        JsonObject stored = server.find("csb_appointments", "user_id", "u1").get(1);
        String token = StubServer.str(stored, "token_no");
        assertEquals("Your appointment is booked. Token number: " + token, message(booked));
        assertEquals("South Zone", StubServer.str(stored, "zone_name"));
        assertEquals("Water tax", StubServer.str(stored, "purpose"));
        // The date is stored as epoch seconds of local midnight on the picked day.
        assertEquals(day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond(), stored.get("appointment_date").getAsLong());
        booked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the booking dialog closes the booking screen.
        assertTrue(activity.isFinishing());

        DisplayCSBBookingDetails details = Robolectric.buildActivity(DisplayCSBBookingDetails.class,
                new Intent().putExtra("registrationNumber", token)).setup().get();
        // The token field matching shows the lookup by token has returned.
        waitFor(() -> text(details, R.id.registrationValue).equals(token));
        assertEquals("Booked", text(details, R.id.statusValue));
        assertEquals("South Zone", text(details, R.id.tvZone));
        assertEquals("12:00 PM - 01:00 PM", text(details, R.id.tvTimeslots));
        // Only the trailing year is checked, not the full date text.
        assertTrue(text(details, R.id.tvAppointmentDate).endsWith(String.valueOf(day.getYear())));
    }

    @Test
    public void aBookingNeedsAZoneFirst() {
        // No user is logged in and no zone is picked; only a purpose is chosen.
        CSBBookingActivity activity = booking();
        ((RadioGroup) activity.findViewById(R.id.rgPurpose)).check(R.id.rbPurpose1);
        activity.findViewById(R.id.btnSave).performClick();
        // The zone alert appears at once, with no network call to wait for.
        assertEquals("Please select Zone.", message((AlertDialog) ShadowDialog.getLatestDialog()));
        // The appointments table keeps its single row, so the booking was not sent.
        assertEquals(1, server.table("csb_appointments").size());
    }

    @Test
    public void unknownTokenGetsTheServerError() throws Exception {
        DisplayCSBBookingDetails details = Robolectric.buildActivity(DisplayCSBBookingDetails.class,
                new Intent().putExtra("registrationNumber", "CSB999")).setup().get();
        AlertDialog error = newDialog(null);
        // The text the server sends for an unknown token is shown as is.
        assertEquals("No appointment found for token number CSB999", message(error));
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the error closes the details screen.
        assertTrue(details.isFinishing());
    }
}
