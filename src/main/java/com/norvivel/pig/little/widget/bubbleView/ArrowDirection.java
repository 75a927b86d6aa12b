package com.norvivel.pig.little.widget.bubbleView;

/**
 * Where a BubbleLayout's arrow points from.
 */
public enum ArrowDirection {
    /**
     * TOP_CENTER puts the arrow in the middle of the top edge, BOTTOM_CENTER in the middle of the
     * bottom edge.
     */
    TOP_CENTER, BOTTOM_CENTER
}
