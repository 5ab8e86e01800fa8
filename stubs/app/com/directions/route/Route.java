// Stand-in for the com.directions.route routing library (not the real library).
package com.directions.route;

public class Route {
    private String endAddressText;

    public String getEndAddressText() {
        return endAddressText;
    }
}
