// Stand-in for AMap's DriveRouteResult (written for this project's callers).
package com.amap.api.services.route;

public class DriveRouteResult {
}
