package com.draralio.sdk.ui.event;

/**
 * Posted after a follow or unfollow, so that lists of followed creators reload.
 */
public class FollowListEvent {
}
