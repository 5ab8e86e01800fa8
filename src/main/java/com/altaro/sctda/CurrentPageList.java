/*
 * Static holder for the current page entry and an online flag.
 */
package com.altaro.sctda;

import RaldeZa.PagesList;

public class CurrentPageList {

    public static PagesList currentPageList;
    public static Boolean online;

}
