package com.zc.jwxsdk.db;

import android.content.Context;

/**
 * 进入游戏账号的操作
 */
public final class AccountDao {

    public static AccountDao instance;
    public final UserDatabaseHelper helper;

    public AccountDao(Context context) {
        helper = new UserDatabaseHelper(context);
    }

    /**
     * Created on first call, on the application context so no activity is kept. Later calls
     * ignore their context and return that instance.
     */
    public synchronized static AccountDao getInstance(Context context) {
        if (instance == null) {
            instance = new AccountDao(context.getApplicationContext());
        }
        return instance;
    }

    // ------------------------------------------------------------------------
    // 保存账号
    // ------------------------------------------------------------------------

    public final void saveAccount(String username, String pwd) {
        // Delete then insert keeps one row per username and replaces its stored password. These
        // are two separate statements, and exceptions are only printed.
        try {
            String[] args = UserDatabaseHelper.encryptArgs(username);
            // 先删除
            helper.execSql("delete from user_account where username=?", args);

            // 再添加
            args = UserDatabaseHelper.encryptArgs(username, pwd);
            helper.execSql("insert into user_account(username,pwd) values(?,?)", args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
