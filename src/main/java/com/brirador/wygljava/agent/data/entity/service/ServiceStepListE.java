/*
 * Serializable flow step plus the inner query shape GetStepListE. Creating a GetStepListE needs an
 * enclosing ServiceStepListE instance.
 */
package com.brirador.wygljava.agent.data.entity.service;

import java.io.Serializable;

/**
 * 流程步骤（602007）
 */
public class ServiceStepListE implements Serializable {
    public long FlowID;
    public int StepID;
    public String StepName;
    public int FixStepUserWay;

    /**
     * 查询条件
     */
    public class GetStepListE implements Serializable {
        public String FlowStyleID;
        public long PrecinctID;
    }
}
