/*
 * Checks that the account, user and order tables hold only encrypted text and that CursorMapper
 * gives the plain values back. Rows are written through the DAOs, or through helper.execSql with
 * UserDatabaseHelper.encryptArgs, and then read in two ways. raw() opens the database file
 * directly and sees the stored text, while helper.query with CursorMapper decrypts the rows into
 * DBAccountInfo, DBUserInfo and DBOrderInfo. Lookups by value pass the searched value through
 * encryptArgs too. They can only match if encrypting the same plaintext always gives the same
 * stored text.
 */
package com.zc.jwxsdk.db;

import static org.junit.Assert.*;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xy.game.Host;
import com.zc.jwxsdk.db.data.DBAccountInfo;
import com.zc.jwxsdk.db.data.DBOrderInfo;
import com.zc.jwxsdk.db.data.DBUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EncryptedRowsTest {

    @Test
    public void accountsAreStoredEncryptedOneRowPerUsername() {
        new Host();
        AccountDao dao = AccountDao.getInstance(RuntimeEnvironment.getApplication());
        dao.saveAccount("player01", "old-pass");
        dao.saveAccount("player02", "pass-two");
        dao.saveAccount("player01", "new-pass");

        List<String> stored = raw("select username, pwd from user_account");
        // Three saves for two usernames leave two rows of two columns, so four values. Saving
        // player01 a second time replaces its row instead of adding another.
        assertEquals(4, stored.size());
        for (String value : stored) {
            // No stored value may contain any of the plaintext usernames or passwords.
            assertFalse(value, value.contains("player") || value.contains("pass"));
        }
        ArrayList<DBAccountInfo> accounts = CursorMapper.mapRows(
                dao.helper.query("select * from user_account where username=?", UserDatabaseHelper.encryptArgs("player01")),
                DBAccountInfo.class);
        // The lookup finds a single player01 row, and it holds the newer password.
        assertEquals(1, accounts.size());
        assertEquals("player01", accounts.get(0).username);
        assertEquals("new-pass", accounts.get(0).pwd);

        // snake_case columns land in camelCase fields, decrypted
        dao.helper.execSql("insert into user_info(uid,username,access_token) values(?,?,?)",
                UserDatabaseHelper.encryptArgs("10001", "player01", "tok-abc"));
        // The row was written with uid, username and access_token. mapRow is given a cursor
        // already moved to its first row, and access_token must land in accessToken.
        Cursor cursor = dao.helper.query("select * from user_info", null);
        assertTrue(cursor.moveToFirst());
        DBUserInfo user = (DBUserInfo) CursorMapper.mapRow(cursor, DBUserInfo.class);
        cursor.close();
        assertEquals("10001", user.uid);
        assertEquals("tok-abc", user.accessToken);
    }

    @Test
    public void deleteOrderRemovesOnlyThatOrder() {
        new Host();
        OrderDao dao = OrderDao.getInstance(Robolectric.buildActivity(android.app.Activity.class).get());
        for (String order : new String[]{"ord-1", "ord-2"}) {
            dao.helper.execSql("insert into order_info(uid,order_id) values(?,?)", UserDatabaseHelper.encryptArgs("10001", order));
        }
        // order_id is stored encrypted, so the plain id is absent from the raw values.
        assertFalse(raw("select order_id from order_info").contains("ord-1"));
        // deleteOrder takes the plaintext id, yet it must find and remove the encrypted ord-1 row
        // while leaving ord-2.
        dao.deleteOrder("ord-1");

        ArrayList<DBOrderInfo> orders = CursorMapper.mapRows(
                dao.helper.query("select * from order_info where uid=?", UserDatabaseHelper.encryptArgs("10001")), DBOrderInfo.class);
        assertEquals(1, orders.size());
        assertEquals("ord-2", orders.get(0).getOrderId());
    }

    /** The values as they lie in the database file. */
    private static List<String> raw(String sql) {
        Application app = RuntimeEnvironment.getApplication();
        // Opens jwx_user.db read-only, beside the DAOs' own connection. Every column of every row
        // is added as a string, row after row, so a two-column query over two rows yields four
        // values. The finally closes the database even when the query throws.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("jwx_user.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<String> values = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) values.add(c.getString(i));
            }
        } finally {
            db.close();
        }
        return values;
    }
}
