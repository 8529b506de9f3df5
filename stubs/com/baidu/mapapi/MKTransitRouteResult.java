/* Stand-in for the Baidu map SDK (not the real SDK): the plans of a transit search. */
package com.baidu.mapapi;

import java.util.List;

public class MKTransitRouteResult {
	private final MKPlanNode start;
	private final MKPlanNode end;
	private final List<MKTransitRoutePlan> plans;

	MKTransitRouteResult(MKPlanNode start, MKPlanNode end, List<MKTransitRoutePlan> plans) {
		this.start = start;
		this.end = end;
		this.plans = plans;
	}

	public MKPlanNode getStart() {
		return start;
	}

	public MKPlanNode getEnd() {
		return end;
	}

	public int getNumPlan() {
		return plans.size();
	}

	public MKTransitRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}
