package com.brirador.delegate.bean.work_order.material

/**
 * Every field has a zero or empty default, so the bean can be built with no arguments and filled
 * in afterwards.
 */
data class WOMaterialApplyBean(
  var businessType: Int = 0,  //业务类型
  var costDepartmentId: Long = 0,  //成本承担部门id
  var costDepartmentName: String = "", //成本承担部门名称
  var drawDepartmentId: Long = 0,  //领用部门id
  var drawDepartmentName: String = "", //领用部门名称
  var inOutOpdate: String = "",  //领用日期
  var remark: String = "",  //备注
  var serviceId: Long = 0,  //维修工单ID
  var serviceNo: String  = "",  //工单号
  var serviceType: String  = "",  //工单类型
  var storeHouseId: Int = 0,  //库房ID
  var storeHouseName: String = "", //库房名称
  var usage: Int = 0  //用途
)
