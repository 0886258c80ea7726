/*
 * Serializable evaluation record. Satisfaction is an int and EvaluationTime is a string.
 */
package com.brirador.wygljava.agent.data.entity.service;

import java.io.Serializable;

/**
 * 客户的微信评价（252003）
 */
public class ServiceWXE implements Serializable {
    public long ServiceID;
    public int Satisfaction;
    public String CustomerIdea;
    public String EvaluationTime;
}
