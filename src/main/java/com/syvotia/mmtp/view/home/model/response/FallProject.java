package com.syvotia.mmtp.view.home.model.response;

/**
 * A project at the dropped stage of the financing funnel.
 */
public class FallProject extends Project {
}
