/*
 * Empty class that declares no fields or methods of its own.
 */
package com.lanlalor.coinalert.object;

public class TransactionDetailObject {
}
