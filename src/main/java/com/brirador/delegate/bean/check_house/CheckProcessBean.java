package com.brirador.delegate.bean.check_house;

/**
 * 描述： 下载的问题处理过程，与 CheckProblemProgressBean 同存于处理过程表
 **/
public class CheckProcessBean extends CheckProblemProgressBean {
}
