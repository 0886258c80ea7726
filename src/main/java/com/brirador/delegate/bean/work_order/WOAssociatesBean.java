/*
 * Declares a serializable type with no fields or methods of its own.
 */
package com.brirador.delegate.bean.work_order;

import java.io.Serializable;

public class WOAssociatesBean implements Serializable {
}
