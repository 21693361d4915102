/*
 * Shows the tax breakdown for one property and assessment year and lets the user pay it. onCreate
 * reads the property id and year from the intent extras, then initViews binds the views and starts
 * the tax-summary request. That request's callback copies each summary field into a text view.
 * Pressing pay sends a lot request, and parseXML and its small read helpers walk the XML reply.
 * The lot number from the reply is shown in a dialog, and tapping OK there starts the payment
 * request. Both the lot and payment requests take their amount from the net-pay view, as last set
 * by the summary callback.
 */
package com.obmeno.citizen.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.UMApp;
import com.obmeno.citizen.network.result.Entry;
import com.obmeno.citizen.network.result.GetBillDetailResult;
import com.obmeno.citizen.network.result.SimpleResult;
import com.obmeno.citizen.task.CreateLotTask;
import com.obmeno.citizen.task.GetTaxSummaryTask;
import com.obmeno.citizen.task.NetworkTask;
import com.obmeno.citizen.task.PayPropertyTaxTask;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PropertyBillDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvActionBarTitle, tvAssesmentYearValue, tvAnnualLettingValue, tvNetARVValue, tvPropertyTaxValue,
            tvVikasUpkarValue, tvSikshaUpkarValue, tvJalKarValue, tvRebateValue, tvPenaltyChargeValue, tvNetTaxValue,
            tvArrearsValue, tvNetPayValue, tvTaxMsgPaid, tvAtiriktSamkitKar, tvSewaKar, tvZsimiti;
    private EditText etSevakValue;
    private Button btnPayNow;
    /**
     * Both come from the launching intent and stay null if its extras lack the key. They are sent
     * unchanged with the summary, lot and payment requests.
     */
    private String selectedYear;
    private String propertyId;
    /**
     * Each task is kept in a field so that its completion callback can read getResult() from the
     * same instance it was started with.
     */
    private GetTaxSummaryTask task;
    private CreateLotTask createLotTask;
    private PayPropertyTaxTask payPropertyTaxTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_bill_detail);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("selectedYear"))
                selectedYear = extras.getString("selectedYear");
            if (extras.containsKey("propertyId"))
                propertyId = extras.getString("propertyId");
        }
        initViews();
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvActionBarTitle = toolbar.findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText("Tax Summary");

        tvAssesmentYearValue = findViewById(R.id.tvAssesmentYearValue);
        tvAnnualLettingValue = findViewById(R.id.tvAnnualLettingValue);
        tvNetARVValue = findViewById(R.id.tvNetARVValue);
        tvPropertyTaxValue = findViewById(R.id.tvPropertyTaxValue);

        tvVikasUpkarValue = findViewById(R.id.tvVikasUpkarValue);
        tvSikshaUpkarValue = findViewById(R.id.tvSikshaUpkarValue);
        tvJalKarValue = findViewById(R.id.tvJalKarValue);
        tvRebateValue = findViewById(R.id.tvRebateValue);

        tvPenaltyChargeValue = findViewById(R.id.tvPenaltyChargeValue);
        tvNetTaxValue = findViewById(R.id.tvNetTaxValue);
        tvArrearsValue = findViewById(R.id.tvArrearsValue);
        etSevakValue = findViewById(R.id.etSevakValue);

        tvNetPayValue = findViewById(R.id.tvNetPayValue);
        tvTaxMsgPaid = findViewById(R.id.tvTaxMsgPaid);
        tvAtiriktSamkitKar = findViewById(R.id.tvAtiriktSamkitKar);
        tvSewaKar = findViewById(R.id.tvSewaKar);
        tvZsimiti = findViewById(R.id.tvZsimiti);

        btnPayNow = findViewById(R.id.btnPayNow);
        btnPayNow.setOnClickListener(this);

        // The request starts only after every view is bound, because its callback writes into
        // them.
        getDetails();
    }

    private void getDetails() {
        task = new GetTaxSummaryTask(PropertyBillDetailActivity.this
                , "Please wait...Fetching tax summary"
                , new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                // The request is asynchronous, so the reply can arrive after the screen has
                // started closing. In that case no view is touched.
                if (isFinishing()) {
                    return;
                }
                // A cancelled task ends the callback here without any message from this screen.
                if (cancelled) {
                    return;
                }
                if (success) {
                    // A successful task may still carry no result. The views then keep whatever
                    // text the layout gave them.
                    if (task.getResult() != null) {
                        // This assumes the result holds both getD() and a tax summary, because
                        // neither is checked before use.
                        GetBillDetailResult.DBean.TaxSummaryBean taxSummary = task.getResult().getD().getTaxSummary();

                        // getMessage() must be non-null here, because isEmpty() is called on it.
                        // An empty message hides the notice view, so it takes no space.
                        if (!taxSummary.getMessage().isEmpty()) {
                            tvTaxMsgPaid.setVisibility(View.VISIBLE);
                            tvTaxMsgPaid.setText(taxSummary.getMessage());
                        } else {
                            tvTaxMsgPaid.setVisibility(View.GONE);
                        }

                        // The year shown is the one passed in the intent, not one read from the
                        // reply.
                        tvAssesmentYearValue.setText(selectedYear);
                        tvAnnualLettingValue.setText(taxSummary.getZalv());
                        tvNetARVValue.setText(taxSummary.getZarv());
                        tvPropertyTaxValue.setText(taxSummary.getZpropertyTax());
                        tvVikasUpkarValue.setText(taxSummary.getZurban());
                        tvSikshaUpkarValue.setText(taxSummary.getZedu());
                        tvJalKarValue.setText(taxSummary.getJalKar());
                        tvRebateValue.setText(taxSummary.getRebate());
                        tvPenaltyChargeValue.setText(taxSummary.getPenalty());
                        tvNetTaxValue.setText(taxSummary.getNetTotal());
                        tvArrearsValue.setText(taxSummary.getArrears());
                        // This total is read back from the view later and becomes the amount for
                        // both the lot request and the payment request.
                        tvNetPayValue.setText(taxSummary.getAllTotal());
                        tvAtiriktSamkitKar.setText(taxSummary.getAtiriktSamkitKar());
                        // Only this value is trimmed before display.
                        tvSewaKar.setText(taxSummary.getSewaKar().trim());
                        tvZsimiti.setText(taxSummary.getZsimiti());
                    }
                }
            }
        }, true);
        // The id and year must be set before execution starts. executeOnExecutor with
        // THREAD_POOL_EXECUTOR lets this AsyncTask run in parallel with others instead of queueing
        // on the default serial executor.
        task.setPropertyId(propertyId);
        task.setSelectedYear(selectedYear);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Only the pay button is handled, and any other id falls through with no action.
        switch (v.getId()) {
            case R.id.btnPayNow:
                createLot();
                break;
        }
    }

    /**
     * Shows a modal message whose single OK button only dismisses it. setCancelable(false) means
     * back presses and outside taps do not close it.
     */
    public void showAlertDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(msg).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Walks the whole XML stream once and returns the last entry element that was opened, or null
     * if there is none. An entry start tag makes a new Entry. Inside an entry, the id, title,
     * updated, link and category tags fill that Entry. A content tag starts a ContentBean, and the
     * d:ULB, d:Lot, d:name and d:Address tags that follow fill the bean. The bean is attached to
     * the entry only when content closes.
     */
    private Entry parseXML(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList entries = null;
        Entry entry = null;
        int eventType = parser.getEventType();
        Entry.ContentBean content = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    entries = new ArrayList();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equals("entry")) {
                        entry = new Entry();
                    } else if (entry != null) {
                        if (name.equals("id")) {
                            // Each read helper leaves the parser on the element's end tag. The
                            // parser.next() at the bottom of the loop then steps past that tag, so
                            // the switch never sees it.
                            entry.id = readId(parser);
                        } else if (name.equals("title")) {
                            entry.title = readTitle(parser);
                        } else if (name.equals("updated")) {
                            entry.updated = readUpdated(parser);
                        } else if (name.equals("link")) {
                            entry.link = readLink(parser);
                        } else if (name.equals("category")) {
                            entry.category = readCategory(parser);
                        } else if (name.equals("content")) {
                            content = new Entry.ContentBean();
                        } else if (content != null){
                            if (name.equals("d:ULB")) {
                                content.ULB = readULB(parser);
                            } else if (name.equals("d:Lot")) {
                                content.Lot = readLot(parser);
                            } else if (name.equals("d:name")) {
                                content.name = readName(parser);
                            } else if (name.equals("d:Address")) {
                                content.Address = readAddress(parser);
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // Closing a content tag attaches the filled bean to the current entry. Closing
                    // an entry tag adds the entry to the local list.
                    if (name.equalsIgnoreCase("content") && entry != null) {
                        if (content != null) {
                            entry.content = content;
                        }
                    } else if (name.equalsIgnoreCase("entry") && entry != null) {
                        entries.add(entry);
                    }
                    break;
            }
            // eventType must be refreshed from next() on every pass, or the loop would never reach
            // END_DOCUMENT.
            eventType = parser.next();
        }
        return entry;
    }

    // Namespaces
    private static final String ns = null;

    /**
     * Requires the parser to sit on an id start tag and leaves it on the matching end tag.
     * require() throws XmlPullParserException if either check fails. The title, updated, category
     * and d: helpers below follow the same pattern.
     */
    private String readId(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "id");
        String id = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "id");
        return id;
    }

    private String readTitle(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "title");
        String title = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "title");
        return title;
    }

    // Returns the href of an "edit" link, otherwise an empty string.
    private String readLink(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "link");
        String tag = parser.getName();
        String relType = parser.getAttributeValue(null, "rel");
        String link;
        // "edit".equals(relType) is written this way round so that a missing rel attribute, which
        // gives null, falls to the empty-string branch instead of throwing.
        if (tag.equals("link") && "edit".equals(relType)) {
            link = parser.getAttributeValue(null, "href");
            // nextTag() expects the link element to be empty or to hold only whitespace. Any text
            // or child element makes it throw before the end-tag check.
            parser.nextTag();
        } else {
            link = "";
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, ns, "link");
        return link;
    }

    private String readUpdated(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "updated");
        String updated = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "updated");
        return updated;
    }

    private String readCategory(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "category");
        String category = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "category");
        return category;
    }

    private String readULB(XmlPullParser parser) throws IOException, XmlPullParserException {
        // The name is matched with its prefix, as getName() reports it while namespace processing
        // is off.
        parser.require(XmlPullParser.START_TAG, ns, "d:ULB");
        String ulb = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "d:ULB");
        return ulb;
    }

    private String readLot(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "d:Lot");
        String lot = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "d:Lot");
        return lot;
    }

    private String readName(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "d:name");
        String name = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "d:name");
        return name;
    }

    private String readAddress(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "d:Address");
        String address = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "d:Address");
        return address;
    }

    // Reads the text content of the current element, or an empty string if there is none.
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        // next() moves from the start tag into the element's content. For an empty element such as
        // <d:Lot/>, it returns END_TAG directly, which leaves the parser where the caller's
        // closing require expects it.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            // This advances from the text to the end tag, and throws if another element follows
            // the text.
            parser.nextTag();
        }
        return result;
    }

    /**
     * Sends the lot request for the net-pay amount. On success it parses the XML reply, shows the
     * lot number in a dialog that cannot be cancelled, and starts the payment request only when
     * the user taps OK.
     */
    private void createLot() {
        createLotTask = new CreateLotTask(this, "Please wait...\nCreating lot"
                , new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean success, boolean cancelled) {
                if (isFinishing()) {
                    return;
                }
                if (cancelled) {
                    return;
                }

                if (success) {
                    // On success, getResult() is expected to hold the reply as a non-null XML
                    // string.
                    String result = createLotTask.getResult();
                    try {
                        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                        XmlPullParser parser = factory.newPullParser();
                        // With namespace processing off, tag names keep their d: prefix, so
                        // parseXML and its helpers compare the prefixed names literally.
                        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

                        // Passing null as the encoding leaves the parser to detect it from the
                        // bytes.
                        parser.setInput(new ByteArrayInputStream(result.getBytes()), null);
                        Entry entries = parseXML(parser);
                        // A reply with no entry, or with an entry whose content tag never closed,
                        // is treated as a failed lot.
                        if (entries == null || entries.content == null) {
                            showAlertDialog("Unable to create lot. Please try again.");
                            return;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(PropertyBillDetailActivity.this);
                        builder.setCancelable(false);
                        builder.setMessage("Transaction id : " + entries.content.getLot()).setPositiveButton(getString(R.string.ok)
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The payment request is built inside the OK handler, so
                                        // it uses the entry parsed from this lot reply.
                                        payPropertyTaxTask = new PayPropertyTaxTask(PropertyBillDetailActivity.this, "Please wait..."
                                                , new NetworkTask.NetworkTaskListener() {
                                            @Override
                                            public void OnTaskCompleted(boolean success, boolean cancelled) {
                                                if (isFinishing()) {
                                                    return;
                                                }
                                                if (cancelled) {
                                                    return;
                                                }
                                                // The result is read before the success check and
                                                // used only for the failure message.
                                                SimpleResult result = payPropertyTaxTask.getResult();
                                                if (success) {
                                                    // A successful payment closes this screen.
                                                    finish();
                                                } else {
                                                    showAlertDialog(result.getMessage());
                                                }
                                            }
                                        }, true);

                                        payPropertyTaxTask.setCopr_id("3163");
                                        // The lot number is reused as the request id, the customer
                                        // reference, the bank reference and the query value of the
                                        // return URL, which ties the payment to this lot.
                                        payPropertyTaxTask.setRequestId(entries.content.Lot);
                                        payPropertyTaxTask.setCustomerRefNo(entries.content.Lot);

                                        // The amount is the same trimmed net-pay text that the lot
                                        // was created with.
                                        payPropertyTaxTask.setAmount(tvNetPayValue.getText().toString().trim());
                                        payPropertyTaxTask.setVersion("1.0");
                                        payPropertyTaxTask.setType("PT");
                                        payPropertyTaxTask.setCurrency("INR");
                                        payPropertyTaxTask.setReturnURL(String.format("http://sap-server.example:8005/sap/bc/webdynpro/sap/zpt_online_response?TRAN_ID=%s"
                                                , entries.content.Lot));
                                        // Joins the property id, a fixed code, the lot number, the
                                        // currency and the amount with pipes. For example,
                                        // property 12345, lot 900 and amount 1500.00 give
                                        // "12345|0427|900|INR|1500.00".
                                        String preFields = propertyId + "|0427" + "|"+entries.content.Lot + "|" + "INR" + "|" + tvNetPayValue.getText().toString().trim();
                                        payPropertyTaxTask.setPrePopulateInfo(preFields);
                                        payPropertyTaxTask.setReserveField1("MN");
                                        payPropertyTaxTask.setReserveField2("PTax");
                                        payPropertyTaxTask.setReserveField3("Property_Tax");
                                        // The name and address come from the lot reply, not from
                                        // this screen.
                                        payPropertyTaxTask.setReserveField4(entries.content.name);
                                        payPropertyTaxTask.setReserveField5(entries.content.Address);
                                        payPropertyTaxTask.setBankRefNo(entries.content.Lot);
                                        payPropertyTaxTask.setFromSenderIP("10.115.255.54");

                                        payPropertyTaxTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                });
                        builder.create().show();
                    } catch (XmlPullParserException e) {
                        // A malformed reply is logged and the retry message is shown.
                        e.printStackTrace();
                        showAlertDialog("Unable to create lot. Please try again.");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, true);

        // The user's mobile number comes from the app preferences. Amount and total are both the
        // trimmed net-pay text, so the lot is for the figure the screen shows.
        createLotTask.setUser(UMApp.getApp().getPrefs().getUserMobileNumber());
        createLotTask.setAmount(tvNetPayValue.getText().toString().trim());
        createLotTask.setYear(selectedYear);
        createLotTask.setPartner(propertyId);
        createLotTask.setTotal(tvNetPayValue.getText().toString().trim());
        createLotTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }
}
