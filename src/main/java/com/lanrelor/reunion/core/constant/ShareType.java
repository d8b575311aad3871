/*
 * Enum of the three share content kinds, declared in the order word, image, URL.
 */
package com.lanrelor.reunion.core.constant;

/**
 * Content kind handed to the channel's share: text, image (optionally with text) or link.
 */
public enum ShareType {
    WORD,
    IMAGE,
    URL
}
