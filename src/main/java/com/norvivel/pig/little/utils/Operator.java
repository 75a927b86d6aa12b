package com.norvivel.pig.little.utils;

/**
 * Mobile operator of a SIM: China Mobile, China Unicom, China Telecom, unknown. The ordinal is sent
 * to the server, so the order stays.
 */
public enum Operator {
    /**
     * Append new values at the end; reordering changes the numbers the server receives.
     */
    C_M, C_U, C_T, UN
}
