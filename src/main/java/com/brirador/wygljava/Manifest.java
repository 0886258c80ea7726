package com.brirador.wygljava;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Permission strings are built from the application id com.brirador.wygl.mingde rather than the
   * Java package shown in each doc comment, so they change with the flavor's application id.
   */
  public static final class permission {
    /**
     * com.brirador.wygljava
    */
    public static final String C2D_MESSAGE = "com.brirador.wygl.mingde.permission.C2D_MESSAGE";
    /**
     * com.brirador.wygljava
    */
    public static final String MESSAGE = "com.brirador.wygl.mingde.push.permission.MESSAGE";
    /**
     * com.brirador.wygljava
    */
    public static final String MIPUSH_RECEIVE = "com.brirador.wygl.mingde.permission.MIPUSH_RECEIVE";
    /**
     * com.brirador.wygljava
    */
    public static final String PROCESS_PUSH_MSG = "com.brirador.wygl.mingde.permission.PROCESS_PUSH_MSG";
    /**
     * com.brirador.wygljava
    */
    public static final String PUSH_PROVIDER = "com.brirador.wygl.mingde.permission.PUSH_PROVIDER";
    /**
     * com.brirador.wygljava
    */
    public static final String PUSH_WRITE_PROVIDER = "com.brirador.wygl.mingde.permission.PUSH_WRITE_PROVIDER";
    /**
     * com.brirador.wygljava
    */
    public static final String mingde = "getui.permission.GetuiService.com.brirador.wygl.mingde";
  }
}
