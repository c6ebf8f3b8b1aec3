package com.syvotia.mmtp.view.home.model.response;

/**
 * A project at the talks stage of the financing funnel.
 */
public class TalkProject extends Project {
}
