/*
 * Row holding its position index and two display strings.
 */
package com.brirador.wygljava.agent.domain;

/**
 * 标题+右侧内容的列表项(45dp高)
 */
public class ListTitleDetail45dpObject {
    public int thisPosition;
    public String title;
    public String detail;
}
