package com.cydara.entity;

import java.util.List;

/**
 * Which of the given device types support the AI service.
 */
public class SupportAIResult extends HttpResult {
    /**
     * The entries reuse SupportVasBean.DevicesBean, so changing that class changes this answer
     * too.
     */
    public List<SupportVasBean.DevicesBean> data;

    public List<SupportVasBean.DevicesBean> getData() {
        return data;
    }
}
