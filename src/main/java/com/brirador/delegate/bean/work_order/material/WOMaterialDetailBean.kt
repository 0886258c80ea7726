package com.brirador.delegate.bean.work_order.material

import java.io.Serializable
import java.math.BigDecimal

data class WOMaterialDetailBean (
  val amount: String = "",  //库存量
  val amountHigh: String = "",  //库存上限
  val amountLow: String = "",  //库存下限
  val ancestorName: String = "",  //物资分类
  val brand: String = "",  //品牌
  val id: Int = 0,  //物资ID
  val materialClassID: String =  "",  //物资分类ID
  val materialCode: String = "",  //物资编码
  val materialName: String = "",  //物资名称
  val refPrice: String = "",  //单价
  val spec: String = "",  //规格型号
  val unit: String = "",  //单位
  var checkCount: Int = 0
): Serializable{

  /**
   * Recomputed on every read, so it follows changes to checkCount. refPrice must parse as a
   * decimal or this throws NumberFormatException; "2.50" times 3 gives "7.50".
   */
  val totalPrice: String
    get() = BigDecimal(refPrice).multiply(BigDecimal(checkCount)).toString()

  fun toMaterialItemBean(): WOMaterialItemBean {
    return WOMaterialItemBean(checkCount.toString(), refPrice, materialName, id, materialCode, "")
  }
}
