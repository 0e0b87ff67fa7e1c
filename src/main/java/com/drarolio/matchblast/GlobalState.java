/*
 * Static fields shared app-wide: current activity, network code, battery value, notch padding.
 */
package com.drarolio.matchblast;

import android.app.Activity;

public abstract class GlobalState
{

    public static Activity currentActivity;

    public static String netType = "2"; // 0表示未连接， 1表示移动网络，2表示wifi

    public static String phonePowerValue = "100";

    public static int notchPadding;
}
