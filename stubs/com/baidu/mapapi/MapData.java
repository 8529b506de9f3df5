/* Stand-in for the Baidu map SDK (not the real SDK): its search service, worked out for real over
 * the small data file mapdata.txt beside this class (places, bus stops, bus and subway lines). */
package com.baidu.mapapi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MapData {
	static final int NOT_FOUND = 100;
	/** How far, in metres, a stop may lie from a point to be walked to. */
	static final int WALK_RADIUS = 1500;

	static String city = "";
	static final List<MKPoiInfo> POIS = new ArrayList<MKPoiInfo>();
	static final Map<String, MKPoiInfo> STOPS = new LinkedHashMap<String, MKPoiInfo>();
	/** Lines by uid, each its stops in order. */
	static final Map<String, List<MKPoiInfo>> LINES = new LinkedHashMap<String, List<MKPoiInfo>>();
	private static final Map<MKPoiInfo, String> CATEGORY = new LinkedHashMap<MKPoiInfo, String>();

	static {
		// Places, stops and lines are read from this bundled file once, when the class loads,
		// whereas the SDK's search gets its answers from its online service.
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				MapData.class.getResourceAsStream("mapdata.txt"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				String[] f = line.split("\\|");
				if (f[0].equals("city")) {
					city = f[1];
				} else if (f[0].equals("place")) {
					add(0, f[1], f[5], Integer.parseInt(f[3]), Integer.parseInt(f[4]), f[2]);
				} else if (f[0].equals("stop")) {
					STOPS.put(f[1], add(1, f[1], "", Integer.parseInt(f[2]), Integer.parseInt(f[3]), "公交站"));
				} else if (f[0].equals("bus") || f[0].equals("subway")) {
					List<MKPoiInfo> stops = new ArrayList<MKPoiInfo>();
					for (String name : f[2].split(",")) {
						MKPoiInfo stop = STOPS.get(name);
						stop.address += (stop.address.isEmpty() ? "" : ";") + f[1];
						stops.add(stop);
					}
					boolean subway = f[0].equals("subway");
					MKPoiInfo poi = add(subway ? 4 : 2, f[1], f[2].replace(",", "-"),
							stops.get(0).pt.getLatitudeE6(), stops.get(0).pt.getLongitudeE6(), subway ? "地铁" : "公交线路");
					LINES.put(poi.uid, stops);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static MKPoiInfo add(int type, String name, String address, int lat, int lon, String category) {
		MKPoiInfo poi = new MKPoiInfo();
		poi.ePoiType = type;
		poi.uid = "uid" + POIS.size();
		poi.name = name;
		poi.address = address;
		poi.pt = new GeoPoint(lat, lon);
		POIS.add(poi);
		CATEGORY.put(poi, category);
		return poi;
	}

	/** The places, stops and lines whose name or category holds the key, nearest to centre first. */
	static ArrayList<MKPoiInfo> find(String key, final GeoPoint centre, int radius) {
		ArrayList<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
		for (MKPoiInfo poi : POIS) {
			boolean match = poi.name.contains(key) || CATEGORY.get(poi).contains(key);
			if (match && (centre == null || distance(centre, poi.pt) <= radius)) {
				found.add(poi);
			}
		}
		if (centre != null) {
			found.sort(Comparator.comparingInt(p -> distance(centre, p.pt)));
		}
		return found;
	}

	/** Metres between two points. */
	static int distance(GeoPoint a, GeoPoint b) {
		double lat = Math.toRadians((a.getLatitudeE6() + b.getLatitudeE6()) / 2e6);
		double dy = (a.getLatitudeE6() - b.getLatitudeE6()) / 1e6 * 111320;
		double dx = (a.getLongitudeE6() - b.getLongitudeE6()) / 1e6 * 111320 * Math.cos(lat);
		return (int) Math.round(Math.sqrt(dx * dx + dy * dy));
	}

	private static int ride(List<MKPoiInfo> stops, int from, int to) {
		int metres = 0;
		for (int i = Math.min(from, to); i < Math.max(from, to); i++) {
			metres += distance(stops.get(i).pt, stops.get(i + 1).pt);
		}
		return metres;
	}

	private static MKLine line(String uid, int from, int to) {
		List<MKPoiInfo> stops = LINES.get(uid);
		return new MKLine(title(uid), stops.get(from), stops.get(to));
	}

	static String title(String uid) {
		for (MKPoiInfo poi : POIS) {
			if (poi.uid.equals(uid)) {
				return poi.name;
			}
		}
		return null;
	}

	private static boolean subway(String uid) {
		return title(uid).startsWith("地铁");
	}

	/**
	 * The plans from a to b: lines that link a stop near a with one near b, directly or with one
	 * transfer, the best of each sequence of lines, ordered (or filtered) by the policy, five at most.
	 */
	static List<MKTransitRoutePlan> plan(GeoPoint a, GeoPoint b, int policy) {
		Map<String, MKTransitRoutePlan> best = new LinkedHashMap<String, MKTransitRoutePlan>();
		for (String first : LINES.keySet()) {
			if (policy == MKSearch.EBUS_NO_SUBWAY && subway(first)) {
				continue;
			}
			List<MKPoiInfo> one = LINES.get(first);
			for (int s = 0; s < one.size(); s++) {
				int walkOn = distance(a, one.get(s).pt);
				if (walkOn > WALK_RADIUS) {
					continue;
				}
				for (int e = 0; e < one.size(); e++) {
					int walkOff = distance(one.get(e).pt, b);
					if (e != s && walkOff <= WALK_RADIUS) {
						keep(best, first, List.of(line(first, s, e)), ride(one, s, e), walkOn + walkOff);
					}
				}
				for (String second : LINES.keySet()) {
					if (second.equals(first) || (policy == MKSearch.EBUS_NO_SUBWAY && subway(second))) {
						continue;
					}
					List<MKPoiInfo> two = LINES.get(second);
					for (int t = 0; t < one.size(); t++) {
						int u = two.indexOf(one.get(t));
						for (int e = 0; u >= 0 && t != s && e < two.size(); e++) {
							int walkOff = distance(two.get(e).pt, b);
							if (e != u && walkOff <= WALK_RADIUS) {
								keep(best, first + ">" + second, List.of(line(first, s, t), line(second, u, e)),
										ride(one, s, t) + ride(two, u, e), walkOn + walkOff);
							}
						}
					}
				}
			}
		}
		List<MKTransitRoutePlan> plans = new ArrayList<MKTransitRoutePlan>(best.values());
		Comparator<MKTransitRoutePlan> byDistance = Comparator.comparingInt(MKTransitRoutePlan::getDistance);
		if (policy == MKSearch.EBUS_TRANSFER_FIRST) {
			plans.sort(Comparator.comparingInt(MKTransitRoutePlan::getNumLines).thenComparing(byDistance));
		} else if (policy == MKSearch.EBUS_WALK_FIRST) {
			plans.sort(Comparator.comparingInt((MKTransitRoutePlan p) -> p.walk).thenComparing(byDistance));
		} else {
			plans.sort(byDistance);
		}
		return plans.subList(0, Math.min(5, plans.size()));
	}

	private static void keep(Map<String, MKTransitRoutePlan> best, String key, List<MKLine> lines, int ride, int walk) {
		MKTransitRoutePlan old = best.get(key);
		if (old == null || ride + walk < old.getDistance()) {
			best.put(key, new MKTransitRoutePlan(lines, ride + walk, walk));
		}
	}
}
