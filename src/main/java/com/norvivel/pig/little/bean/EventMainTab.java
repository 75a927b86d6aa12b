package com.norvivel.pig.little.bean;

/** EventBus event: select the main screen's tab at tabIndex. */
public class EventMainTab {
    private final int tabIndex;

    /**
     * The index is not range-checked here; receivers must check it against their tab count.
     */
    public EventMainTab(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
