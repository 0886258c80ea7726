package com.brirador.delegate.bean.check_house;

import java.io.Serializable;

/**
 * 描述： 验房接口返回对象（调用方只传递，不读取字段）
 **/
public class CheckHouseUnReadBean implements Serializable {
}
