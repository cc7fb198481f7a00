// Stand-in for AMap's RideRouteResult (the app never asks for ride routes; its listener only names the type): see README.
package com.amap.api.services.route;

public class RideRouteResult {
}
