/*
 * Normalises, validates, formats and masks phone numbers as plain strings; only isValidPhone runs
 * normalizePhone first, the others work on the text as given.
 */
package com.ixbevia.youth.camera.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PhoneUtils {
    public static boolean isValidPhone(String phone) {
        phone = normalizePhone(phone);
        // After normalising, "138-0013-8000" becomes "13800138000" and matches: exactly 11 digits
        // starting with 1.
        String str="^1[0-9][0-9]{9}$";//正则表达式
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    public static String formatPhone(String phone){
        if (TextUtils.isEmpty(phone)){
            return "";
        }
        // Only 11-character input is grouped 3-4-4, e.g. "13800138000" becomes "138 0013 8000";
        // other lengths come back unchanged.
        if (phone.length()==11){
            phone=phone.substring(0,3)+" "+phone.substring(3,7)+" "+phone.substring(7);
        }
        return phone;
    }

    public static String normalizePhone(String phone){
        if (TextUtils.isEmpty(phone)){
            return phone;
        }
        phone=phone.replace(" ","");
        phone=phone.replace("-","");
        phone=phone.replace("+","");
        phone=phone.trim();
        return phone;
    }

    public static String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone))return "";
        String maskPhone=phone.trim();
        StringBuilder mMaskPhone=new StringBuilder();
        // Only an 11-character trimmed number is masked, e.g. "13800138000" becomes "138****8000";
        // any other length yields an empty string.
        if (maskPhone.length()==11){
            mMaskPhone.append(maskPhone.substring(0,3));
            mMaskPhone.append("****");
            mMaskPhone.append(maskPhone.substring(7));
        }
        return mMaskPhone.toString();
    }
}
