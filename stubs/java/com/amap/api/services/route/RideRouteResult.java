// Stand-in for AMap's RideRouteResult (written for this project's callers).
package com.amap.api.services.route;

public class RideRouteResult {
}
