/*
 * Opens the local SQLite file jwx_user.db at version 1, with user_info, order_info and
 * user_account tables. Callers pass values through encryptArgs before writing, and CursorMapper
 * decrypts them when reading. execSql opens and closes the database for each statement, while
 * query leaves it open for the returned cursor.
 */
package com.zc.jwxsdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zc.jwxsdk.utils.decrypt.TripleDesCrypto;

/**
 * 玩家本地存储相关助手
 */
public final class UserDatabaseHelper extends SQLiteOpenHelper {

    public UserDatabaseHelper(Context context) {
        super(context, "jwx_user.db", null, 1);

        // 创建数据表
        SQLiteDatabase db = this.getWritableDatabase();
        // Creating the tables here as well as through SQLiteOpenHelper is harmless, because each
        // statement uses "if not exists".
        onCreate(db);
        // Closed right away; every later execSql or query reopens it.
        db.close();
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // 用户信息
        db.execSQL("create table if not exists user_info(_id integer primary key autoincrement," +
                "uid String,username String,access_token String" +
                ")");

        // 支付订单
        db.execSQL("create table if not exists order_info(_id integer primary key autoincrement," +
                "uid String,order_id String" +
                ")");

        // 用户帐号
        db.execSQL("create table if not exists user_account(_id integer primary key autoincrement," +
                "username String,pwd String" +
                ")");
    }

    /**
     * With the version fixed at 1, no upgrade path runs.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Output order matches input order, so each ciphertext lines up with its ? placeholder:
     * encryptArgs(username, pwd) fills both values of the insert.
     */
    public static String[] encryptArgs(String... args) {
        final String[] results = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            results[i] = TripleDesCrypto.encrypt(args[i]);
        }
        return results;
    }

    // ------------------------------------------------------------------------
    // 公共
    // ------------------------------------------------------------------------

    public final void execSql(String sql, String[] args) {
        // Only Error is caught here, so an SQLException reaches the caller after finally has
        // closed the database; AccountDao catches it.
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            if (db.isOpen()) {
                db.execSQL(sql, args);
            }

        } catch (Error ignored) {
            ignored.printStackTrace();

        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * The database stays open because the cursor reads from it, and the caller must close the
     * cursor, as mapRows does. Null is returned only when an Error is thrown.
     */
    public final Cursor query(String sql, String[] args) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            return db.rawQuery(sql, args);
        } catch (Error ignored) {
            ignored.printStackTrace();
        }
        return null;
    }
}
