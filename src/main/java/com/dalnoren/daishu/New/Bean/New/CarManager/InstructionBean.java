/*
 * Read-only holder for a usage-instruction title and its web link; only getters exist.
 */
package com.dalnoren.daishu.New.Bean.New.CarManager;

/**
 * 使用说明（标题和网页链接）
 */
public class InstructionBean {
    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
