package com.dradenia.chinacomponent.listener;

/**
 * One self-render ad, whatever platform served it.
 */
public interface GwUnifiedAdData {
}
