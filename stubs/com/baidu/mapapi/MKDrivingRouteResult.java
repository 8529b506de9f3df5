/* Stand-in for the Baidu map SDK (not the real SDK): a result type that this app never receives. */
package com.baidu.mapapi;

public class MKDrivingRouteResult {
}
