/*
 * Row of user_info; CursorMapper maps accessToken to access_token and decrypts each value.
 */
package com.zc.jwxsdk.db.data;

public class DBUserInfo {

    public String uid;

    public String username;

    public String accessToken;

    @Override
    public String toString() {
        return "DBUserInfo{" +
                "uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", accessToken='" + accessToken + '\'' +
                '}';
    }
}
