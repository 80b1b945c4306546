// Stand-in for Firebase's InstanceIdResult (firebase-iid): the served firebase-iid (20.0.1) gets its
// instance from the default FirebaseApp and registers through the Play services app; this host has
// neither (no Google project configuration, no Play services).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
