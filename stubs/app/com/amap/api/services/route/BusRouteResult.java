// Stand-in for AMap's BusRouteResult (the app never asks for bus routes; its listener only names the type): see README.
package com.amap.api.services.route;

public class BusRouteResult {
}
