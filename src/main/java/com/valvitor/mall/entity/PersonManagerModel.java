package com.valvitor.mall.entity;

/**
 * One entry of the person tab's menu grid: a drawable and a label.
 */
public class PersonManagerModel {
    private int ivId;//图标 drawable id
    private String name;

    public PersonManagerModel(int ivId, String name) {
        this.ivId = ivId;
        this.name = name;
    }

    public int getIvId() {
        return ivId;
    }

    public String getName() {
        return name;
    }
}
