// Stand-in for the vivo push SDK's UnvarnishedMessage: a pass-through message the app does not read.
package com.vivo.push.model;

public class UnvarnishedMessage {
}
