package com.norvivel.pig.little.bean;

/** EventBus event: select the application sub-tab at tabIndex. */
public class EventAppTab {
    private final int tabIndex;

    /**
     * The index is not range-checked here; receivers must check it against their tab count.
     */
    public EventAppTab(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
