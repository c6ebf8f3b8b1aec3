package com.syvotia.mmtp.view.home.model.response;

/**
 * A project at the intention stage of the financing funnel.
 */
public class EoiProject extends Project {
}
