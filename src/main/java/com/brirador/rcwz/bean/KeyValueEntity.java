/*
 * Serializable dropdown option that exposes only a read-only value.
 */
package com.brirador.rcwz.bean;

import java.io.Serializable;

/**
 * 下拉选择项
 */
public class KeyValueEntity implements Serializable {
    private String value;

    public String getValue() {
        return value;
    }
}
