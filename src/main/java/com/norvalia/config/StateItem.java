/*
 * Pairs a state code with its display name; toString returns the name, so an ArrayAdapter built
 * from these items shows the name.
 */
package com.norvalia.config;

public class StateItem {
    private final String stateCode, stateName;

    public StateItem(String stateCode, String stateName) {
        this.stateCode = stateCode;
        this.stateName = stateName;
    }

    public String getStateCode() {
        return stateCode;
    }

    @Override
    public String toString() {
        return stateName;
    }
}
