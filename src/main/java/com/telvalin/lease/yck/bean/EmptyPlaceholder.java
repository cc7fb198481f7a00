/*
 * Declares a public class with no fields or methods.
 */
package com.telvalin.lease.yck.bean;

public class EmptyPlaceholder {
}
