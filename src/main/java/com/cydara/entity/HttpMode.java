/*
 * Two build modes, DEBUG and RELEASE.
 */
package com.cydara.entity;

public enum HttpMode {
    DEBUG,RELEASE;
}
