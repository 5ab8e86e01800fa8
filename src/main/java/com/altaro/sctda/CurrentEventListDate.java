/*
 * Static holder for the current event and an online flag.
 */
package com.altaro.sctda;

import RaldeZa.EventListDate;

public class CurrentEventListDate {

    public static EventListDate currentEventListDate;
    public static Boolean online;

}
