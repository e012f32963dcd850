package com.lanlalor.coinalert;

/**
 * Static Constants used in the application
 */
public class Constant {
    /**
     * Intent extra key that CoinDetailActivity reads its TransactionObject from.
     */
    public static final String COIN_OBJECT = "COIN_OBJECT";
    public static final String PACKAGE_KEY = "PACKAGE";
    public static final String EMPTY = "";
}
