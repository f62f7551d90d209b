/*
 * Holds a category's numeric id and name; SPCategoryRequest parses lists of it with Gson.
 */
package com.valvitor.mall.model;

/**
 * A goods category.
 */
public class SPCategory {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
