package com.telvalin.lease.yck.jg;

import cn.jpush.android.service.JCommonService;

/**
 * Service for push notifications.
 * */
public class PushService extends JCommonService
{
}
