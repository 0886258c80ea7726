/*
 * Two Robolectric scenarios drive customer pickers from the screens that open them and check that
 * the picked customer comes back. Each picker is built with open() from the intent its caller
 * started, then driven by taps on visible text. Its result code and intent are handed back to the
 * caller through pickedFor, because Robolectric does not deliver activity results by itself. The
 * cashier scenario checks the pick through the amount due that the cashier screen loads, and the
 * deposit scenario checks the customer name shown for two locally stored company IDs.
 */
package com.brirador.wygljava.charge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeDepositPayActivity;
import com.brirador.wygljava.activity.charge.ChargeQueryDetailActivity;
import com.brirador.wygljava.activity.charge.ChargeSearchByHouseTreeActivity;
import com.brirador.wygljava.activity.charge.ChargeSearchByKeywordActivity;
import com.brirador.wygljava.activity.charge.ChargeSelectCustomerActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Picking the customer to charge: by the building tree or a keyword. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ChargeSearchTest extends ChargeTestBase {

    /** Hands the picker's result back to the screen that started it. */
    private static void pickedFor(Activity caller, Activity picker) {
        // The picker must have set RESULT_OK; the assertion fails before any result reaches the
        // caller otherwise.
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // getNextStartedActivity consumes the caller's queued start intent, which is taken as the
        // request being answered, so each pick needs its own fresh start from the caller.
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivity(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /**
     * Waits until the text is on screen, then climbs from the matching view to the nearest
     * ancestor with a click listener, since the text may sit inside a clickable row rather than
     * carry the listener itself.
     */
    private static void tap(Activity activity, String text) {
        await(() -> shows(activity, text));
        android.view.View view = findText(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (android.view.View) view.getParent();
        }
        click(view);
    }

    @Test
    public void cashierPicksTheCustomerByTreeThenByKeyword() throws Exception {
        // the cashier screen of the whole project
        ChargeQueryDetailActivity detail = start(ChargeQueryDetailActivity.class, new Intent(app, ChargeQueryDetailActivity.class));
        // peekNextStartedActivity leaves the start intent queued, so pickedFor can consume it
        // later as the request being answered.
        click(detail.findViewById(R.id.lnlCustomer));
        ChargeSearchByHouseTreeActivity tree = open(shadowOf(detail).peekNextStartedActivity());
        // The unit is tapped first to reveal its rooms; tapping room 101 makes the picker finish
        // by itself, which is awaited before its result is read.
        tap(tree, "1单元");
        tap(tree, "101");
        await(tree::isFinishing);
        pickedFor(detail, tree);
        TextView payValue = detail.findViewById(R.id.txvPayValue);
        // The unpaid bills of the picked house load asynchronously, so the total is polled until
        // it reaches ¥537.00.
        await(() -> "¥537.00".equals(payValue.getText().toString()));

        click(detail.findViewById(R.id.lnlCustomer));
        // The same tree screen opens again, and this time its keyword field is used instead of the
        // tree.
        ChargeSearchByHouseTreeActivity search = open(shadowOf(detail).peekNextStartedActivity());
        ((EditText) search.findViewById(R.id.edtSearch)).setText("钱");
        // Search results appear after the text changes, so the row is polled for; the click then
        // goes to the row's content area, which holds the listener.
        await(() -> rowShowing(search.findViewById(R.id.lsvKeySearchResult), "钱伟") != null);
        click(rowShowing(search.findViewById(R.id.lsvKeySearchResult), "钱伟").findViewById(R.id.lnlContent));
        pickedFor(detail, search);
        // The total changes to ¥56.00, showing that the second customer replaced the first rather
        // than being added to it.
        await(() -> "¥56.00".equals(payValue.getText().toString()));
    }

    @Test
    public void depositCustomerIsPickedByKeyword() throws Exception {
        ChargeDepositPayActivity deposit = start(ChargeDepositPayActivity.class, new Intent(app, ChargeDepositPayActivity.class));
        TextView customer = deposit.findViewById(R.id.txvCustomerName);
        // the customer's houses (2016), or for company 2 the customers themselves (2014)
        for (String company : new String[]{"1", "2"}) {
            // The company ID is stored before each tap because it decides which picker class the
            // deposit screen opens.
            LocalStoreSingleton.getInstance().storeCompanyID(company);
            click(customer);
            ChargeSelectCustomerActivity picker = open(shadowOf(deposit).peekNextStartedActivity());
            // Company "1" must get ChargeSearchByKeywordActivity, and company "2" a different
            // ChargeSelectCustomerActivity subclass.
            assertEquals(company.equals("1"), picker instanceof ChargeSearchByKeywordActivity);
            EditText keyword = picker.findViewById(R.id.et_search);
            keyword.setText("钱");
            // This picker searches on the IME search action, unlike the tree screen's field, which
            // reacts to the text change alone.
            keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            tap(picker, "钱伟");
            pickedFor(deposit, picker);
            assertEquals("钱伟", customer.getText().toString());
            // Clearing the name ensures the second pass's assertion proves that the new pick set
            // it, rather than the first pass's leftover text.
            customer.setText("");
        }
    }
}
