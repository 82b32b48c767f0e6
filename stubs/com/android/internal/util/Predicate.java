/*
 * Stand-in for the hidden platform interface com.android.internal.util.Predicate, which Fresco 0.9.0
 * needs and which Android removed in API 28 (so the SDK 35 host lacks it).
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
