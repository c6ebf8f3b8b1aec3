/*
 * Gives each data-binding variable and bindable property name a fixed int id, numbered from 1 in
 * alphabetical order of the names, so binding code can refer to a property by number instead of by
 * string.
 */
package com.syvotia.mmtp.common;

// 查看DataBinding的文档，xml中声明的变量调用会被生成为BR的成员变量
// 如果生成有问题，请尝试Build - Clean Project/ReBuild Project
public class BR {
  /**
   * Id 0 matches no single name; notifying with it marks every bound property of an object as
   * changed.
   */
  public static final int _all = 0;

  public static final int agentMatter = 1;

  public static final int annex = 2;

  public static final int annexCount = 3;

  public static final int business = 4;

  public static final int comment = 5;

  public static final int content = 6;

  public static final int context = 7;

  public static final int data = 8;

  public static final int describe = 9;

  public static final int issue = 10;

  public static final int jobName = 11;

  public static final int loginViewModel = 12;

  public static final int manager = 13;

  public static final int message = 14;

  public static final int mineFragment = 15;

  public static final int moment = 16;

  public static final int momentUnite = 17;

  public static final int name = 18;

  public static final int notice = 19;

  public static final int originName = 20;

  public static final int rxActivity = 21;

  public static final int time = 22;

  public static final int title = 23;

  public static final int unReadCount = 24;

  public static final int user = 25;
}
