/*
 * Fetches one bill by registration number and shows its fields. onCreate reads the title and
 * registrationNumber extras, and initControls binds the views and calls getData, which starts
 * GetBillDetailTask on the thread-pool executor with a completion listener. On success the
 * listener parses the task's result string as XML into BillDetailResult records through parseXML
 * and the per-tag read helpers. It then copies each record's fields into the text views and picks
 * the amount to show by comparing today's date with first_cash_due_date. Every record writes to
 * the same views, so the last record parsed is the one left on screen.
 */
package com.obmeno.citizen.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obmeno.citizen.R;
import com.obmeno.citizen.network.result.BillDetailResult;
import com.obmeno.citizen.task.GetBillDetailTask;
import com.obmeno.citizen.task.NetworkTask;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetBillDetailActivity extends AppCompatActivity {

    /**
     * Kept as a field so the completion listener can call getResult on the same task it was
     * registered with.
     */
    private GetBillDetailTask getBillDetailTask;
    private String title;
    /**
     * Passed to the task unchanged; it stays null when the extra is missing.
     */
    private String regisrationNumber;
    private TextView tvActionBarTitle;

    private TextView consumerNameValue;
    private TextView consumerNumberValue;
    private TextView billDateValue;
    private TextView dueDateValue;
    private TextView beforeDueDateValue;
    private TextView afterDueDateValue;
    private TextView amountValue;

    /**
     * Both today's date and first_cash_due_date go through this pattern, so the comparison is made on
     * whole days.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_bill_detail);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("title")) {
                this.title = b.getString("title");
            }

            if (b.containsKey("registrationNumber")) {
                this.regisrationNumber = b.getString("registrationNumber");
            }
        }

        initControls();
    }

    private void initControls() {
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Looked up inside the toolbar view, after the built-in title has been turned off above.
        tvActionBarTitle = toolbar.findViewById(R.id.tvActionBarTitle);
        tvActionBarTitle.setText(title);

        consumerNameValue = findViewById(R.id.consumerNameValue);
        billDateValue = findViewById(R.id.billDateValue);
        dueDateValue = findViewById(R.id.dueDateValue);
        beforeDueDateValue = findViewById(R.id.beforeDueDateValue);
        afterDueDateValue = findViewById(R.id.afterDueDateValue);
        amountValue = findViewById(R.id.amountValue);
        consumerNumberValue = findViewById(R.id.consumerNumberValue);

        // The request starts only after every value view is bound, because the listener writes
        // into them.
        getData(regisrationNumber);
    }

    private  void getData(String registerNumber)
    {
        getBillDetailTask = new GetBillDetailTask(GetBillDetailActivity.this, "Please wait...Fetching Details", new NetworkTask.NetworkTaskListener() {
            @Override
            public void OnTaskCompleted(boolean isSuccessful, boolean requestCancelled) {


                // If the activity is already finishing when the task completes, nothing is
                // touched.
                if (isFinishing()) {
                    return;
                }

                // A cancelled request closes the screen. A request that failed without being
                // cancelled falls through both checks and leaves the views as the layout set them.
                if (requestCancelled) {
                    GetBillDetailActivity.this.finish();
                    return;
                }

                if (isSuccessful) {
                    String res = getBillDetailTask.getResult();

                    try {
                        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                        // Passing a null encoding lets the pull parser work out the encoding from
                        // the byte stream.
                        parser.setInput(new ByteArrayInputStream(res.getBytes()),null);
                        // Right after setInput the event type is START_DOCUMENT, so the list is
                        // always created; an empty list skips the loop and changes no views.
                        ArrayList<BillDetailResult> billDetailResults = parseXML(parser);
                        for (final BillDetailResult billDetailResult: billDetailResults )
                        {
                            consumerNumberValue.setText(billDetailResult.ivrs_no);
                            consumerNameValue.setText(billDetailResult.cons_name);
                            billDateValue.setText(billDetailResult.bill_issue_date);
                            dueDateValue.setText(billDetailResult.first_cash_due_date);
                            beforeDueDateValue.setText(billDetailResult.bill_net);
                            afterDueDateValue.setText(billDetailResult.tot_rec_amt_after_due_dt);
                            // Formatting and then parsing drops the time of day, so only the day
                            // is compared: 14:30 today becomes 00:00 today, and a first_cash_due_date
                            // of today compares equal.
                            String todayDate = dateFormat.format(Calendar.getInstance().getTime());
                            Date today = dateFormat.parse(todayDate);
                            // first_cash_due_date must be in dd-MM-yyyy form, or ParseException ends
                            // the loop here, after the text fields above are filled but before the
                            // amount is set. Parsing is lenient, so day 32 of month 1 becomes day
                            // 1 of month 2.
                            Date remainingDate = dateFormat.parse(billDetailResult.first_cash_due_date);
                            // Past due means today is later than the due date. For example, today
                            // 10-05-2024 against a due date of 09-05-2024 gives compareTo > 0, so
                            // the after-due total is shown. The else-if covers equal and earlier,
                            // which is every remaining case, so bill_net is shown on and before
                            // the due day.
                            if(today.compareTo(remainingDate) > 0)
                            {
                                amountValue.setText(billDetailResult.tot_rec_amt_after_due_dt);
                            }
                            else if(today.compareTo(remainingDate) < 0 || today.compareTo(remainingDate) == 0 )
                            {
                                amountValue.setText(billDetailResult.bill_net);
                            }
                        }

                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, true);

        // The register number and the fixed agency code are set on the task before it is started.
        getBillDetailTask.setRegisterNumber(registerNumber);
        getBillDetailTask.setAgency("88");

        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        getBillDetailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A null namespace in XmlPullParser.require matches any namespace, so the helpers check only
     * the event type and the tag name. Namespace processing is switched off in getData anyway.
     */
    private static final String ns = null;

    /**
     * Walks the event stream once. Each billData start tag opens a new record, each known child
     * tag fills one field through its helper, and the billData end tag appends the record to the
     * list. Tags seen before the first billData are ignored, because no record exists yet. Unknown
     * tags inside a record are also ignored, and their text events fall through the switch.
     */
    private ArrayList<BillDetailResult> parseXML(XmlPullParser parser) throws XmlPullParserException,IOException
    {
        BillDetailResult billDetailResult = null;
        ArrayList<BillDetailResult> billDetailResults = null;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT){
            String name = null;
            switch (eventType){
                case XmlPullParser.START_DOCUMENT:
                    billDetailResults = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    // Matches the start tag case-sensitively, while the end-tag check below
                    // ignores case.
                    if (name.equals("billData")){
                        billDetailResult = new BillDetailResult();
                    } else if (billDetailResult != null){
                        if (name.equals("add1")){
                            billDetailResult.add1 = readAdd1(parser);
                        }
                        else if (name.equals("add2")){
                            billDetailResult.add2 = readAdd2(parser);
                        }
                        else if (name.equals("batch_no")){
                            billDetailResult.batch_no = readBatchNo(parser);
                        }
                        else if (name.equals("bill_issue_date")){
                            billDetailResult.bill_issue_date = readBillIsuueDate(parser);
                        }
                        else if (name.equals("bill_mon")){
                            billDetailResult.bill_mon = readBillMon(parser);
                        }
                        else if (name.equals("bill_net")){
                            billDetailResult.bill_net = readBillNet(parser);
                        }
                        else if (name.equals("cons_name")){
                            billDetailResult.cons_name = readConsName(parser);
                        }
                        else if (name.equals("cons_no")){
                            billDetailResult.cons_no = readConsNo(parser);
                        }
                        else if (name.equals("div_loc_cd")){
                            billDetailResult.div_loc_cd = readDivLocCd(parser);
                        }
                        else if (name.equals("div_loc_desc")){
                            billDetailResult.div_loc_desc = readDivLocDesc(parser);
                        }
                        else if (name.equals("email")){
                            billDetailResult.email = readEmail(parser);
                        }
                        else if (name.equals("f_h_name")){
                            billDetailResult.f_h_name = readFhName(parser);
                        }
                        else if (name.equals("first_cash_due_date")){
                            billDetailResult.first_cash_due_date = readFirstCashDueDate(parser);
                        }
                        else if (name.equals("ivrs_no")){
                            billDetailResult.ivrs_no = readIVRSno(parser);
                        }
                        else if (name.equals("last_mon_amt_paid")){
                            billDetailResult.last_mon_amt_paid = readLastMonthAmountPaid(parser);
                        }
                        else if (name.equals("loc_cd")){
                            billDetailResult.loc_cd = readLocCd(parser);
                        }
                        else if (name.equals("loc_desc")){
                            billDetailResult.loc_desc = readLocDes(parser);
                        }
                        else if (name.equals("message")){
                            billDetailResult.message = readMessage(parser);
                        }
                        else if (name.equals("mob_no")){
                            billDetailResult.mob_no  = readMobNo(parser);
                        }
                        else if (name.equals("prev_arr")){
                            billDetailResult.prev_arr = readPrevArr(parser);
                        }
                        else if (name.equals("rao_name")){
                            billDetailResult.rao_name = readRaoName(parser);
                        }
                        else if (name.equals("rebate")){
                            billDetailResult.rebate = readRebate(parser);
                        }
                        else if (name.equals("surcharge_arr")){
                            billDetailResult.surcharge_arr = readSurchargeArr(parser);
                        }
                        else if (name.equals("surcharge_due")){
                            billDetailResult.surcharge_due = readSurchargeDue(parser);
                        }
                        else if (name.equals("tot_rec_amt_after_due_dt")){
                            billDetailResult.tot_rec_amt_after_due_dt = readTotalAmountAfterDue(parser);
                        }
                        else if (name.equals("trf_catg")){
                            billDetailResult.trf_catg = readTrfCatg(parser);
                        }
                        else if (name.equals("trf_desc")){
                            billDetailResult.trf_desc = readTrfDesc(parser);
                        }
                        else if (name.equals("txn_no")){
                            billDetailResult.txn_no = readTxnNo(parser);
                        }

                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // A document with no billData element returns an empty list, not null, because
                    // START_DOCUMENT has already created the list.
                    if (name.equalsIgnoreCase("billData") && billDetailResults != null){
                        billDetailResults.add(billDetailResult);
                    }
            }
            // After a read helper the parser is on that field's END_TAG, so this next() moves past
            // it, not into the field's text.
            eventType = parser.next();
        }
        return billDetailResults;
    }

    /**
     * Each read helper follows the same pattern. require checks that the parser is on the named
     * start tag, readText takes the content, and the second require checks that it stopped on the
     * matching end tag. Any mismatch throws XmlPullParserException, which abandons the whole parse
     * in getData.
     */
    private String readAdd1(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "add1");
        String add1 = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "add1");
        return add1;
    }
    /**
     * Like most fields parsed here, add2 is stored on the record but not displayed on this screen.
     */
    private String readAdd2(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "add2");
        String add2 = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "add2");
        return add2;
    }
    private String readBatchNo(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "batch_no");
        String batchNumber = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "batch_no");
        return batchNumber;
    }
    /**
     * The issue date is shown exactly as received; only first_cash_due_date is ever parsed as a
     * date.
     */
    private String readBillIsuueDate(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "bill_issue_date");
        String bill_date = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "bill_issue_date");
        return bill_date;
    }
    private String readBillMon(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "bill_mon");
        String bill_mon = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "bill_mon");
        return bill_mon;
    }
    /**
     * bill_net feeds the before-due view, and it also becomes the amount whenever today is not
     * after the due date.
     */
    private String readBillNet(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "bill_net");
        String bill_net = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "bill_net");
        return bill_net;
    }
    private String readConsName(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "cons_name");
        String cons_name = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "cons_name");
        return cons_name;
    }
    /**
     * cons_no is only stored; the consumer number view is filled from ivrs_no instead.
     */
    private String readConsNo(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "cons_no");
        String cons_no = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "cons_no");
        return cons_no;
    }
    private String readDivLocCd(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "div_loc_cd");
        String div_loc = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "div_loc_cd");
        return div_loc;
    }
    private String readDivLocDesc(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "div_loc_desc");
        String div_loc = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "div_loc_desc");
        return div_loc;
    }
    private String readEmail(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "email");
        String email = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "email");
        return email;
    }
    private String readFhName(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "f_h_name");
        String f_h_name = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "f_h_name");
        return f_h_name;
    }
    /**
     * getData later parses this string with dateFormat, so its form decides whether the amount
     * view is set at all.
     */
    private String readFirstCashDueDate(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "first_cash_due_date");
        String f_c_date = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "first_cash_due_date");
        return f_c_date;
    }
    /**
     * This value, not cons_no, is what the consumer number view shows.
     */
    private String readIVRSno(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "ivrs_no");
        String ivrs_no = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "ivrs_no");
        return ivrs_no;
    }
    private String readLastMonthAmountPaid(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "last_mon_amt_paid");
        String last_mon_amt_paid = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns,"last_mon_amt_paid");
        return last_mon_amt_paid;
    }
    private String readLocCd(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "loc_cd");
        String loc_cd = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "loc_cd");
        return loc_cd;
    }
    private String readLocDes(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "loc_desc");
        String loc_desc = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "loc_desc");
        return loc_desc;
    }
    /**
     * Parsed like any other field; getData does not check it or show it.
     */
    private String readMessage(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "message");
        String message = readText( parser);
        parser.require(XmlPullParser.END_TAG, ns, "message");
        return message;
    }
    private String readMobNo(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "mob_no");
        String mob_no = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "mob_no");
        return mob_no;
    }
    private String readPrevArr(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "prev_arr");
        String prev_arr = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "prev_arr");
        return prev_arr;
    }
    private String readRaoName(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "rao_name");
        String rao_name = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "rao_name");
        return rao_name;
    }
    private String readRebate(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "rebate");
        String rebate = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "rebate");
        return rebate;
    }
    private String readSurchargeArr(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "surcharge_arr");
        String surcharge_arr = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "surcharge_arr");
        return surcharge_arr;
    }
    private String readSurchargeDue(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "surcharge_due");
        String surcharge_due = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "surcharge_due");
        return surcharge_due;
    }
    /**
     * Shown in the after-due view, and used as the amount once the due date has passed.
     */
    private String readTotalAmountAfterDue(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "tot_rec_amt_after_due_dt");
        String tot_rec_amt_after_due_dt = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "tot_rec_amt_after_due_dt");
        return tot_rec_amt_after_due_dt;
    }
    private String readTrfCatg(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "trf_catg");
        String trf_catg = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "trf_catg");
        return trf_catg;
    }
    private String readTrfDesc(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns, "trf_desc");
        String trf_desc = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "trf_desc");
        return trf_desc;
    }
    /**
     * txn_no is the last field name parseXML matches; any other child name inside billData is
     * skipped.
     */
    private String readTxnNo(XmlPullParser parser) throws IOException, XmlPullParserException{
        parser.require(XmlPullParser.START_TAG, ns,"txn_no");
        String txn_no = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "txn_no");
        return txn_no;
    }
    /**
     * Moves one event forward. For <bill_net>120</bill_net>, next() returns TEXT "120", and
     * nextTag skips any whitespace and stops on the end tag. An empty element gives END_TAG
     * straight away, so "" comes back with the parser already on the end tag the caller requires.
     */
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException{
        String res = "";
        if(parser.next() == XmlPullParser.TEXT){
            res = parser.getText();
            parser.nextTag();
        }
        return res;
    }


    /**
     * The toolbar's up arrow acts like the back button; every other item goes to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
