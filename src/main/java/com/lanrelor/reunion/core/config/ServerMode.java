/*
 * Three server environments, named production, test and direct.
 */
package com.lanrelor.reunion.core.config;

/**
 * SDK server environment; SDKConfig picks prodUrl, testUrl or directUrl by it.
 */
public enum ServerMode {
    PROD,
    TEST,
    DIRECT
}
