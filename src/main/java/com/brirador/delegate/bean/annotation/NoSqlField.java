package com.brirador.delegate.bean.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @ Description: 自定义注解 用于控制字段是否可用
 */
@Retention(RetentionPolicy.RUNTIME) // 运行时保留 可通过反射读取
@Target({ElementType.FIELD})        // 作用于成员字段
public @interface NoSqlField {
    // 默认为true
    boolean value() default true;
}
