/*
 * Holds one material receive form as an immutable, Serializable value, carrying its header fields
 * along with a list of detail lines.
 */
package com.brirador.delegate.bean.work_order.material

import java.io.Serializable

/**
 * Every property is a val, so a changed form needs copy(). Java serialization also writes out
 * materialDetail, so it fails unless the list's elements are Serializable.
 */
data class WOMaterialReceiveBean(
        val businessType: Int,
        val businessTypeName: String,
        val costDepartmentId: Int,
        val costDepartmentName: String,
        val drawDepartmentId: String,
        val drawDepartmentName: String,
        val drawUserId: String,
        val drawUserName: String,
        val formNo: String,
        val formStatus: Int,
        val id: Int,
        val inOutOpdate: String,
        val isWineGift: String,
        val logId: Int,
        val materialApplyClassify: String,
        val materialDetail: List<WOMaterialReceiveItemBean>,
        val money: Double,
        val remark: String,
        val sendUserId: Int,
        val serviceId: Int,
        val serviceNo: String,
        val serviceType: String,
        val storeHouseId: Int,
        val storeHouseName: String,
        val usage: String,
        val usageName: String
) : Serializable
