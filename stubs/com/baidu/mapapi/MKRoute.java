/* Stand-in for the Baidu map SDK (not the real SDK): the stops of a bus line, in order. */
package com.baidu.mapapi;

import java.util.List;

public class MKRoute {
	private final List<MKStep> steps;

	MKRoute(List<MKStep> steps) {
		this.steps = steps;
	}

	public int getNumSteps() {
		return steps.size();
	}

	public MKStep getStep(int index) {
		return steps.get(index);
	}

	public GeoPoint getStart() {
		return steps.get(0).getPoint();
	}
}
