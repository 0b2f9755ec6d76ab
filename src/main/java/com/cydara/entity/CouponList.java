package com.cydara.entity;

import java.util.List;

/**
 * The account's cloud-plan coupons; the callers read only error_code.
 */
public class CouponList extends HttpResult {
    /**
     * Entries stay untyped Object because only error_code is read.
     */
    public List<Object> data;
}
