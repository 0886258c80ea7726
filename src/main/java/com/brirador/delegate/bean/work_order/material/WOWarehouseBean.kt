package com.brirador.delegate.bean.work_order.material

import java.io.Serializable

/**
 * 仓库Bean
 */
data class WOWarehouseBean(
    val departmentname: String,
    val id: Int,
    val managerusername: String,
    val storeHouseCode: String,
    val storeHouseName: String
) : Serializable
