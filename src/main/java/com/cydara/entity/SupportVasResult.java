package com.cydara.entity;

/**
 * Which of the given device types support the cloud (VAS) service.
 */
public class SupportVasResult extends HttpResult {
    /**
     * Unlike SupportAIResult, data is a single bean, not a list.
     */
    public SupportVasBean data;

    public SupportVasBean getData() {
        return data;
    }
}
