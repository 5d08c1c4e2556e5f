/*
 * Turns database rows into objects by reflection. Each declared field of the target class is
 * renamed from camelCase to snake_case and looked up as a column. When the column exists, the
 * field is set to the column's text after TripleDesCrypto.decrypt. Every value is set as a String,
 * so a non-String field with a matching column makes field.set throw, and mapping ends in the
 * catch. mapRow reads the cursor's current row only; mapRows walks every row and closes the
 * cursor.
 */
package com.zc.jwxsdk.db;

import android.database.Cursor;

import com.zc.jwxsdk.utils.decrypt.TripleDesCrypto;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Cursor映射为POJO实体类
 */
public abstract class CursorMapper {

    /**
     * The caller must position the cursor; it is neither moved nor closed here. A null result
     * means an exception occurred. Fields without a matching column keep their default value.
     */
    public static Object mapRow(Cursor cursor, Class clazz) {
        try {
            // Needs an accessible no-argument constructor, which DBAccountInfo and DBUserInfo
            // have.
            Object serializable = clazz.newInstance();

            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                // Lets private fields be written as well.
                field.setAccessible(true);

                // 1. 小驼峰转为下划线全小写
                String fieldName = field.getName();
                // For example, accessToken becomes access_token, matching the user_info column.
                fieldName = CursorMapper.convertToSmallWithUnderline(fieldName);

                // 2. 查找字段是否存在
                int columnIndex = cursor.getColumnIndex(fieldName);

                // 3. 设置字段的值
                if (columnIndex != -1) {
                    String result = cursor.getString(columnIndex);
                    // Values are written through UserDatabaseHelper.encryptArgs, so this reverses
                    // that step.
                    result = TripleDesCrypto.decrypt(result);
                    field.set(serializable, result);
                }
            }

            return serializable;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A null or empty cursor gives an empty list. On an exception, the rows mapped so far are
     * returned. The cursor is closed in every case.
     */
    public static ArrayList mapRows(Cursor cursor, Class clazz) {

        ArrayList models = new ArrayList();

        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // A fresh instance is made for each row, so rows never share an object.
                    Object serializable = clazz.newInstance();

                    Field[] fields = clazz.getDeclaredFields();
                    for (Field field : fields) {
                        field.setAccessible(true);

                        // 1. 小驼峰转为下划线全小写
                        String fieldName = field.getName();
                        fieldName = CursorMapper.convertToSmallWithUnderline(fieldName);

                        // 2. 查找字段是否存在
                        int columnIndex = cursor.getColumnIndex(fieldName);

                        // 3. 设置字段的值
                        if (columnIndex != -1) {
                            String result = cursor.getString(columnIndex);
                            result = TripleDesCrypto.decrypt(result);
                            field.set(serializable, result);
                        }
                    }

                    models.add(serializable);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return models;
    }

    /**
     * Each capital becomes an underscore plus its lowercase letter: "pwd" stays "pwd",
     * "accessToken" becomes "access_token", "Uid" becomes "_uid", and "userID" becomes "user_i_d".
     */
    private static String convertToSmallWithUnderline(String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            sb.append(Character.isUpperCase(c) ? "_" + Character.toLowerCase(c) : c);
        }

        return sb.toString();
    }

}
