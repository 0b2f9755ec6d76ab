/*
 * Collects string constants for server base addresses and HTTP method names. Each address group
 * offers a development and a release value.
 */
package com.fenrevo.iotvideo.utils;

/**
 * 常量 API和P2P地址
 *
 */
public interface Constants {

    // API地址 (测试环境和正式环境)
    interface API_URL {
        /**
         * Fields in an interface are implicitly public static final, so every entry here is a
         * compile-time constant.
         */
        String DEV_URL = "https://test-openapi.vendor.example";
        String RELEASE_URL = "https://openapi.vendor.example";
        String THIRD_DEV_URL = "http://203.0.113.46:8989";
        String THIRD_RELEASE_URL = "https://abroad.vendor-global.example";
    }

    // app内资源服务器请求地址
    interface RESOURCE_URL {
        String DEV_URL = "http://res.vendordev.example";
        String RELEASE_URL = "http://res.vendordev.example";
    }
    // app内推送服务请求地址
    interface PUSH_URL {
        String DEV_URL = "http://push.vendordev.example";
        String RELEASE_URL = "http://push.vendordev.example";
    }

    // http请求方式
    interface REQUEST_METHOD {
        String GET = "GET";
        String PUT = "PUT";
        String POST = "POST";

    }

    // p2p地址 (测试环境和正式环境)
    interface P2P_URL {
        /**
         * Unlike the HTTP entries, these values carry no scheme and begin with a '|' character.
         */
        String DEV_URL = "|test-list.vendor.example";
        String RELEASE_URL = "|list.vendor.example";
    }

}
