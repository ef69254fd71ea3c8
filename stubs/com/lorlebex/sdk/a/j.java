package com.lorlebex.sdk.a;

import java.util.List;

/**
 * Stand-in for the scanning engine's cloud answer: the verdicts, one per uploaded record.
 */
public class j {
    private final List<com.lorlebex.sdk.b.b_2> verdicts;

    public j(List<com.lorlebex.sdk.b.b_2> verdicts) {
        this.verdicts = verdicts;
    }

    public List<com.lorlebex.sdk.b.b_2> a() {
        return verdicts;
    }
}
