package com.solviren.android.ace.address;

import java.util.Date;

/**
 * Represents a gas price.
 */
public class GasPrice {
    /**
     * Public mutable fields; the copy constructor is the way to get an independent instance.
     */
    public double price;
    public String product;
    public long timestamp;
    public Date updatedDate;

    public GasPrice(double price, String product, long timestamp,
                    Date updatedDate) {
        initialize(price, product, timestamp, updatedDate);
    }

    /**
     * Initialize the fields of this object.
     * @param price the gas price
     * @param product the gas product name
     * @param timestamp the timestamp when the gas price was last updated
     * @param updatedDate the {@code Date} the gas price was updated
     */
    private void initialize(double price, String product, long timestamp,
                    Date updatedDate) {
        this.price = price;
        this.product = product;
        this.timestamp = timestamp;
        this.updatedDate = updatedDate;
    }

    /**
     * Constructs a new object, deep-copying the supplied object.
     * @param gasPrice the {@code GasPrice} to copy into this object
     */
    public GasPrice(GasPrice gasPrice) {
        // The Date is duplicated because Date is mutable. A null updatedDate stays null.
        initialize(gasPrice.price, gasPrice.product, gasPrice.timestamp,
                   gasPrice.updatedDate == null ? null : new Date(gasPrice.updatedDate.getTime()));
    }

    /**
     * Leaves the price at 0, the timestamp at 0 and the object fields null.
     */
    public GasPrice() {
    }
}
