/*
 * Builds random 8-character strings of ASCII letters and digits, with at least one letter and one
 * digit in each. The characters come from the calling thread's ThreadLocalRandom, so calls from
 * many threads do not contend.
 */
package com.zc.jwxsdk.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public abstract class RandomStrings  {

    public static final char[] UPPER_CASE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray(); // 大写字母

    public static final char[] LOWER_CASE_CHARS = "abcdefghijklmnopqrstuvwxyz".toCharArray(); // 小写字母

    public static final char[] DIGIT_CHARS = "0123456789".toCharArray(); // 数字

    public static final char[] ALL_CHARS; // 包含大小写字母和数字的字符集合

    static{
        // ALL_CHARS joins the three sets in this order, 26 + 26 + 10 = 62 characters: uppercase at
        // 0-25, lowercase at 26-51, digits at 52-61.
        char[][] combineArray = {UPPER_CASE_CHARS, LOWER_CASE_CHARS, DIGIT_CHARS};
        int len = 0; //长度
        for (char[] charArray :
                combineArray) {
            len += charArray.length; //总长度
        }
        ALL_CHARS = new char[len];
        int copyTo = 0;
        for (char[] charArray :
                combineArray) {
            System.arraycopy(charArray, 0, ALL_CHARS, copyTo, charArray.length);
            copyTo += charArray.length;
        }
    }

    public static String randomString() {
        ThreadLocalRandom random = ThreadLocalRandom.current(); // 使用当前线程的随机数生成器

        char[] randomString = new char[8];
        // Two distinct slots out of 0-7 are reserved, one for a letter and one for a digit; the
        // other six draw from all 62 characters.
        int upperCaseIndex = random.nextInt(8); // 随机选择一个位置放置大写字母或小写字母
        int digitIndex;
        // Redraws until the two slots differ. For example, the letter lands at 3, the digit draws
        // 3, then 5. Each draw repeats with chance 1/8.
        do {
            digitIndex = random.nextInt(8); // 随机选择一个位置放置数字，确保与字母的位置不同
        } while (digitIndex == upperCaseIndex);
        if(random.nextBoolean()) {
            randomString[upperCaseIndex] = UPPER_CASE_CHARS[random.nextInt(UPPER_CASE_CHARS.length)] ; // 生成大写字母
        }else{
            randomString[upperCaseIndex] = LOWER_CASE_CHARS[random.nextInt(LOWER_CASE_CHARS.length)] ; // 生成小写字母
        }
        randomString[digitIndex] = DIGIT_CHARS[random.nextInt(DIGIT_CHARS.length)]; // 生成数字

        for (int i = 0; i < 8; i++) {
            if (i != upperCaseIndex && i != digitIndex) {
                // 从包含大小写字母和数字的字符集合中随机选择字符
                randomString[i] = ALL_CHARS[random.nextInt(ALL_CHARS.length)];
            }
        }

        // 打乱字符顺序后拼接为字符串
        List<Character> charList = new ArrayList<>(randomString.length);
        for (char c : randomString) {
            charList.add(c);
        }
        // Because of the shuffle, the reserved positions do not show in the output; only the
        // one-letter, one-digit guarantee remains.
        Collections.shuffle(charList, ThreadLocalRandom.current());
        StringBuilder sb = new StringBuilder(charList.size());
        for (char c : charList) {
            sb.append(c);
        }
        return sb.toString();
    }
}
