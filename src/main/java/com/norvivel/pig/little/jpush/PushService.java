/*
 * Subclass of JPush's JCommonService with no members of its own, so all behaviour comes from the
 * library class.
 */
package com.norvivel.pig.little.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
