package com.valvitor.mall.model;

/**
 * Result of an exchange between accounts, from user/submitonself.
 */
public class TypeBean {
    private String realmoney;//实际到账
    private int type;

    public String getRealmoney() {
        return realmoney;
    }

    public int getType() {
        return type;
    }
}
