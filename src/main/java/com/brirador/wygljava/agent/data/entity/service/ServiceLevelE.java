/*
 * Serializable pair of a level ID and its display name, with no behaviour.
 */
package com.brirador.wygljava.agent.data.entity.service;

import java.io.Serializable;

/**
 * 服务等级（复杂度，602002）
 */
public class ServiceLevelE implements Serializable {
    public int LevelID;
    public String LevelName;
}
