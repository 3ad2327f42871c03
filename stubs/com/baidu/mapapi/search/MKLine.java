// Stand-in for the Baidu Map SDK v2 (not served by any registry): a bus ride of a transit plan: the line's name and "乘坐…,经过n站,到达…".
package com.baidu.mapapi.search;

public class MKLine {
    private final String title;
    private final String tip;

    MKLine(String title, String tip) { this.title = title; this.tip = tip; }

    public String getTitle() { return title; }

    public String getTip() { return tip; }
}
