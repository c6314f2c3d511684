/*
 * Meta-data key names read from activity manifest entries by AnalyticsManager2.
 */
package com.talbenex.xianmao.framework.analytics;

public class AnalyticsKeys {
    public static final String DATA_KEY = "analytic_data";
    public static final String VIEW_KEY = "analytic_view";
}
