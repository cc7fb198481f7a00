/*
 * LOW requests share a queue running three at once, others five.
 */
package com.telvalin.lease.callback;

public enum Priority{
	LOW,
	DEFAULT
}
