/*
 * Plain holder of one login result, which GpgsLoginListener turns into JSON.
 */
package com.drarolio.matchblast.utils;

public class LoginResBean {
    public boolean isSuccess;
    public String resultStr;
    public String loginTag;
}
