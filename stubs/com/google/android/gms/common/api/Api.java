// Stand-in for Google Play services (common): names an API a GoogleApiClient asks for. Not Google's code.
package com.google.android.gms.common.api;

public final class Api {
    public final String name;

    public Api(String name) {
        this.name = name;
    }
}
