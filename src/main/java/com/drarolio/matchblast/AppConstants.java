/*
 * Constant holder with no members yet.
 */
package com.drarolio.matchblast;

public abstract class AppConstants
{
}
