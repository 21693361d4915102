/*
 * Robolectric tests of the grocery order screens, run against the stub server. They cover placing
 * an order, the minimum item count, checks for a customer with no stored details, and listing,
 * opening, updating and cancelling orders. Setup starts a stub server on a free port, points the
 * web service at it, grants location and feeds the location manager a GPS fix, which becomes the
 * order's stored geolocation. login runs the real LoginTask and waits for it; itemList builds the
 * item screen and waits for its list, and pick then chooses a quantity by calling the row
 * spinner's listener. Results are checked in the server's tables, with lines reducing an order to
 * item:quantity pairs.
 */
package com.obmeno.citizen.activity;

import static com.obmeno.citizen.activity.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.WebService;
import com.obmeno.citizen.stub.StubServer;
import com.obmeno.citizen.task.LoginTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Grocery orders: a new order from the customer details and the item list, and the user's orders
 * (list, line items, update, cancel), against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class GroceryOrdersTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        WebService.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
        UMApp app = UMApp.getApp();
        // A fix at latitude 22.72, longitude 75.86 gives screens that read the location a known
        // value; the placed order stores it as (75.86,22.72), longitude first.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.72);
        fix.setLongitude(75.86);
        fix.setTime(System.currentTimeMillis());
        locations.simulateLocation(fix);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void login(String email, String password) throws Exception {
        LoginTask task = new LoginTask(UMApp.getApp(), null, "", false);
        task.setEmail(email);
        task.setPassword(password);
        task.setAppVersion("1");
        task.setPlatform(WebService.VALUE_PLATFORM);
        // execute runs the task in the background; get waits at most ten seconds, and the test
        // fails on a false result or a timeout.
        task.execute();
        assertTrue(task.get(10, TimeUnit.SECONDS));
        // Idling the main looper delivers the task's main-thread completion work before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest alert once one shows that is not before (progress dialogs aside). */
    static AlertDialog newDialog(Dialog before) throws Exception {
        // before is the dialog already seen, or null; requiring an AlertDialog skips any progress
        // dialog that is the latest in between.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        // Reads the alert's text from the platform message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private GroceryItemListActivity itemList(Intent intent) throws Exception {
        GroceryItemListActivity activity = Robolectric.buildActivity(GroceryItemListActivity.class, intent).setup().get();
        ExpandableListView list = activity.findViewById(R.id.elvGrocwryList);
        // The item list arrives from the server, so the adapter is set later; the wait ends once
        // it exists.
        waitFor(() -> list.getExpandableListAdapter() != null);
        return activity;
    }

    /** The user picks spinner row position for the item at child of group. */
    private void pick(GroceryItemListActivity activity, int group, int child, int position) {
        ExpandableListView list = activity.findViewById(R.id.elvGrocwryList);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Builds a fresh row for the item with no view to reuse, then calls its quantity spinner's
        // listener as a user choice would, passing position as both position and id.
        View row = adapter.getChildView(group, child, false, null, list);
        Spinner spinner = row.findViewById(R.id.spQuantity);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    private List<String> lines(JsonObject order) {
        // Turns each line into item_id:quantity_id, e.g. 11:112; callers sort the result because
        // line order is not checked.
        List<String> lines = new ArrayList<>();
        for (JsonElement line : order.getAsJsonArray("lines")) {
            lines.add(StubServer.str(line.getAsJsonObject(), "item_id") + ":"
                    + StubServer.str(line.getAsJsonObject(), "quantity_id"));
        }
        return lines;
    }

    @Test
    public void placeAGroceryOrder() throws Exception {
        login("asha@example.com", "asha123");
        HomeKiranaDetailsActivity details = Robolectric.buildActivity(HomeKiranaDetailsActivity.class).setup().get();
        TextView name = details.findViewById(R.id.etKiranaHolderName);
        // The customer's stored name and number are filled in after a look-up, so the test waits
        // for the name.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("Asha Patel", name.getText().toString());
        assertEquals("9876500001", ((TextView) details.findViewById(R.id.etKiranaHolderNumber)).getText().toString());
        ((TextView) details.findViewById(R.id.etKiranaHolderAddress)).setText("7 Market Lane");
        ((Spinner) details.findViewById(R.id.spPriority)).setSelection(1);
        details.findViewById(R.id.btnSubmitIssue).performClick();
        // Valid details open the item list, with the customer data carried in the intent.
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(GroceryItemListActivity.class.getName(), next.getComponent().getClassName());

        GroceryItemListActivity items = itemList(next);
        pick(items, 0, 0, 2);  // wheat flour 5 kg
        pick(items, 0, 2, 1);  // toor dal 0.5 kg
        pick(items, 1, 1, 1);  // salt 1 kg
        pick(items, 2, 0, 1);  // sugar 1 kg
        // Picking sugar again replaces its earlier choice: only one line for it, 31:312, is
        // stored.
        pick(items, 2, 0, 2);  // sugar again: 2 kg replaces 1 kg
        Dialog before = ShadowDialog.getLatestDialog();
        items.findViewById(R.id.btnRequestKirana).performClick();
        AlertDialog done = newDialog(before);

        // Exactly one order with the new address must exist, and the same address is saved to the
        // customer record.
        List<JsonObject> orders = server.find("grocery_orders", "address", "7 Market Lane");
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0);
        assertEquals("Your grocery order " + StubServer.str(order, "id") + " has been placed.", message(done));
        assertEquals("Urgent", StubServer.str(order, "priority"));
        assertEquals("(75.86,22.72)", StubServer.str(order, "geolocation"));
        // Four picked items give four lines; in this stub data wheat flour at position 2 is 11:112
        // and sugar at position 2 is 31:312.
        assertEquals(List.of("11:112", "13:131", "22:221", "31:312"), lines(order).stream().sorted().toList());
        assertEquals("7 Market Lane", StubServer.str(server.findOne("grocery_customers", "mobile_no", "9876500001"), "address"));

        // Accepting the success alert finishes the item list and the details screen behind it.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(items.isFinishing());
        assertTrue(details.isFinishing());
    }

    @Test
    public void anOrderNeedsFourItems() throws Exception {
        login("asha@example.com", "asha123");
        // The item list is built directly with the extras that the details screen would pass.
        GroceryItemListActivity items = itemList(new Intent().putExtra("name", "Asha Patel")
                .putExtra("mobileNo", "9876500001").putExtra("address", "12 Lake Road").putExtra("priority", "Normal"));
        pick(items, 0, 0, 1);
        pick(items, 0, 1, 1);
        pick(items, 1, 0, 1);
        pick(items, 2, 1, 1);
        // Setting tea back to position 0 leaves it unchosen, so three items remain and the order
        // is refused with the alert below, adding no row.
        pick(items, 2, 1, 0);  // tea back to none
        int before = server.table("grocery_orders").size();
        items.findViewById(R.id.btnRequestKirana).performClick();
        assertEquals("कृपया कम से कम चार आइटम चुनें.", message((AlertDialog) ShadowDialog.getLatestDialog()));
        assertEquals(before, server.table("grocery_orders").size());
    }

    @Test
    public void unknownCustomerMustFillTheDetails() throws Exception {
        login("ravi@example.com", "ravi123");
        HomeKiranaDetailsActivity details = Robolectric.buildActivity(HomeKiranaDetailsActivity.class).setup().get();
        // The look-up for this user finds no stored details; once its dialog is gone, the name
        // field is still empty.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());  // the look-up has ended
        assertEquals("", ((TextView) details.findViewById(R.id.etKiranaHolderName)).getText().toString());

        // Checks run name first, then address once name and number are given; no screen is started
        // while a check fails.
        details.findViewById(R.id.btnSubmitIssue).performClick();
        assertEquals("Please enter name.", message((AlertDialog) ShadowDialog.getLatestDialog()));
        ((TextView) details.findViewById(R.id.etKiranaHolderName)).setText("Ravi Kumar");
        ((TextView) details.findViewById(R.id.etKiranaHolderNumber)).setText("9876500002");
        details.findViewById(R.id.btnSubmitIssue).performClick();
        assertEquals("Please enter address.", message((AlertDialog) ShadowDialog.getLatestDialog()));
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    private RecyclerView orderList() throws Exception {
        DisplayKiranaListActivity activity = Robolectric.buildActivity(DisplayKiranaListActivity.class,
                new Intent().putExtra("title", "My orders")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvKiranaList);
        // Waits for at least one laid-out row, because the tests read rows with getChildAt.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myOrdersAndTheirItems() throws Exception {
        login("asha@example.com", "asha123");
        RecyclerView list = orderList();
        // Two orders, newest first: row 0 is order 502 with four items, and row 1 is the older
        // order 501.
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.getChildAt(0);
        assertEquals("Urgent", text(newest, R.id.tvPriority));
        assertEquals("05-12-2026", text(newest, R.id.tvCreatedAt));
        assertEquals("Delivered", text(newest, R.id.tvStatus));
        assertEquals("4", text(newest, R.id.tvItemCount));

        // Tapping the details area starts the order detail screen, with the order id as an int
        // extra.
        newest.findViewById(R.id.llDetails).performClick();
        Intent open = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(502, open.getIntExtra("orderId", 0));
        DisplayKiranaDetailsActivity details = Robolectric.buildActivity(DisplayKiranaDetailsActivity.class, open).setup().get();
        RecyclerView lines = details.findViewById(R.id.rvKiranaDetailList);
        // The line items load after the screen is built, so the test waits first for data and then
        // for laid-out rows.
        waitFor(() -> lines.getAdapter().getItemCount() > 0);
        assertEquals(4, lines.getAdapter().getItemCount());
        waitFor(() -> lines.getChildCount() > 0);
        assertEquals("Rice", text(lines.getChildAt(0), R.id.tvItemName));
        assertEquals("1", text(lines.getChildAt(0), R.id.tvQuantity));
    }

    @Test
    public void anOrderListEmptiedElsewhereShowsNoOldRowsOnReturn() throws Exception {
        login("asha@example.com", "asha123");
        RecyclerView list = orderList();
        // Empties the stub's stored orders in place; the list screen still shows the old rows
        // until it loads again.
        JsonArray orders = server.table("grocery_orders");
        while (orders.size() > 0) {
            orders.remove(0);
        }
        Activity activity = (Activity) list.getContext();
        // Resuming the screen makes it fetch the orders again; the empty answer must show the
        // no-item text and leave no rows.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        waitFor(() -> activity.findViewById(R.id.tvNoItem).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void unknownOrderShowsTheServerError() throws Exception {
        // No sign-in and an id the stub does not know: the server's error text is shown unchanged
        // in an alert, and the no-item text is visible.
        DisplayKiranaDetailsActivity details = Robolectric.buildActivity(DisplayKiranaDetailsActivity.class,
                new Intent().putExtra("orderId", 999)).setup().get();
        AlertDialog error = newDialog(null);
        assertEquals("Order not found", message(error));
        assertEquals(View.VISIBLE, details.findViewById(R.id.tvNoItem).getVisibility());
    }

    @Test
    public void updateAnOrdersQuantities() throws Exception {
        login("asha@example.com", "asha123");
        RecyclerView list = orderList();
        // Update on the older order, 501, starts the item list with forUpdate set.
        list.getChildAt(1).findViewById(R.id.tvUpdateOrder).performClick();
        Intent update = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertTrue(update.getBooleanExtra("forUpdate", false));

        GroceryItemListActivity items = itemList(update);
        // the order's quantities come pre-selected: wheat flour 5 kg is the second choice
        ExpandableListView elv = items.findViewById(R.id.elvGrocwryList);
        // Before any pick, the row already shows the stored quantity chosen in its spinner.
        View flour = elv.getExpandableListAdapter().getChildView(0, 0, false, null, elv);
        assertEquals(2, ((Spinner) flour.findViewById(R.id.spQuantity)).getSelectedItemPosition());

        pick(items, 0, 0, 1);  // wheat flour 1 kg
        pick(items, 0, 2, 2);
        pick(items, 1, 0, 2);
        pick(items, 2, 0, 1);
        Dialog before = ShadowDialog.getLatestDialog();
        items.findViewById(R.id.btnRequestKirana).performClick();
        AlertDialog done = newDialog(before);
        assertEquals("Your order has been updated.", message(done));
        // The update replaces the order's lines with the four new picks, and the order keeps id
        // 501.
        assertEquals(List.of("11:111", "13:132", "21:212", "31:311"),
                lines(server.findOne("grocery_orders", "id", "501")).stream().sorted().toList());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(items.isFinishing());
    }

    @Test
    public void aChangedQuantityIsShownWhenTheRowIsShownAgain() throws Exception {
        login("asha@example.com", "asha123");
        RecyclerView list = orderList();
        list.getChildAt(1).findViewById(R.id.tvUpdateOrder).performClick();
        GroceryItemListActivity items = itemList(shadowOf((Activity) list.getContext()).getNextStartedActivity());
        pick(items, 0, 0, 1);  // wheat flour 1 kg instead of the ordered 5 kg
        ExpandableListView elv = items.findViewById(R.id.elvGrocwryList);
        // A fresh row for the same item shows the changed choice, so the pick is held beyond the
        // row it was made in.
        View flour = elv.getExpandableListAdapter().getChildView(0, 0, false, null, elv);
        assertEquals(1, ((Spinner) flour.findViewById(R.id.spQuantity)).getSelectedItemPosition());
    }

    @Test
    public void cancelAnOrder() throws Exception {
        login("asha@example.com", "asha123");
        RecyclerView list = orderList();
        View oldest = list.getChildAt(1);
        oldest.findViewById(R.id.tvDeleteOrder).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // In this confirm dialog the negative button goes ahead with cancelling.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AlertDialog done = newDialog(confirm);
        assertEquals("Your order has been cancelled.", message(done));
        JsonObject order = server.findOne("grocery_orders", "id", "501");
        // The status is stored as an object whose title becomes Cancelled.
        assertEquals("Cancelled", StubServer.str(order.getAsJsonObject("status"), "title"));

        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the success alert, the same row shows Cancelled and hides update and cancel.
        View row = list.getChildAt(1);
        assertEquals("Cancelled", text(row, R.id.tvStatus));
        assertEquals(View.GONE, row.findViewById(R.id.tvUpdateOrder).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tvDeleteOrder).getVisibility());
    }
}
