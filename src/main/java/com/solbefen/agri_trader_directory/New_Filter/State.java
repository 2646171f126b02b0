package com.solbefen.agri_trader_directory.New_Filter;

/**
 * A state as the spinner adapters show it: by its name.
 */
public class State {

    private final String stateName;

    public State(String stateName) {
        this.stateName = stateName;
    }

    public String getStateName() {
        return stateName;
    }
}
