/*
 * Plain data holder for one activity's icon, link, title and start and end times.
 */
package com.kg.v1.model;

public class ActivityInfo {

    public String iconUrl;
    public long endTime;
    public long startTime;
    public String linkUrl;
    public String title;

}
