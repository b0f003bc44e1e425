// Stand-in for AMap's BusRouteResult (written for this project's callers).
package com.amap.api.services.route;

public class BusRouteResult {
}
