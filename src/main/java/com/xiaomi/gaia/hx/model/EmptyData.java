package com.xiaomi.gaia.hx.model;

import com.lanrelor.reunion.base.ApiResponse;

/**
 * Adds no fields or parsing beyond ApiResponse.
 */
public class EmptyData extends ApiResponse {
}
