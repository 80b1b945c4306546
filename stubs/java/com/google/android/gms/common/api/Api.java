// Stand-in for Google Play services' Api (play-services-basement): names an API a GoogleApiClient is
// built with. Play services does not run on this host, so its packages have stand-ins.
package com.google.android.gms.common.api;

public final class Api {
}
