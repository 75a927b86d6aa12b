package com.norvivel.pig.little.bean;

/** EventBus event: select the earn tab's sub-tab at tabIndex. */
public class EventEarnTab {
    private final int tabIndex;

    /**
     * The index is not range-checked here; receivers must check it against their tab count.
     */
    public EventEarnTab(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
