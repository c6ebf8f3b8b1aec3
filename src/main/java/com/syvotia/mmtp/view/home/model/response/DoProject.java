package com.syvotia.mmtp.view.home.model.response;

/**
 * A project at the due diligence stage of the financing funnel.
 */
public class DoProject extends Project {
}
