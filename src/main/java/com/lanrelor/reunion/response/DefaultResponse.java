/*
 * Response with no fields of its own, parsed only by ApiResponse.
 */
package com.lanrelor.reunion.response;

import com.lanrelor.reunion.base.ApiResponse;

public class DefaultResponse extends ApiResponse {
}
