/*
 * Role event kinds, each tied to a lowerCamel name string; a static map built once from values()
 * turns a name back into its constant.
 */
package com.lanrelor.reunion.core.constant;

import java.util.HashMap;
import java.util.Map;

public enum  RoleEvent {

    LOGIN("login"),
    LEVEL_UP("levelUp"),
    CREATE_ROLE("createRole"),
    LOGOUT("logout"),
    OTHER("other");

    private static Map<String, RoleEvent> roleEventMap;
    static {
        roleEventMap = new HashMap<>();
        for (RoleEvent roleEvent : RoleEvent.values()) {
            roleEventMap.put(roleEvent.getEventName(), roleEvent);
        }
    }
    /**
     * Lookup is exact and case-sensitive: "levelUp" gives LEVEL_UP, while "LevelUp" or null give
     * null, since HashMap.containsKey accepts null without throwing.
     */
    public static RoleEvent getRoleEvent(String eventName) {
        if (roleEventMap.containsKey(eventName)) {
            return roleEventMap.get(eventName);
        }
        return null;
    }

    private String eventName;

    RoleEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
