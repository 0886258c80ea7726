package com.brirador.wygljava.agent.data.entity.phpt;

/**
 * 当前医院（按 JSON 整体存取于 LocalStoreSingleton）
 */
public class HospitalE {
}
