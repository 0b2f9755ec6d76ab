/*
 * Declares PhoneWatcher as an empty public class with no members.
 */
package com.landalia.utils;

public class PhoneWatcher {
}
