package com.app.commons.strategy;

import java.util.List;

/** The strategies of a user, as the platform sends them. */
public class Strategys {
    private List<Strategy> strategies;

    public List<Strategy> getStrategies() {
        return strategies;
    }
}
