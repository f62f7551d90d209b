/*
 * Wraps the red-envelope activity list, and getList returns that same list instance.
 */
package com.valvitor.mall.entity;

import java.util.List;

/**
 * Red-envelope activities, from Envelope/envelope_list.
 */
public class EnvelopeModel {
    private List<EnvelopeModelChild> list;

    public List<EnvelopeModelChild> getList() {
        return list;
    }
}
