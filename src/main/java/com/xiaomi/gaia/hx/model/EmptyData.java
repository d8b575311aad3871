package com.xiaomi.gaia.hx.model;

import com.xiaomi.gaia.hx.base.BaseResponse;

/**
 * Adds no fields or parsing beyond BaseResponse.
 */
public class EmptyData extends BaseResponse {
}
