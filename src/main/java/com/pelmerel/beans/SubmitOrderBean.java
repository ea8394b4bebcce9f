/*
 * Mutable holder for one order line. id and count are ints but price stays a String, so any
 * arithmetic on the price needs the caller to parse it first.
 */
package com.pelmerel.beans;

/**
 * 提交订单中的一行：商品(菜品或团购)id、名称、单价、数量
 */
public class SubmitOrderBean {

    private int id;

    private String name;

    private String price;

    /**
     * Number of units ordered; it is 0 until set.
     */
    private int count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
