/*
 * Stand-in for Firebase's instance id result: the token that getInstanceId's Task completes with.
 */
package com.google.firebase.iid;

/**
 * Unlike Firebase's InstanceIdResult, this one has no getId.
 */
public interface InstanceIdResult {

    String getToken();
}
