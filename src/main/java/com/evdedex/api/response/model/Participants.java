package com.evdedex.api.response.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A conversation's or dialog's participant ids by role: a the agents, b the consumers, e the
 * assigned agents (the others are kept together).
 */
public class Participants {
    public enum ParticipantRole {
        CONSUMER, AGENT, ASSIGNED_AGENT, MANAGER, READER, CONTROLLER;

        /** The role named (any case); null for an unknown or missing name. */
        public static ParticipantRole parse(String name) {
            if (name == null) {
                return null;
            }
            for (ParticipantRole role : values()) {
                if (role.name().equalsIgnoreCase(name)) {
                    return role;
                }
            }
            return null;
        }

        public static ParticipantRole getParticipantRole(String name) {
            return parse(name);
        }
    }

    public String[] agents = new String[0];
    public String[] consumers = new String[0];
    public String[] assignedAgents = new String[0];
    private String[] others = new String[0];

    /** Adds the ids under the role. */
    public final void add(String[] ids, ParticipantRole role) {
        switch (role) {
            case AGENT:
                agents = join(agents, ids);
                break;
            case CONSUMER:
                consumers = join(consumers, ids);
                break;
            case ASSIGNED_AGENT:
                assignedAgents = join(assignedAgents, ids);
                break;
            default:
                others = join(others, ids);
        }
    }

    /** Every participant id, consumers first. */
    public final String[] getAllIds() {
        return join(join(join(consumers, assignedAgents), agents), others);
    }

    private static String[] join(String[] first, String[] second) {
        List<String> all = new ArrayList<>(Arrays.asList(first));
        all.addAll(Arrays.asList(second));
        return all.toArray(new String[0]);
    }

    @Override
    public String toString() {
        return "Participants{agents=" + Arrays.toString(agents) + ", consumers=" + Arrays.toString(consumers) + ", assigned=" + Arrays.toString(assignedAgents) + "}";
    }
}
