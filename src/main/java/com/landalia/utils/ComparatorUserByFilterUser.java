/*
 * Orders contacts by the position where the search key first appears in their contactId, so
 * earlier matches sort first.
 */
package com.landalia.utils;

import com.landalia.data.Contact;

import java.util.Comparator;

public class ComparatorUserByFilterUser implements Comparator {
    public String searchKey;
    public ComparatorUserByFilterUser(String searchKey) {
        this.searchKey = searchKey;
    }

    public int compare(Object firstUser, Object secondUser) {
        String firstUserNick = ((Contact) firstUser).contactId;
        String secondUserNick = ((Contact) secondUser).contactId;
        // A contactId without the key gives -1 and sorts ahead of every match; with key "12",
        // "125" (0) comes before "312" (1).
        int firstUserIndex = firstUserNick.indexOf(searchKey);
        int secondUserIndex = secondUserNick.indexOf(searchKey);
        if (firstUserIndex < secondUserIndex) {
            return -1;
        } else if (firstUserIndex > secondUserIndex) {
            return 1;
        } else {
            return 0;
        }
    }
}
