/*
 * Empty request type with no fields, so it carries no parameters.
 */
package com.syvotia.mmtp.view.home.model.request;

public class NewsParams {
}
