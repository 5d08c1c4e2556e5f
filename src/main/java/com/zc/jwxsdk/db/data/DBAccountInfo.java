/*
 * Row of user_account; CursorMapper fills username and pwd, decrypted.
 */
package com.zc.jwxsdk.db.data;

public class DBAccountInfo {

    public String username;

    public String pwd;

    @Override
    public String toString() {
        return "DBAccountInfo{" +
                "username='" + username + '\'' +
                ", pwd='" + pwd + '\'' +
                '}';
    }
}
