package com.cydara.entity;

import java.util.Map;

/**
 * Body of a WeChat one-time subscribe message.
 */
public class WXSubscribePostReq {
    public String touser;
    public String template_id;
    public String url;
    public int scene;
    public String title;
    /**
     * Each template key maps to its own field map, for example {"thing1": {"value": "text"}}.
     */
    public Map<String, Map<String, String>> data;
}
