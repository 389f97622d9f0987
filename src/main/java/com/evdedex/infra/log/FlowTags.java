package com.evdedex.infra.log;

/**
 * The flows the SDK's log lines are tagged with.
 */
public enum FlowTags {
    LOGIN, DIALOGS, QUICK_REPLIES
}
