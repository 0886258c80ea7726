/*
 * Holds one material line whose amount, price and usage text can be changed in place.
 */
package com.brirador.delegate.bean.work_order.material

/**
 * The usage field defaults to empty, so callers may omit it.
 */
data class WOMaterialItemBean(
        var amount: String,
        var price: String,
        var materialName: String,
        var materialId: Int,
        var materialCode: String,
        var usage: String = ""
)
