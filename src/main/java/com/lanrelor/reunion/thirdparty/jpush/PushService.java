package com.lanrelor.reunion.thirdparty.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * 极光推送Service
 *
 */

public class PushService extends JCommonService{}
