/*
 * Holds twenty-six int constants numbered 0 to 25. _all is 0 and the rest follow in alphabetical
 * order of their names, one number per name, so every value is unique. Code reads these fields by
 * name, and adding a name in order would shift every number after it.
 */
package com.syvotia.mmtp;

public class BR {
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
