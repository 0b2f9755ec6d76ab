/*
 * Calls exit and returns its result only when no argument is null; otherwise returns null.
 */
package com.landalia.mvvm

inline fun <R> checkMoreNotNull(vararg args: Any?, exit: () -> R): R? {
    return if (args.filterNotNull().size == args.size) exit()
    else null
}
