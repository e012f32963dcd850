/*
 * Gson fills the private fields from the ticker's JSON objects by their serialized names. Keys
 * missing from the JSON leave their field null, and keys the class lacks are dropped. The getters
 * only return the strings, while the two preview paths build icon URLs from the id. The class is
 * Serializable, so a coin can travel as an Intent extra to the detail screen.
 */
package com.lanlalor.coinalert.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One coin of the ticker. Every value is kept as the string the server sends. The icons come from
 * the base that the system property coinalert.icon_url names.
 */
public class TransactionObject implements Serializable {
    /**
     * The base is read once, when the class loads, and the default is used while the property is
     * unset. It must end with a slash, because the size folder is appended to it directly.
     */
    private static final String ICON_URL = System.getProperty("coinalert.icon_url", "https://files.coinmarketcap.com/static/img/coins/");

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("symbol")
    private String symbol;
    @SerializedName("rank")
    private String rank;
    @SerializedName("price_usd")
    private String priceUsd;
    @SerializedName("price_btc")
    private String priceBtc;
    /**
     * A Java name cannot begin with a digit, so the 24h key maps to m24hVolumeUsd.
     */
    @SerializedName("24h_volume_usd")
    private String m24hVolumeUsd;
    @SerializedName("market_cap_usd")
    private String marketCapUsd;
    @SerializedName("available_supply")
    private String availableSupply;
    @SerializedName("percent_change_1h")
    private String percentChange1h;
    @SerializedName("percent_change_24h")
    private String percentChange24h;
    @SerializedName("percent_change_7d")
    private String percentChange7d;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getRank() {
        return rank;
    }

    public String getPriceUsd() {
        return priceUsd;
    }

    public String getPriceBtc() {
        return priceBtc;
    }

    public String getM24h_volume_usd() {
        return m24hVolumeUsd;
    }

    public String getMarketCapUsd() {
        return marketCapUsd;
    }

    public String getAvailableSupply() {
        return availableSupply;
    }

    public String getPercentChange1h() {
        return percentChange1h;
    }

    public String getPercentChange24h() {
        return percentChange24h;
    }

    public String getPercentChange7d() {
        return percentChange7d;
    }

    public String getPathPreview() {
        // For id bitcoin this gives the base followed by 32x32/bitcoin.png. A null id gives a path
        // ending in null.png.
        return ICON_URL + "32x32/" + id + ".png";
    }

    public String getPathPreviewBig() {
        return ICON_URL + "128x128/" + id + ".png";
    }
}
