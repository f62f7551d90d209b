package com.valvitor.mall.entity;

import java.io.Serializable;

/**
 * One deduction row of an order; the price is numeric text.
 */
public class DeductionInfoDeductionModel implements Serializable {
    private String name;
    private String price;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
