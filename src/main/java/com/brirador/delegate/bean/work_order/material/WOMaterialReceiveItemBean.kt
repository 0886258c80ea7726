/*
 * Holds one item line of a material receive or return form. It is Serializable, so it can be put
 * in a Bundle, and it can be converted into the detail bean that the material screens use.
 */
package com.brirador.delegate.bean.work_order.material

import java.io.Serializable

/**
 * 领/退料单商品条目
 */
data class WOMaterialReceiveItemBean(
    val actualAmount: Double,//单据实际数量
    val amount: Double,// 数量
    val formId: Int, //领料单Id
    val id: Int, //领料单详情id
    val isDelete: Int, // 是否删除
    val materialCode: String, //物料编码
    val materialId: Int, //物料id
    val materialName: String, //物料名称
    val money: Double, // 金额
    val price: Double, //单价
    val usage: String, //报错前端使用类型
    val usageName: String //报错前端使用类型名字
) :Serializable{
    /**
     * 转换为WOMaterialDetailBean
     */
    fun toWOMaterialDetail(): WOMaterialDetailBean {
        // Only five fields carry over: materialId becomes id, price becomes text, and amount is
        // cut toward zero, so 2.7 gives a checkCount of 2.
        return WOMaterialDetailBean(
            id = materialId,
            refPrice = price.toString(),
            materialName = materialName,
            materialCode = materialCode,
            checkCount = amount.toInt()
        )
    }
}
