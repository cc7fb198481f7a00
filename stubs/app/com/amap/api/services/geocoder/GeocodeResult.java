// Stand-in for AMap's GeocodeResult (forward geocoding, which the app never asks for): AMap's search needs its servers (see README).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
