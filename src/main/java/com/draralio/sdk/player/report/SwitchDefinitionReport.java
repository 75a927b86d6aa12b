/*
 * Records the state at the start of a definition switch. On report it builds a parameter map with
 * the switch duration, the buffer value, the start position and the source and target definitions.
 */
package com.draralio.sdk.player.report;

import com.draralio.sdk.data.entity.PlayData;

import java.util.HashMap;
import java.util.Map;

public class SwitchDefinitionReport {
    private long mStartSwitchPos;

    private final Map mBaseParam;//基础参数
    private long mBStartSwitchDefinition;
    private String mLastDefinition;

    public SwitchDefinitionReport(PlayData data, Map baseParam, long spos) {
        // The start position is stored after integer division by 1000, so 65432 becomes 65.
        mStartSwitchPos = spos / 1000;
        mLastDefinition = data.getCurrentDefinition();
        mBStartSwitchDefinition = System.currentTimeMillis();
        mBaseParam = baseParam;
    }

    public void report(int buffer, String definition) {

        Map params = new HashMap<>();
        params.putAll(mBaseParam);
        params.put("btm", System.currentTimeMillis() - mBStartSwitchDefinition);
        params.put("buffer", buffer);
        params.put("spos", mStartSwitchPos);
        params.put("sdefinition", mLastDefinition);
        params.put("ddefinition", definition);

        // The base definition key is removed, so only sdefinition and ddefinition describe the
        // definition.
        if(params.containsKey("definition")) {
            params.remove("definition");
        }

        //todo 添加上报
    }

}
