package com.syvotia.mmtp.view.home.model.response;

/**
 * A project at the finished stage of the financing funnel.
 */
public class FinishProject extends Project {
}
