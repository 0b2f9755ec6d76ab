/*
 * The three operations that can be applied to a device: add, drop and update.
 */
package com.cydara.entity;

/**
 * 设备操作方式
 */
public enum OptionType {

    Add, Drop, Update
}
