/*
 * Exercises EglsDBManager on the payment database under Robolectric. open() makes a manager for
 * one table, order() builds a row of order id and purchase token, and tokens() turns a cursor into
 * "token;" text for comparison. The assertions trace inserts, a refused duplicate, replace,
 * select, delete and clear, and check that separate tables in the same file keep separate rows.
 */
package com.norlavex.support.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EglsDBManagerTest {

    private static EglsDBManager open(String table) {
        return new EglsDBManager(RuntimeEnvironment.getApplication(), EglsDBConsts.DB_EGLS_PAYMENT, table);
    }

    private static ContentValues order(String eglsOrderId, String token) {
        ContentValues values = new ContentValues();
        values.put(EglsDBConsts.FIELD_EGLS_ORDER_ID, eglsOrderId);
        values.put(EglsDBConsts.FIELD_PURCHASE_TOKEN, token);
        return values;
    }

    /**
     * Reads every row in cursor order and closes the cursor, so a cursor passed here cannot be
     * read again; no rows give "".
     */
    private static String tokens(Cursor cursor) {
        StringBuilder text = new StringBuilder();
        while (cursor.moveToNext()) {
            text.append(cursor.getString(cursor.getColumnIndex(EglsDBConsts.FIELD_PURCHASE_TOKEN))).append(';');
        }
        cursor.close();
        return text.toString();
    }

    /** C1: insert, replace, select, delete and clear records of an order table. */
    @Test
    public void recordsOfOneTable() {
        EglsDBManager db = open(EglsDBConsts.TABLE_GOOGLE_PLAY);
        db.tableInsert(null, order("E1", "t1"));
        db.tableInsert(null, order("E2", "t2"));
        // The refused row leaves E1 holding t1.
        db.tableInsert(null, order("E1", "dup")); // same primary key: refused
        // Replace overwrites E2's token, so the full select gives "t1;t2b;".
        db.tableReplace(null, order("E2", "t2b"));
        assertEquals("t1;t2b;", tokens(db.tableSelectAll()));
        assertEquals("t2b;", tokens(db.tableSelect(EglsDBConsts.FIELD_EGLS_ORDER_ID, "E2")));
        db.tableDelete(EglsDBConsts.FIELD_EGLS_ORDER_ID, "E1");
        // This selection takes a where clause with its own arguments; after E1 is gone, the
        // pattern "t%" matches only t2b.
        assertEquals("t2b;", tokens(db.tableSelect(EglsDBConsts.FIELD_PURCHASE_TOKEN + " LIKE ?", new String[]{"t%"})));
        db.tableClear();
        assertEquals("", tokens(db.tableSelectAll()));
        db.closeDB();
    }

    /** The three payment tables share egls_payment.db: each one opened later is made and keeps its own rows. */
    @Test
    public void eachTableInTheSameFile() {
        String[] tables = {EglsDBConsts.TABLE_GOOGLE_PLAY, EglsDBConsts.TABLE_MYCARD, EglsDBConsts.TABLE_ONE_STORE};
        for (String table : tables) {
            EglsDBManager db = open(table);
            // Each table's own name is stored as its token, so reading a table back must give
            // exactly "name;" and nothing from the others.
            db.tableInsert(null, order("E-" + table, table));
            // Each manager is closed before the next table is opened, so the second loop reads
            // rows written by managers that are already closed.
            db.closeDB();
        }
        for (String table : tables) {
            EglsDBManager db = open(table);
            assertEquals(table + ";", tokens(db.tableSelectAll()));
            db.closeDB();
        }
    }
}
