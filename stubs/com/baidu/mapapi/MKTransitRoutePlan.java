/* Stand-in for the Baidu map SDK (not the real SDK): one transit plan: its rides and distance in metres. */
package com.baidu.mapapi;

import java.util.List;

public class MKTransitRoutePlan {
	private final List<MKLine> lines;
	private final int distance;
	final int walk;

	MKTransitRoutePlan(List<MKLine> lines, int distance, int walk) {
		this.lines = lines;
		this.distance = distance;
		this.walk = walk;
	}

	public int getNumLines() {
		return lines.size();
	}

	public MKLine getLine(int index) {
		return lines.get(index);
	}

	public int getDistance() {
		return distance;
	}
}
