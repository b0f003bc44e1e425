// Stand-in for AMap's WalkPath (written for this project's callers).
package com.amap.api.services.route;

import java.util.List;

public class WalkPath {
    private final List<WalkStep> mSteps;

    WalkPath(List<WalkStep> steps) {
        mSteps = steps;
    }

    public List<WalkStep> getSteps() {
        return mSteps;
    }
}
