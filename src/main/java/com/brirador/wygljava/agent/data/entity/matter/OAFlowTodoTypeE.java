/*
 * A single string field, so filter entries are told apart by process name alone.
 */
package com.brirador.wygljava.agent.data.entity.matter;

/**
 * 流程类型（筛选用）
 */
public class OAFlowTodoTypeE {
    public String ProcessName;//流程名称
}
