/*
 * A serializable holder pairing a numeric id with a display name.
 */
package com.brirador.delegate.bean;

import java.io.Serializable;

/**
 * 包含Id和Name的Bean
 */
public class TypeWrapperBean implements Serializable {
    public long id;
    public String name;

}
