package com.cydara.entity;

/**
 * Answer to a feedback upload; the callers read only error_code.
 */
public class FeedbackInfoResult extends HttpResult {
}
