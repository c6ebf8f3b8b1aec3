// Stand-in for the Meizu push SDK's SubTagsStatus: a status report that the app only logs.
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
}
